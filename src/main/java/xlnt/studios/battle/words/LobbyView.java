/*
 * Runs the title screen on top of the shared game view. The constructor generates a board,
 * measures the title, and writes the menu words as locked words on board cells; each word is
 * paired with a button whose hit area is the rectangle the board returns for it. onDraw keeps the
 * board drifting by moving it toward a random point near the player every few hundred
 * milliseconds. It then draws the share icon and the title over the superclass's rendering. The
 * timer check reports time left unconditionally.
 */
package xlnt.studios.battle.words;

import static xlnt.studios.battle.words.Resources.GAME_FONT_PATH;
import static xlnt.studios.battle.words.Resources.PADDING;
import static xlnt.studios.battle.words.Resources.SCREEN_HEIGHT;
import static xlnt.studios.battle.words.Resources.SCREEN_WIDTH;
import static xlnt.studios.battle.words.Resources.SIZE;
import static xlnt.studios.battle.words.Resources.TEXT_SIZE;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import java.util.Random;

import xlnt.studios.battle.words.button.AchievementsButton;
import xlnt.studios.battle.words.button.Button;
import xlnt.studios.battle.words.button.HelpButton;
import xlnt.studios.battle.words.button.HighScoreButton;
import xlnt.studios.battle.words.button.OptionsButton;
import xlnt.studios.battle.words.button.ShareButton;
import xlnt.studios.battle.words.button.StartGameButton;

public class LobbyView extends GeneralView
{
    // Title
    public int titleX, titleY, titleW, titleH;
    private Paint titlePaint;

    // Background
    private long nextStep = 0;
    /**
     * Picks both the interval between drift steps and the drift target in onDraw.
     */
    private Random rand = new Random();

    // Font
    private Typeface font;

    // Share
    Rect shareRect = new Rect();
    /**
     * Default paint for drawing the share bitmap inside shareRect, which addStartGameButton fills
     * in.
     */
    Paint sharePaint = new Paint();

    public LobbyView(Context context)
    {
        super(context);

        // The board must exist before the menu words are written into it below, so generation
        // comes first.
        board.generateBoard(false);

        font = Typeface.createFromAsset(context.getAssets(), GAME_FONT_PATH);
        titlePaint = new Paint();
        titlePaint.setColor(Color.WHITE);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(TEXT_SIZE * 3);
        titlePaint.setTypeface(font);
        titlePaint.setShadowLayer(10, 0, 0, Color.BLACK);

        Rect textRect = new Rect();
        // Bounds come from the literal "Battle Words" (12 characters), while onDraw draws
        // R.string.app_name, so the centring below fits that literal.
        titlePaint.getTextBounds("Battle Words", 0, 12, textRect);

        titleH = textRect.height();
        titleW = textRect.width();

        // Centres the measured width horizontally; titleY is a text baseline, so adding titleH
        // leaves a gap of SIZE above the glyphs.
        titleX = SCREEN_WIDTH / 2 - titleW / 2;
        titleY = SIZE + titleH;

        // Counts columns from cell 0 up to the cell holding a point half a brick in from the right
        // screen edge; this count picks the cell where the two top menu words meet.
        int nrOfCellsVisibleOnScreenWithMoreThanHalfOfTheBrickVisible = 1 + Board.cellOfCoord(SCREEN_WIDTH
                - (SIZE + PADDING) / 2);
        boolean evenNumberOfVisibleCells = nrOfCellsVisibleOnScreenWithMoreThanHalfOfTheBrickVisible % 2 == 0;

        int y = Board.cellOfCoord(titleH + (SIZE + PADDING) * 3);
        int leftX, rightX;
        // Odd and even counts give the same pair for neighbouring widths, e.g. 9 gives (9-1)/2-1 =
        // 3 and 10 gives 10/2-2 = 3, so leftX=3 and rightX=4 in both cases.
        if (evenNumberOfVisibleCells) {
            leftX = nrOfCellsVisibleOnScreenWithMoreThanHalfOfTheBrickVisible / 2 - 2;
        } else {
            leftX = (nrOfCellsVisibleOnScreenWithMoreThanHalfOfTheBrickVisible - 1) / 2 - 1;
        }
        rightX = leftX + 1;

        // START goes through the from-end placement at leftX and SCORES through the normal
        // placement at the next cell, so the two words sit on adjacent cells of the same row.
        addStartGameButton(leftX, y, "START");
        addHighScoreButton(rightX, y, "SCORES");
        // Each further menu row is two board rows lower, leaving one empty row between words.
        y += 2;
        addAchievementsButton(leftX + 7, y, "ACHIEVEMENTS");
        y += 2;
        addOptionsButton(rightX - 1, y, "OPTIONS");
        addHelpButton(leftX - 1, y, "HELP");
    }

