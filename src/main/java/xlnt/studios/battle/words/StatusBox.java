/*
 * Draws a translucent white rounded box in the top-right corner that shows time left and score.
 * The constructor measures the sample text "Time: 123.4" once to size the box and fix its
 * position. drawStatusBox then shifts that stored rectangle by the caller's offset on each frame.
 * Two StringBuilders hold the fixed labels; each draw appends the number and then trims back to
 * the label, so between calls they must hold exactly their prefixes.
 */
package xlnt.studios.battle.words;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class StatusBox
{

	public int statusBoxX;
	public int statusBoxY;
	public int statusBoxWidth;
	public int statusBoxHeight;
	
	private Typeface font;	
	
	private Paint statusBoxTextPaint;
	private Paint statusBoxPaint;
	
	public RectF statusBoxRect;
	private RectF tmpStatusBoxRect;
	
	private int statusBoxTextHeight;
	
	private StringBuilder timeString = new StringBuilder("Time: ");
	private StringBuilder scoreString = new StringBuilder("Score: ");


    public StatusBox(Context context){
		this.font = Typeface.createFromAsset(context.getAssets(), Resources.GAME_FONT_PATH);
		
		statusBoxTextPaint = new Paint();
		statusBoxTextPaint.setColor(Color.BLACK);
		statusBoxTextPaint.setAntiAlias(true);
		statusBoxTextPaint.setTextSize(Resources.TEXT_SIZE * 0.67f);
		statusBoxTextPaint.setTypeface(this.font);
		Rect r = new Rect();
		// The box size comes from this 11-character sample only; text drawn later is not measured
		// again.
		statusBoxTextPaint.getTextBounds("Time: 123.4", 0, 11, r);
		statusBoxTextHeight = r.height();
		
		statusBoxWidth = 12 + r.width();
		// 30 pixels of padding plus two text lines, e.g. a text height of 20 gives 30 + 40 = 70.
		statusBoxHeight = 30 + 2*r.height();
		
		// Keeps a 4-pixel margin from the right edge and from the top.
		statusBoxX = Resources.SCREEN_WIDTH - 4 - statusBoxWidth;
		statusBoxY = 4;
		
		statusBoxPaint = new Paint();
		statusBoxPaint.setColor(Color.WHITE);
		statusBoxPaint.setAlpha(210);
		
		statusBoxRect = new RectF(statusBoxX, statusBoxY, statusBoxX + statusBoxWidth, statusBoxY + statusBoxHeight);
		tmpStatusBoxRect = new RectF();
		
		Resources.d("gui_x: " + statusBoxX + ", gui_y: " + statusBoxY + ", gui_width: " + statusBoxWidth + ", gui_height: " + statusBoxHeight);
    }

    public void drawStatusBox(Canvas canvas, int localOffsetX, int localOffsetY, float timeLeft, int score)
	{	
		int x = statusBoxX - localOffsetX; 
		int y = statusBoxY - localOffsetY;
		
		// Time: 123.45
		// Score: 12345
		
		tmpStatusBoxRect.set(statusBoxRect);
		tmpStatusBoxRect.offset(-localOffsetX, -localOffsetY);
		canvas.drawRoundRect(tmpStatusBoxRect, 5, 5, statusBoxPaint);
		timeString.append(timeLeft);
		canvas.drawText(timeString.substring(0), x + 6, y + 6 + statusBoxTextHeight, statusBoxTextPaint);
		// 6 is the length of "Time: ", so this leaves just the label for the next frame.
		timeString.delete(6, timeString.length());
		
		scoreString.append(score);
		canvas.drawText(scoreString.substring(0), x + 6, y + 18 + 2*statusBoxTextHeight, statusBoxTextPaint);
		// 7 is the length of "Score: ".
		scoreString.delete(7, scoreString.length());
	}
}
