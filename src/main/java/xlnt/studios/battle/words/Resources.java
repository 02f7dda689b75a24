package xlnt.studios.battle.words;

public class Resources
{
    public static final String GAME_BLOCK_FONT_PATH = "fonts/FugazOne.ttf";
    public static final String GAME_FONT_PATH = "fonts/FugazOne.ttf";

    public static final int MAP_SIZE_X = 32;
    public static final int MAP_SIZE_Y = 32;

    public static final int MIN_WORD_LENGTH = 2;

    private static final String TAG = "BattleWords";

    public static final boolean DEBUG = false;

    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;

    public static int REAL_MAP_SIZE_X = 0;
    public static int REAL_MAP_SIZE_Y = 0;

    public static int SIZE = 0;

    // Padding between bricks
    public static final int PADDING = 2;

    public static int TEXT_SIZE = 0;

    // Rounded corner size, if == 0 then it is a sharp rectangle
    public static int ROUNDNESS = 4;
    public static Integer OFFSET_X = 0;
    public static Integer OFFSET_Y = 0;
    public static int EDGE_X;
    public static int EDGE_Y;

    public static final int BLINK_TIME = 1000;

    // Timer
    public static final long TIME_GOAL = 60 * 1000l;

    // Highscore scroll limit
    public static int HIGH_SCORE_LIMIT = 0;

    /**
     * This must run before any layout; until then SCREEN_WIDTH, SIZE and TEXT_SIZE are 0. Sizes
     * scale from an 800 px wide layout.
     */
    public static void init(int width, int height)
    {
        int originalWidth = 800;

        SCREEN_WIDTH = width;
        SCREEN_HEIGHT = height;

        float pixelMultiplier = (float) SCREEN_WIDTH / originalWidth;

        // ROUNDNESS stays 3 only from 0.6 up to 0.8; below 0.6 it is lowered to 2 further down.
        if (pixelMultiplier < 0.8) {
            ROUNDNESS = 3;
        }

        // Adjust pixel size depending on device screen resolution
        SIZE = (int) (42 * pixelMultiplier);
        // Text size, smaller than the brick so it has space around it
        TEXT_SIZE = (int) (SIZE * 0.8);

        // Adjustments for small screens
        if (pixelMultiplier < 0.6) {
            // For example, width 400 gives multiplier 0.5: SIZE 21 becomes 29, TEXT_SIZE 16
            // becomes 24, and REAL_MAP_SIZE_X is (29 + 2) * 32 = 992.
            SIZE = (int) (SIZE * 1.4);

            ROUNDNESS = 2;
            TEXT_SIZE = (int) (TEXT_SIZE * 1.5);
        }

        REAL_MAP_SIZE_X = (SIZE + PADDING) * MAP_SIZE_X;
        REAL_MAP_SIZE_Y = (SIZE + PADDING) * MAP_SIZE_Y;
    }

    public static void e(String msg)
    {
    }

    public static void e(String msg, Throwable tr)
    {
    }

    public static void d(String msg)
    {
    }

}
