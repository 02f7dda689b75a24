/*
 * Draws the game board on a SurfaceView and routes taps to on-screen buttons, while the loop
 * thread and the buttons are assigned from outside this class. The constructor loads and scales
 * the bitmaps and builds the font and paints, then creates the Board that draws with those
 * bitmaps. Each onDraw shifts the canvas by the screen offset and paints the background, frame,
 * blocks, player and score labels in that order, so later layers cover earlier ones. Pause state
 * is kept as elapsed milliseconds and restored by moving the board's start time. recycle frees
 * everything, and any draw after it would dereference a null board.
 */
package xlnt.studios.battle.words;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import xlnt.studios.battle.words.button.Button;

//**********************************************************
//
// Main game view
//
//**********************************************************

public abstract class GeneralView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener {
	/**
	 * Holds the brick grid, the player and the round's startTime; pausing, time bonuses and
	 * drawing all go through it.
	 */
	public Board board;

	// Gesture detector (touch)
	private GestureDetector gestureDetector;


	/**
	 * Checked in list order on each tap, and the first button whose area contains the tap gets the
	 * click.
	 */
	protected ArrayList<Button> buttons;

	/**
	 * Set at the start of recycle so that onTouchEvent stops using the gesture detector before it
	 * is nulled.
	 */
	private boolean destroying = false;
	public boolean isPaused = false;
	public Context context;

	// Drawables
	public Paint textPaint;
	private Paint blackPaint;
	public Typeface blockFont;

	// Gameloop thread
	protected GameThread gameThread = null;

	// Animation related
	private float bgTileWidth, bgTileHeight;
	/**
	 * Copy-on-write, so drawAnimations can remove finished entries while iterating, and an add
	 * during a draw doesn't break the iteration.
	 */
	private CopyOnWriteArrayList<ScoreAnimation> scoreAnimations;
	private Bitmap imgBlock, imgLockedBlock;
	protected Bitmap share;
	private Bitmap imgBackground;
	private Bitmap imgPlayer[];

	/**
	 * Elapsed round time in ms at the moment of pausing; unPauseGame turns it back into a start
	 * time.
	 */
	public long timePlayedBeforePause = 0;


	public GeneralView(Context context) {
		super(context);
		this.context = context;

		SurfaceHolder surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		timePlayedBeforePause = 0;
		isPaused = false;

		// Must run before the Board is built, because the Board is handed the block and player
		// bitmaps.
		load_bitmaps();

		// Initiate buttons
		buttons = new ArrayList<Button>();

		// Gestures:
		gestureDetector = new GestureDetector(context, this);

		// Loaded before initiate_colors because textPaint takes this typeface; swapping the two
		// would leave textPaint with a null typeface.
		blockFont = Typeface.createFromAsset(context.getAssets(), Resources.GAME_BLOCK_FONT_PATH);
		initiate_colors();

		// Other
		board = new Board(context, this, imgBlock, imgLockedBlock, imgPlayer);
		setFocusable(true);

		scoreAnimations = new CopyOnWriteArrayList<ScoreAnimation>();
	}

	public void pauseGame() {
		// Elapsed time is measured from board.startTime. If the goal were 60 000 ms and 59 900 ms
		// had passed, only 100 ms would remain, so the game is not paused and the stored time is
		// reset to 0.
		timePlayedBeforePause = System.currentTimeMillis() - board.startTime;
		// Only pause if more than 200 ms of the 60 second round remain
		if (Resources.TIME_GOAL - timePlayedBeforePause > 200) {
			isPaused = true;
		} else {
			timePlayedBeforePause = 0;
		}
	}
	public void unPauseGame() {
		isPaused = false;
		// Backdates the start time by the time already played, so elapsed time picks up where it
		// stopped: 20 000 ms played and resumed at time T gives startTime T − 20 000.
		board.startTime = System.currentTimeMillis() - timePlayedBeforePause;
	}

	public void addMoarTime(int moreTime) {
		// Converts seconds to milliseconds. Moving the start later shortens the elapsed time, so
		// passing 5 adds 5 000 ms to the round.
		board.startTime += moreTime  * 1000;
	}

	/**
	 * Releases every bitmap and drops the references. It does not stop the game thread;
	 * stopGameThread is what joins it.
	 */
	public void recycle() {
		destroying = true;
		Resources.d("GameView.recycle()");
		imgBackground.recycle();
		imgBackground = null;
		imgBlock.recycle();
		imgBlock = null;
		imgLockedBlock.recycle();
		imgLockedBlock = null;
		for (Bitmap b : imgPlayer) {
			b.recycle();
		}
		imgPlayer = null;
		share.recycle();
		share = null;
		board.recycle();
		board = null;
		textPaint = null;
		context = null;
		blockFont = null;
		buttons.clear();
		gameThread = null;
		gestureDetector = null;
		blackPaint = null;
		scoreAnimations.clear();
		scoreAnimations = null;
	}



