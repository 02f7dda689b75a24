/*
 * Holds one player's board cell, score, colour and sprite frames, and draws the player each frame.
 * paint() eases a pixel position a fifth of the way toward the brick under the current cell,
 * rotates the sprite to face along the remaining distance, and cycles animation frames while it is
 * still moving. Until the round's step count in Statistics reaches helpDisappearAfter, it first
 * draws a translucent four-quadrant direction guide around either the player or the screen centre.
 * The guide fades out between helpStartDisappearingAfter and helpDisappearAfter steps.
 */
package xlnt.studios.battle.words;

import static xlnt.studios.battle.words.Resources.MAP_SIZE_X;
import static xlnt.studios.battle.words.Resources.MAP_SIZE_Y;
import static xlnt.studios.battle.words.Resources.SCREEN_HEIGHT;
import static xlnt.studios.battle.words.Resources.SCREEN_WIDTH;
import static xlnt.studios.battle.words.Resources.SIZE;
import static xlnt.studios.battle.words.Resources.TEXT_SIZE;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import xlnt.studios.battle.words.statistics.Statistics;

public class Player
{
    // Animation
    private int currentAnimationFrame = 0;
    /**
     * Overwritten in the constructor with the number of supplied sprite frames.
     */
    private int nrOfFrames = 4;

    // Control help
    private boolean showControlHelp, relativeControls;
    private RectF rect;
    private final Matrix m = new Matrix();

    private Paint whitePaint, blackPaint;
    private Paint textPaint;

    /**
     * Base alphas for the help text and arcs; changeAlphaOfControlHelp scales both down as steps
     * accumulate.
     */
    private int textAlpha = 192;
    private int circleAlpha = 64;
    private int lastNumberOfSteps = 0;
    /**
     * Help is fully shown below 10 steps, fades from 10, and is switched off for good at 20 steps
     * in the round.
     */
    private int helpDisappearAfter = 20;
    private int helpStartDisappearingAfter = 10;

    private int score;
    private Paint paint;
    private Bitmap imgPlayer[];

    // Coordinates relative to the playing board
    private int x;
    private int y;

    // Drawn position, eased towards the current cell to move the player gracefully
    private float dx, dy;
    private final int color;

    public Player(int color, int x, int y, Bitmap imgPlayer[], boolean showControlHelp, boolean relativeControls,
            Typeface font)
    {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        rect = new RectF();

        this.color = color;
        this.x = x;
        this.y = y;
        // The drawn position starts at 0,0, so the first frames glide from there toward the
        // starting cell's brick.
        this.dx = 0;
        this.dy = 0;
        this.imgPlayer = imgPlayer;
        // The frame count must equal the array length, because paint indexes imgPlayer with a
        // value taken modulo nrOfFrames.
        this.nrOfFrames = imgPlayer.length;
        this.relativeControls = relativeControls;

        this.showControlHelp = showControlHelp;
        setUpControlHelp(font);
    }

    private void setUpControlHelp(Typeface font)
    {
        rect = new RectF();

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        // Set opacity
        whitePaint.setAlpha(circleAlpha);

        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        // Set opacity
        blackPaint.setAlpha(circleAlpha);

        textPaint = new Paint();
        textPaint.setTypeface(font);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setShadowLayer(5, 0, 0, Color.BLACK);
        textPaint.setAlpha(textAlpha);
        textPaint.setAntiAlias(true);
    }

    /**
     * After this, paint must not be called again, since it dereferences imgPlayer.
     */
    public void recycle()
    {
        paint = null;
        imgPlayer = null;
    }

    public void setX(int x)
    {
        // Out-of-range values are silently ignored, so with MAP_SIZE_X of 32, setX(32) or setX(-1)
        // leaves x unchanged.
        if (x >= 0 && x < MAP_SIZE_X) {
            this.x = x;
        }
    }

    public int getX()
    {
        return x;
    }

    public void setY(int y)
    {
        if (y >= 0 && y < MAP_SIZE_Y) {
            this.y = y;
        }
    }

    public int getY()
    {
        return y;
    }

