/*
 * Game screen built on GeneralView: it adds a status box, achievement box and pause button over
 * the board, plus a dimmed "Paused" overlay. The constructor measures the overlay texts to centre
 * them, places the pause button from the status box's rect, generates the board and creates the
 * drawing thread. Scrolling pans the map through the shared offsets in Resources, clamped to the
 * map's bounds. A tap unpauses when paused, otherwise pauses on the button or passes map
 * coordinates to the board. onDraw runs on the game thread while touch handlers change the same
 * offsets.
 */
package xlnt.studios.battle.words;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;

import xlnt.studios.battle.words.button.PauseButton;

public class GameView extends GeneralView {
	private Paint pauseDimPaint = new Paint();
	public int titleX;
	public int titleY;
	public int titleW; 
	public int titleH; 
	public int subTitleX;
	public int subTitleY; 
	public int subTitleW; 
	public int subTitleH; 
	private Paint titlePaint;
	private Typeface font;
	private Paint subTitlePaint;
	private boolean relativeControls;
	private Handler handler;
	public AchievementBox achievementBox;
	private StatusBox statusBox;

	private PauseButton pauseButton;

	public GameView(Context context, Handler handler, StatusBox statusBox, AchievementBox achievementBox) {
		super(context);
		this.statusBox = statusBox;
		this.achievementBox = achievementBox;

		this.font = Typeface.createFromAsset(context.getAssets(), Resources.GAME_FONT_PATH);
		// Read once here, so a change to the option applies only to a newly built view.
		relativeControls = Options.useRelativeControls(context);
		
		titlePaint = new Paint();
		titlePaint.setColor( Color.WHITE);
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(Resources.TEXT_SIZE*3);
		titlePaint.setTypeface(font);
		titlePaint.setShadowLayer(10, 0, 0, Color.BLACK);
		
		subTitlePaint = new Paint();
		subTitlePaint.setColor( Color.WHITE);
		subTitlePaint.setAntiAlias(true);
		subTitlePaint.setTextSize(Resources.TEXT_SIZE);
		subTitlePaint.setTypeface(font);
		subTitlePaint.setShadowLayer(10, 0, 0, Color.BLACK);
		
		Rect rec = new Rect();
		// Measures the 6 characters of "Paused" with the title paint so its width and height match
		// what is drawn.
		titlePaint.getTextBounds("Paused", 0, 6, rec);
		titleH = rec.height();
		titleW = rec.width();
		// Centres the text: with SCREEN_WIDTH 480 and a text width of 200, titleX is 140.
		titleX = (Resources.SCREEN_WIDTH/2) - (titleW/2);
		titleY = Resources.SIZE + titleH;
		
		String contStr =  "Touch screen to continue";
		subTitlePaint.getTextBounds(contStr, 0, contStr.length(), rec);
		subTitleH = rec.height();
		subTitleW = rec.width();
		subTitleX = (Resources.SCREEN_WIDTH/2) - (subTitleW/2);
		// Places the subtitle baseline one SIZE gap below the title's baseline.
		subTitleY = Resources.SIZE + titleH + Resources.SIZE + subTitleH;
		
		RectF statusBoxRect = statusBox.statusBoxRect;
		// Copies the status box rect so offsetting it below leaves the status box's own rect
		// unchanged.
		RectF rect = new RectF(statusBoxRect);
		float diff = statusBox.statusBoxWidth - statusBox.statusBoxHeight;
		rect.offset(0, Resources.SCREEN_HEIGHT - this.statusBox.statusBoxY - this.statusBox.statusBoxHeight - 4);
		// Moves the left edge right by the width minus height; for a 200 by 50 status box it moves
		// by 150.
		rect.left += diff;
		// The context must be an Activity or this cast throws.
		Activity activity = (Activity)context;
		pauseButton = new PauseButton(activity, rect);

		this.board.generateBoard(false);
		this.handler = handler;
		this.gameThread = new GameThread(this, handler);
	}
	
