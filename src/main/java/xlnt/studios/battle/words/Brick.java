package xlnt.studios.battle.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 
 * Contains information and functionality for a brick 
 */
public class Brick {
	private boolean isMovable;
	private String letter;
	private RectF rectangleCoordinates;
	private Bitmap imgBlock, imgLockedBlock;
	private Paint boxPaint;
	private Paint textPaint;
	private int textHeight;
	public Brick(Bitmap imgBlock, Bitmap imgLockedBlock, char letter, RectF rectangleCoordinates, Paint boxPaint, Paint textPaint, int textHeight){
		this.letter = String.valueOf(letter);
		this.rectangleCoordinates = rectangleCoordinates;
		this.isMovable = true;
		this.imgBlock = imgBlock;
		this.imgLockedBlock = imgLockedBlock;
		this.boxPaint = boxPaint;
		this.textPaint = textPaint;
		this.textHeight = textHeight;
	}
	
	public void recycle() {
		this.letter = null;
		this.rectangleCoordinates = null;
		this.imgBlock = null;
		this.imgLockedBlock = null;
	}
	
	public String getLetter(){
		return letter;
	}
	
	public void swapLetterWith(Brick brickY) {
		String brickXLetter = this.letter;
		this.letter = brickY.getLetter();
		brickY.setLetter(brickXLetter);
	}
	
	public void setLetter(String newLetter){
		letter = newLetter;
	}
	
	public RectF getRectangleCoordinates(){
		return rectangleCoordinates;
	}
	
	public boolean isMovable(){
		return isMovable;
	}
	public void lock(){
		isMovable = false;
	}

	public boolean exists() {
		return this.letter.charAt(0) != '\u0000';
	}
	
	/**
	 * Draws a brick on a canvas
	 * @param Canvas canvas to draw on
	 */
	public void drawOn(Canvas canvas, boolean drawText){
		if (this.letter.charAt(0) != '\u0000') {
			if (isMovable){
				canvas.drawBitmap(imgBlock, rectangleCoordinates.left, rectangleCoordinates.top, boxPaint);
			}else{
				canvas.drawBitmap(imgLockedBlock, rectangleCoordinates.left, rectangleCoordinates.top, boxPaint);	
			}
			if (drawText) {
				drawTextOnBlock(canvas, letter, textHeight, rectangleCoordinates, textPaint);
			}
		}
	}
	
	/**
	 * Draws text on a block
	 * @param Canvas canvas to draw on.
	 * @param String text the text to draw on block.
	 * @param int height height of the text (the brick's own text height is used instead).
	 * @param RectF coordinate to draw text on.
	 * @param Paint paint style to use when drawing the text.
	 */
	public void drawTextOnBlock(Canvas canvas, String text, int height, RectF rect, Paint textPaint){
		float xleftOffset = Resources.SIZE/2.0f-4;

		float xPos = rect.left + xleftOffset;
		float yPos = (rect.top  + (float) textHeight / 2 + (float) Resources.SIZE / 2);

		canvas.drawText(text, xPos, yPos, textPaint);
	}

}