    public int getColor()
    {
        return color;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public int getScore()
    {
        return score;
    }

    public void setPaint(Paint paint)
    {
        this.paint = paint;
    }

    public Paint getPaint()
    {
        return paint;
    }

    /**
     * Compares the given cell to the current logical cell, not to the eased drawn position.
     */
    public boolean isStandingOnThisCell(int x, int y)
    {
        return x == getX() && y == getY();
    }

    public void paint(Canvas canvas, Board board, int localOffsetX, int localOffsetY)
    {
        // Destination in world coordinates
        float ddx = board.bricks[getX()][getY()].getRectangleCoordinates().left - dx;
        float ddy = board.bricks[getX()][getY()].getRectangleCoordinates().top - dy;
        // Moves a fifth of the remaining distance per call; a target 100 pixels away is approached
        // as 20, 36, 48.8 and so on, never quite reaching it.
        dx = dx + ddx / 5;
        dy = dy + ddy / 5;

        // Calculate angle
        float deg = (int) (180 + Math.atan2(ddy, ddx) * 360 / (2 * Math.PI)) % 360;

        // deg is the remaining-distance angle in degrees plus 180, truncated and wrapped into 0 to
        // 359; at exactly zero distance atan2 gives 0, so deg is 180. The sprite is rotated about
        // the point SIZE/2, SIZE/2 and then moved to the eased position.
        m.reset();
        m.postRotate(deg, SIZE / 2, SIZE / 2);
        m.postTranslate(dx, dy);

        // The guide is drawn before the sprite so the player appears on top of it.
        if (showControlHelp) {
            drawControlHelp(canvas, localOffsetX, localOffsetY);
        }

        // Frames advance only while more than one pixel (summed over x and y) remains; at rest the
        // last frame is kept. Each frame then lasts 192 ms, cycling through all frames.
        if (Math.abs(ddx) + Math.abs(ddy) > 1) {
            // Animation frame
            currentAnimationFrame = (int) ((System.currentTimeMillis() / 192) % nrOfFrames);
        }

        canvas.drawBitmap(imgPlayer[currentAnimationFrame], m, getPaint());
    }

    private void drawControlHelp(Canvas canvas, int localOffsetX, int localOffsetY)
    {
        // Once the step count reaches the limit, the flag is cleared and the guide is never drawn
        // again for this player, even if the count later drops.
        if (Statistics.numberOfStepsThisRound >= helpDisappearAfter) {
            showControlHelp = false;
        } else {
            changeAlphaOfControlHelp();

            // With relative controls the guide centres on the sprite's middle; otherwise it
            // centres on the screen centre, shifted by the local offsets into the coordinates used
            // for drawing.
            int cdx = (int) (dx + imgPlayer[0].getWidth() / 2);
            int cdy = (int) (dy + imgPlayer[0].getHeight() / 2);
            if (!relativeControls) {
                cdx = SCREEN_WIDTH / 2 - localOffsetX;
                cdy = SCREEN_HEIGHT / 2 - localOffsetY;
            }

            // The size of the arcs to be drawn
            int circleSize = 512;

            // The area the arcs will be drawn in
            rect.set(cdx - circleSize, cdy - circleSize, cdx + circleSize, cdy + circleSize);

            // Paint arcs

            // ***** Down *****
            // Arc from 45 to 135 degrees, its a white arc so use whitePaint
            canvas.drawArc(rect, 45, 90, true, whitePaint);

            // Draw text
            Path downPath = new Path();
            // Each label runs along a path from two sprite heights out from the centre to the
            // arc's edge. Android arc angles go clockwise from the positive x axis with y pointing
            // down, which is why 45 to 135 degrees is the lower quadrant.
            downPath.moveTo(cdx - TEXT_SIZE / 3, cdy + 2 * imgPlayer[0].getHeight());
            downPath.lineTo(cdx - TEXT_SIZE / 3, cdy + circleSize);
            canvas.drawTextOnPath("Down", downPath, 0, 0, textPaint);

            // ***** Up *****
            // Arc from 225 to 315 degrees, its a white arc so use whitePaint
            canvas.drawArc(rect, 225, 90, true, whitePaint);

            // Draw text
            Path upPath = new Path();
            upPath.moveTo(cdx + TEXT_SIZE / 3, cdy - 2 * imgPlayer[0].getHeight());
            upPath.lineTo(cdx + TEXT_SIZE / 3, cdy - circleSize);
            canvas.drawTextOnPath("Up", upPath, 0, 0, textPaint);

            // ***** Right *****
            // Arc from 315 to 45 degrees, its a dark arc so use blackPaint
            canvas.drawArc(rect, 315, 90, true, blackPaint);

            // Draw text
            Path rightPath = new Path();
            rightPath.moveTo(cdx + 2 * imgPlayer[0].getHeight(), cdy + TEXT_SIZE / 3);
            rightPath.lineTo(cdx + circleSize, cdy + TEXT_SIZE / 3);
            canvas.drawTextOnPath("Right", rightPath, 0, 0, textPaint);

            // ***** Left *****
            // Arc from 135 to 225 degrees, its a dark arc so use blackPaint
            canvas.drawArc(rect, 135, 90, true, blackPaint);

            // Draw text
            Path leftPath = new Path();
            leftPath.moveTo(cdx - circleSize, cdy + TEXT_SIZE / 3);
            leftPath.lineTo(cdx - 2 * imgPlayer[0].getHeight(), cdy + TEXT_SIZE / 3);
            // Right alignment makes "Left" end near the player instead of at the far edge; the
            // alignment is reset afterwards because textPaint is reused on every frame.
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawTextOnPath("Left", leftPath, 0, 0, textPaint);
            // Restore normal text alignment
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void changeAlphaOfControlHelp()
    {
        // Alphas are recomputed only when the step count changes, not on every frame.
        if (lastNumberOfSteps != Statistics.numberOfStepsThisRound) {
            lastNumberOfSteps = Statistics.numberOfStepsThisRound;

            float alphaRatio = 1;
            // Example: at 15 steps the ratio is 1 - (15-10)/(20-10) = 0.5, giving text alpha 96
            // and arc alpha 32; below 10 steps the ratio stays 1.
            if (Statistics.numberOfStepsThisRound >= helpStartDisappearingAfter) {
                // Calculate alpha scale value
                alphaRatio = 1 - (float) (Statistics.numberOfStepsThisRound - helpStartDisappearingAfter)
                        / (helpDisappearAfter - helpStartDisappearingAfter);
            }

            textPaint.setAlpha ((int)(textAlpha   * alphaRatio));
            whitePaint.setAlpha((int)(circleAlpha * alphaRatio));
            blackPaint.setAlpha((int)(circleAlpha * alphaRatio));
        }

    }

}