	@Override
	public void startGameThread(){
		// A new thread is built only when the field is null, so a view whose thread field was
		// cleared can start drawing again.
		if (this.gameThread == null) {
			this.gameThread = new GameThread(this, this.handler);
		}
		super.startGameThread();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!isPaused) {
			// Scroll distances are the previous position minus the current one, so dragging right
			// gives a negative distanceX and raises OFFSET_X, moving the map right.
			Resources.OFFSET_X -= (int) distanceX;
			Resources.OFFSET_Y -= (int) distanceY;
			// The lower bound keeps the map's right edge at or past the screen's: with a 480 wide
			// screen and an 800 wide map, OFFSET_X cannot go below -320.
			if (Resources.SCREEN_WIDTH - Resources.REAL_MAP_SIZE_X > Resources.OFFSET_X)
				Resources.OFFSET_X = Resources.SCREEN_WIDTH - Resources.REAL_MAP_SIZE_X;
			if (Resources.SCREEN_HEIGHT - Resources.REAL_MAP_SIZE_Y > Resources.OFFSET_Y)
				Resources.OFFSET_Y = Resources.SCREEN_HEIGHT - Resources.REAL_MAP_SIZE_Y;
			// The upper bound is applied last, so it wins if the bounds conflict; with an 800 wide
			// screen, a 480 wide map and EDGE_X 0, the first check sets 320 and this one brings it
			// back to 0.
			if (Resources.OFFSET_X > Resources.EDGE_X)
				Resources.OFFSET_X = Resources.EDGE_X;
			if (Resources.OFFSET_Y > Resources.EDGE_Y)
				Resources.OFFSET_Y = Resources.EDGE_Y;
		}
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		Resources.d("onSingleTapUp");
		int x,y;
		
		if (isPaused) {
			unPauseGame();
		} else {
			// The pause button is tested in screen coordinates, while the board gets map
			// coordinates made by subtracting the current offsets.
			if (pauseButton.wasClicked((int) event.getX(),  (int) event.getY())){
				pauseGame();
			} else {
				x = (int) event.getX() - Resources.OFFSET_X;
				y = (int) event.getY() - Resources.OFFSET_Y;
				board.move(relativeControls, x, y);
			}
		}
		return true;
	}
	
	
	
	
	
    /**
     * Called each time the screen is updated.
     * 
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
		// Copies the offsets once so every element of this frame uses the same values even if
		// onScroll changes them while the frame is drawn.
		int localOffsetX = Resources.OFFSET_X;
		int localOffsetY = Resources.OFFSET_Y;
		
    	super.onDraw(canvas);
    	
		statusBox.drawStatusBox(canvas, localOffsetX, localOffsetY, board.getTimeLeft(), board.player.getScore());
		achievementBox.drawAchivement(canvas, localOffsetX, localOffsetY);
		pauseButton.drawOn(canvas, localOffsetX, localOffsetY);
		
		if (isPaused) {
			pauseDimPaint.setColor(Color.BLACK);
			// Alpha 180 of 255 dims the whole frame by about 70 percent.
			pauseDimPaint.setAlpha(180);
			canvas.drawPaint(pauseDimPaint);
		
			// The overlay texts subtract the same offsets that the status box, achievement box and
			// pause button are given.
			canvas.drawText("Paused", titleX - localOffsetX, titleY - localOffsetY, titlePaint);	    			
			canvas.drawText("Touch screen to continue", subTitleX - localOffsetX, subTitleY - localOffsetY, subTitlePaint);
			
		}
    }
	
    @Override
    protected void drawBlocks(Canvas canvas, boolean drawText) {
    	// Letters are hidden while paused, so only the bricks are drawn.
    	if (isPaused)
    		super.drawBlocks(canvas, false);
    	else
    		super.drawBlocks(canvas, true);
    }
}