    @Override
    public void startGameThread()
    {
        // Creates a thread only when none exists, so repeated calls reuse the one made in
        // surfaceCreated.
        if (gameThread == null) {
            gameThread = new GameThread(this, null);
        }
        super.startGameThread();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Unlike startGameThread, this replaces any previous thread with a fresh one on every
        // surface creation, before the superclass handles the surface.
        gameThread = new GameThread(this, null);
        super.surfaceCreated(holder);
    }

    private void addStartGameButton(int right, int top, String word)
    {
        Rect rect = board.createLockedWordOnBoardFromEnd(right, top, word);
        Button button = new StartGameButton((Activity) context, rect);
        buttons.add(button);

        // Places the inherited share bitmap so its bottom-right corner sits PADDING pixels above
        // and left of START's top-left corner; share must be non-null by this point.
        shareRect.set(rect.left - PADDING - share.getWidth(), rect.top - PADDING - share.getHeight(), rect.left
                - PADDING, rect.top - PADDING);

        Button shareButton = new ShareButton((Activity) context, shareRect);
        buttons.add(shareButton);
    }

    private void addHighScoreButton(int left, int top, String word)
    {
        Rect rect = board.createLockedWordOnBoard(left, top, word);
        Button button = new HighScoreButton((Activity) context, rect);
        buttons.add(button);
    }

    private void addOptionsButton(int right, int top, String word)
    {
        Rect rect = board.createLockedWordOnBoard(right, top, word);
        Button button = new OptionsButton((Activity) context, rect);
        buttons.add(button);
    }

    private void addHelpButton(int left, int top, String word)
    {
        Rect rect = board.createLockedWordOnBoardFromEnd(left, top, word);
        Button button = new HelpButton((Activity) context, rect);
        buttons.add(button);
    }

    private void addAchievementsButton(int left, int top, String word)
    {
        Rect rect = board.createLockedWordOnBoardFromEnd(left, top, word);
        Button button = new AchievementsButton((Activity) context, rect);
        buttons.add(button);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (System.currentTimeMillis() > nextStep)
        {
            // The next drift step falls 200 to 699 ms from now.
            nextStep = System.currentTimeMillis() + 200 + rand.nextInt(500);
            // The offset ranges from -(W/2-1) to W-1 around the player's value, so the target is
            // biased toward the right (and down for y).
            int x = board.player.getX() + rand.nextInt(SCREEN_WIDTH) - rand.nextInt(SCREEN_WIDTH / 2);
            int y = board.player.getY() + rand.nextInt(SCREEN_HEIGHT) - rand.nextInt(SCREEN_HEIGHT / 2);

            // Pulls the target a fifth of the way toward the screen centre; with width 800 and
            // x=1000, x becomes 1000 + (400-1000)/5 = 880.
            x = x + (SCREEN_WIDTH / 2 - x) / 5;
            y = y + (SCREEN_HEIGHT / 2 - y) / 5;
            board.move(true, x, y);
        }

        // The superclass draws the board first, so the share icon and title stay on top.
        super.onDraw(canvas);

        canvas.drawBitmap(share, shareRect.left, shareRect.top, sharePaint);
        canvas.drawText(context.getString(R.string.app_name), titleX, titleY, titlePaint);
    }

    @Override
    public boolean isTimeLeft()
    {
        return true;
    }

}