	private void load_bitmaps() {

		// Background
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The tiled background is decoded as RGB_565, with no alpha channel and two bytes per
		// pixel instead of four.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		imgBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.water, o);
		// The tile step used by drawBackground is the decoded size, because the background is
		// never scaled.
		bgTileWidth = imgBackground.getWidth();
		bgTileHeight = imgBackground.getHeight();

		// These images are scaled to a SIZE × SIZE square, the size of one board cell.
		share = BitmapFactory.decodeResource(context.getResources(), R.drawable.share2);
		share = Bitmap.createScaledBitmap(share, Resources.SIZE, Resources.SIZE, true);
		imgBlock = BitmapFactory.decodeResource(context.getResources(), R.drawable.ice);
		imgBlock = Bitmap.createScaledBitmap(imgBlock, Resources.SIZE, Resources.SIZE, true);
		imgLockedBlock = BitmapFactory.decodeResource(context.getResources(), R.drawable.ice_locked);
		imgLockedBlock = Bitmap.createScaledBitmap(imgLockedBlock, Resources.SIZE, Resources.SIZE, true);

		// Load player animation(s)
		imgPlayer = new Bitmap[4];
		// Four frames of the player animation, each scaled to cell size and passed to the Board.
		imgPlayer[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.seal21);
		imgPlayer[0] = Bitmap.createScaledBitmap(imgPlayer[0], Resources.SIZE, Resources.SIZE, true);
		imgPlayer[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.seal22);
		imgPlayer[1] = Bitmap.createScaledBitmap(imgPlayer[1], Resources.SIZE, Resources.SIZE, true);
		imgPlayer[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.seal23);
		imgPlayer[2] = Bitmap.createScaledBitmap(imgPlayer[2], Resources.SIZE, Resources.SIZE, true);
		imgPlayer[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.seal24);
		imgPlayer[3] = Bitmap.createScaledBitmap(imgPlayer[3], Resources.SIZE, Resources.SIZE, true);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		Resources.d("onSingleTapUp");
		for (Button button : buttons) {
			// Screen coordinates are shifted by the same offsets that onDraw translates by, so
			// buttons are tested in board coordinates.
			if (button.wasClicked((int)event.getX() - Resources.OFFSET_X, (int)event.getY() - Resources.OFFSET_Y)) {
				button.doClick();
				// Stops at the first hit, so overlapping buttons never both fire.
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Resources.d("onDown");
		// Returning true claims the gesture. If onDown returned false, the down event would count
		// as unhandled and later events, including the tap-up, would not arrive.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Resources.d("onFling");
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Resources.d("onLongPress");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int localOffsetX = Resources.OFFSET_X;
		int localOffsetY = Resources.OFFSET_Y;
		// All later drawing uses board coordinates, and the frame draws at negative coordinates
		// into the margin this shift opens.
		canvas.translate(localOffsetX, localOffsetY);

		drawBackground(canvas);
		drawFrame(canvas);

		drawBlocks(canvas, true);

		drawPlayers(canvas, localOffsetX, localOffsetY);

		drawAnimations(canvas);
	}

	private void drawAnimations(Canvas canvas) {
		if (scoreAnimations.size() > 0) {
			for (ScoreAnimation anim : scoreAnimations) {
				if (anim.hasTimeLeft()) {
					anim.drawOn(canvas);
				} else {
					// Removing while looping is allowed because the loop walks a snapshot, so an
					// expired label is dropped on the first draw after its time ends without
					// skipping the others.
					scoreAnimations.remove(anim);
				}
			}
		}
	}

	private void drawPlayers(Canvas canvas, int localOffsetX, int localOffsetY) {
		board.player.paint(canvas, board, localOffsetX, localOffsetY);
	}

	protected void drawBlocks(Canvas canvas, boolean drawText) {
		for (int y = 0; y < Resources.MAP_SIZE_Y; y++) {
			for (int x = 0; x < Resources.MAP_SIZE_X; x++) {
				// Indexed bricks[x][y], column first, over MAP_SIZE_X columns and MAP_SIZE_Y rows.
				board.bricks[x][y].drawOn(canvas, drawText);
			}
		}
	}

	public void startGameThread() {
		// gameThread must be assigned before the surface appears. A Java thread can start only
		// once: a finished thread is not alive, so start throws IllegalThreadStateException, which
		// is caught and printed here.
		if (!gameThread.isAlive()) {
			gameThread.setRun(true);

			try {
				gameThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Resources.d("surfaceCreated()");
		startGameThread();
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Resources.d("onShowPress");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stopping here keeps the loop from drawing on a surface that no longer exists.
		stopGameThread();
	}


	public void stopGameThread() {
		Resources.d("GeneralView.killGameThread()");
		if (gameThread != null) {
			// setRun(false) lets the loop leave on its own, and join then blocks the calling
			// thread until it has.
			gameThread.setRun(false);

			// Wait until the gameloop thread is dead.
			// This is required for thread safety.
			try {
				gameThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Cleared after the join, so a later start needs a new GameThread to be assigned.
			gameThread = null;
		}
	}

	private void drawBackground(Canvas canvas) {
		// Tiles from the origin in steps of the tile size until past the map edge, so the last row
		// and column may overhang: a 480-wide map with 100-wide tiles draws at 0, 100, …, 400, and
		// the last tile reaches 500.
		for (float x = 0; x < Resources.REAL_MAP_SIZE_X; x += bgTileWidth) {
			for (float y = 0; y < Resources.REAL_MAP_SIZE_Y; y += bgTileHeight) {
				canvas.drawBitmap(imgBackground, x, y, null);
			}
		}
	}

	private void drawFrame(Canvas canvas) {
		// Draws four black strips: left, top, right and bottom. The left and top strips start at
		// minus EDGE in the offset margin, and the right and bottom strips are EDGE wide inside
		// the map's far edges.
		canvas.drawRect(-Resources.EDGE_X, -Resources.EDGE_Y, 0, Resources.REAL_MAP_SIZE_Y, blackPaint);
		canvas.drawRect(-Resources.EDGE_X, -Resources.EDGE_Y, Resources.REAL_MAP_SIZE_X, 0, blackPaint);
		canvas.drawRect(Resources.REAL_MAP_SIZE_X - Resources.EDGE_X, -Resources.EDGE_Y, Resources.REAL_MAP_SIZE_X, Resources.REAL_MAP_SIZE_Y, blackPaint);
		canvas.drawRect(-Resources.EDGE_X, Resources.REAL_MAP_SIZE_Y - Resources.EDGE_Y, Resources.REAL_MAP_SIZE_X, Resources.REAL_MAP_SIZE_Y, blackPaint);
	}


	private void initiate_colors() {

		// Init text paint
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(Resources.TEXT_SIZE);
		// Centred alignment makes the x passed to drawText the text's centre rather than its left
		// edge.
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(blockFont);

		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (destroying)
			return false;
		return gestureDetector.onTouchEvent(event);
	}

	public boolean isTimeLeft() {
		return board.isTimeLeft();
	}


	/**
	 * A score label centred on a grid cell, alive for 1200 ms after construction.
	 */
	private class ScoreAnimation {
		private final Paint paint;
		private int score;
		private int x, y;
		private long endTime;

		public ScoreAnimation(int scoreToShow, int x, int y) {
			paint = new Paint();
			score = scoreToShow;
			paint.setColor(Color.BLACK);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// x and y arrive as cell indices and are turned into the pixel centre of that cell.
			this.x = Board.coordOfCellAt(x) + Resources.SIZE / 2;
			this.y = Board.coordOfCellAt(y) + Resources.SIZE / 2;

			endTime = System.currentTimeMillis() + 1200L;
			// This white overrides the black set above, so the label is white with a one-pixel
			// blue shadow.
			paint.setColor(Color.WHITE);
			paint.setShadowLayer(1, 1, 1, Color.BLUE);

			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
		}

		public boolean hasTimeLeft() {
			return timeLeft() > 0;
		}

		public long timeLeft() {
			if (endTime < System.currentTimeMillis()) {
				return 0;
			}
			// Clamped at 0 so that the text size computed from it never goes negative.
			return endTime - System.currentTimeMillis();
		}

		private void drawOn(Canvas canvas) {
			// With 600 ms left, the size is SIZE × 1.5 × 0.5, which is 0.75 of a cell.
			float tl = timeLeft();
			// Text shrinks as the 1200 ms animation runs out
			paint.setTextSize(Resources.SIZE * 1.5f * (tl / 1200.0F));

			canvas.drawText(score+"p", x, y, paint);
		}
	}

	public void addScoreAnimation(Word newWord) {
		// The label appears over the word's start cell.
		scoreAnimations.add(new ScoreAnimation(newWord.getScore(), newWord.startX, newWord.startY));
	}
}
