/*
 * Draws a pause icon, a translucent white rounded rectangle with two dark bars, shifted by a
 * scroll offset, and hit-tests its integer-truncated bounds with no extra margin.
 */
package xlnt.studios.battle.words.button;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class PauseButton extends Button {
	private RectF pauseButtonRect, tmpPauseButtonRect;
	private Paint pauseButtonPaint, pauseButtonBlackPaint;
	
	public PauseButton(Activity activity, RectF r) {
		super(activity, (int)r.left, (int)r.top, (int)r.right, (int)r.bottom);
		// Float copy kept for drawing, separate from the truncated integer bounds the base class
		// uses for hit tests.
		pauseButtonRect = new RectF(r.left, r.top, r.right, r.bottom);
		
		tmpPauseButtonRect = new RectF();
		pauseButtonPaint = new Paint();
		pauseButtonPaint.setColor(Color.WHITE);
		pauseButtonPaint.setAlpha(210);

		pauseButtonBlackPaint = new Paint();
		pauseButtonBlackPaint.setColor(Color.BLACK);
		pauseButtonBlackPaint.setAlpha(180);
		
	}

	@Override
	public void doClick() {
	}
	
	public void drawOn(Canvas canvas, int startX, int startY) {
		// Working in a reused scratch rect leaves the stored position unshifted across frames and
		// avoids allocating on every draw.
		tmpPauseButtonRect.set(pauseButtonRect);
		tmpPauseButtonRect.offset(-startX, -startY);
		canvas.drawRoundRect(tmpPauseButtonRect, 5, 5, pauseButtonPaint);
		
		// Bar width and insets are each a fifth of the width: a 50-wide button at x gets bars
		// spanning x+10..x+20 and x+30..x+40, inset 10 from top and bottom.
		float barWidth = tmpPauseButtonRect.width()/5f;
		float pauseStartX, pauseStartY, pauseEndX, pauseEndY;
		pauseStartX = tmpPauseButtonRect.left + barWidth;
		pauseStartY = tmpPauseButtonRect.top + barWidth;
		pauseEndY = tmpPauseButtonRect.bottom - barWidth;
		pauseEndX = tmpPauseButtonRect.left + 2*barWidth;
		canvas.drawRect(pauseStartX, pauseStartY, pauseEndX, pauseEndY, pauseButtonBlackPaint);
		pauseStartX = tmpPauseButtonRect.right - 2*barWidth;
		pauseEndX = tmpPauseButtonRect.right - barWidth;
		canvas.drawRect(pauseStartX, pauseStartY, pauseEndX, pauseEndY, pauseButtonBlackPaint);
		
	}
	

}
