/*
 * Draws a rounded, semi-transparent box in the bottom-left corner of the screen that announces
 * queued achievements one at a time. The constructor measures the game font once, so the box is
 * wide enough for the longest achievement message. The draw method is meant to run once per frame.
 * A frame counter fades the box in and out over 60 calls and then reports the achievement as shown
 * to the Achievements object, so the pacing depends on the frame rate.
 */
package xlnt.studios.battle.words;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import xlnt.studios.battle.words.achievement.Achievement;
import xlnt.studios.battle.words.achievement.Achievements;

public class AchievementBox {
	public Achievements achievements;
	
	public int statusBoxWidth; //The width and height for this GUI-Box
	public int statusBoxHeight;
	public int statusBoxX; //Where to draw the status box
	public int statusBoxY;
	private Typeface font;
	private Paint statusBoxPaint;
	private RectF statusBoxRect; //Where the status box is located on screen
	private RectF tmpStatusBoxRect; //The status box moved by the current view offset
	private Paint statusBoxTextPaint; //The paint for the text in the status box
	private int statusBoxTextHeight;
	
	/**
	 * Counts the frames elapsed for the achievement now on screen, from 0 to 59; wrapping back to
	 * 0 marks it finished.
	 */
	private int achievementsTick = 0;
	
	public AchievementBox(Context context, Achievements achievements) {
		this.achievements = achievements;
		this.font = Typeface.createFromAsset(context.getAssets(), Resources.GAME_FONT_PATH);
		
		statusBoxTextPaint = new Paint();
		statusBoxTextPaint.setColor(Color.BLACK);
		statusBoxTextPaint.setAntiAlias(true);
		statusBoxTextPaint.setTextSize(Resources.TEXT_SIZE * 0.8f);
		statusBoxTextPaint.setTypeface(font);
		
		Rect rect = new Rect();
		// The sample message is 29 characters long (12 for the prefix, 10 for the name, 7 for the
		// suffix), and only its height is used.
		statusBoxTextPaint.getTextBounds("Achievement Palindrome taken!", 0, 29, rect); //To get the height of this text
		statusBoxTextHeight = rect.height();
		// The text paint must be set up before this call because the widths are measured with it;
		// the extra 12 leaves a 6-pixel margin on each side.
		statusBoxWidth = getLongestAchievementName(achievements) + 12;
		statusBoxHeight = rect.height() + 16;
		statusBoxX = 4;
		statusBoxY = Resources.SCREEN_HEIGHT - statusBoxHeight - 4; //Defines where the stats box is placed (upper-left corner)
		
		statusBoxPaint = new Paint();
		statusBoxPaint.setColor(Color.WHITE);
		statusBoxPaint.setAlpha(210);
		
		statusBoxRect = new RectF(statusBoxX, statusBoxY, statusBoxX+statusBoxWidth, statusBoxY+statusBoxHeight);
		tmpStatusBoxRect = new RectF();
		Resources.d("gui_x: "+statusBoxX+", gui_y: "+statusBoxY+", gui_width: "+statusBoxWidth+", gui_height: "+statusBoxHeight);
	}
	
	private int getLongestAchievementName(Achievements achievements) {
		int width = 0;
		Rect rect = new Rect();
		for (Achievement achievement : achievements.listOfAchievements()) {
			// 19 is the length of the fixed prefix plus the suffix (12 + 7), so the measured range
			// covers the whole message.
			statusBoxTextPaint.getTextBounds("Achievement "+achievement.getName()+" taken!", 0, 19+achievement.getName().length(), rect); //To get the width of this text
			if (rect.width() > width) {
				width = rect.width();
			}
		}
		return width;
	}

	/**
	 * Shows achievements if you've taken one
	 */
	public void drawAchivement(Canvas canvas, int localOffsetX, int localOffsetY) {
		if (!achievements.achievementsToShow.isEmpty()) {
			Resources.d("Drawn Achievement");
			//Draw achievements
			int timeVisible = 60;
			
			int status_x = statusBoxX-localOffsetX;
			int status_y = statusBoxY-localOffsetY;
			float fade;
			// Fade rises with the tick up to 30 and then falls back: tick 50 gives 10.
			if (achievementsTick > timeVisible/2) {
				fade = timeVisible-achievementsTick;
			} else {
				fade = achievementsTick;
			}
			// Alpha changes only in the first and last 15 frames, scaled onto 0 to 255, so fade 5
			// gives 85. Between those frames it keeps the last value set, which is 255 once the
			// ramp ends.
			if (fade <= timeVisible/4) {
				fade = fade/(timeVisible/4f) * 255;
				statusBoxPaint.setAlpha((int)fade);
				statusBoxTextPaint.setAlpha((int)fade);
			}
			Resources.d("timeVisible: "+timeVisible+", nrAchievements: "+achievements.achievementsToShow.size()+", achievementTick: "+achievementsTick+", alpha: "+fade+", setAlpha("+(int)(fade/(timeVisible/4f) * 255)+");");
			tmpStatusBoxRect.set(statusBoxRect);
			tmpStatusBoxRect.offset(-localOffsetX, -localOffsetY);
			canvas.drawRoundRect(tmpStatusBoxRect, 5, 5, statusBoxPaint);
			canvas.drawText("Achievement "+achievements.showAchievement()+" taken!", status_x+6, status_y+6+statusBoxTextHeight, statusBoxTextPaint);
			// After 60 calls the tick wraps to 0, and only then is the current achievement
			// reported as shown.
			achievementsTick = (achievementsTick+1)%timeVisible;
			if (achievementsTick == 0) {
				achievements.shownAchievement();
			}
		}
	}
}
