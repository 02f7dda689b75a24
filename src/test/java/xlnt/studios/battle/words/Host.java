package xlnt.studios.battle.words;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import xlnt.studios.battle.words.activity.Lobby;

/** Drives the app as a user does: starts the Lobby and taps what its board shows. */
public class Host {
	public static Lobby startLobby() throws InterruptedException {
		Lobby lobby = Robolectric.buildActivity(Lobby.class).setup().get();
		for (int i = 0; i < 600 && Lobby.languageModule == null; i++) {
			Thread.sleep(50);
		}
		idle();
		return lobby;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static GeneralView view(android.app.Activity activity) {
		return (GeneralView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Taps the first letter of the locked word on the view's board. */
	public static void tapWord(GeneralView view, String word) {
		Brick[][] bricks = view.board.bricks;
		for (int y = 0; y < bricks[0].length; y++) {
			for (int x = 0; x + word.length() <= bricks.length; x++) {
				StringBuilder found = new StringBuilder();
				for (int i = 0; i < word.length() && !bricks[x + i][y].isMovable(); i++) {
					found.append(bricks[x + i][y].getLetter());
				}
				if (found.toString().equals(word)) {
					android.graphics.RectF r = bricks[x][y].getRectangleCoordinates();
					tap(view, r.centerX() + Resources.OFFSET_X, r.centerY() + Resources.OFFSET_Y);
					return;
				}
			}
		}
		throw new AssertionError(word + " is not on the board");
	}

	public static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}
}
