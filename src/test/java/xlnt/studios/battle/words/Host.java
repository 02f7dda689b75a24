package xlnt.studios.battle.words;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.Servers;

import xlnt.studios.battle.words.activity.Game;
import xlnt.studios.battle.words.activity.GameOverDialog;
import xlnt.studios.battle.words.activity.Lobby;

/** Drives the app as a user does: starts the Lobby, with the servers it calls up, and taps what its board shows. */
public class Host {
	public static Lobby startLobby() throws Exception {
		Servers.start();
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

	/** Taps START and opens the Game that the Lobby asks for. */
	public static ActivityController<Game> startGame(Lobby lobby) {
		tapWord(view(lobby), "START");
		Intent intent = shadowOf(lobby).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Game.class, intent).setup();
	}

	/** Clears every letter and puts the seal in the top-left cell. */
	public static Board emptyBoard(Game game) {
		Board board = game.gameView.board;
		for (Brick[] column : board.bricks) {
			for (Brick brick : column) {
				brick.setLetter("\0");
			}
		}
		board.player.setX(0);
		board.player.setY(0);
		return board;
	}

	public static void put(Board board, int x, int y, String letters) {
		for (int i = 0; i < letters.length(); i++) {
			board.bricks[x + i][y].setLetter(letters.substring(i, i + 1));
		}
	}

	/** Puts first and rest on the row with a gap between, and the seal left of first pushes it in place. */
	public static void form(Game game, int row, String first, String rest) {
		Board board = game.gameView.board;
		put(board, 1, row, first);
		put(board, 3, row, rest);
		board.player.setX(0);
		board.player.setY(row);
		step(game, 1, 0);
	}

	/** Taps the cell next to the seal, one step of dx, dy. */
	public static void step(Game game, int dx, int dy) {
		Player player = game.gameView.board.player;
		int centre = Resources.PADDING + Resources.SIZE / 2;
		tap(game.gameView, Board.coordOfCellAt(player.getX() + dx) + centre + Resources.OFFSET_X,
				Board.coordOfCellAt(player.getY() + dy) + centre + Resources.OFFSET_Y);
	}

	/** The texts one frame of the view draws. */
	public static List<String> drawnTexts(GeneralView view) {
		final List<String> texts = new ArrayList<String>();
		view.onDraw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}

			@Override
			public void drawTextOnPath(String text, Path path, float h, float v, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	/** Lets the clock run out, as the game loop sees it, and opens the game-over screen it asks for. */
	public static GameOverDialog endGame(Game game) throws InterruptedException {
		game.gameView.board.startTime = 0;
		game.gameView.surfaceCreated(game.gameView.getHolder());
		for (int i = 0; i < 200 && shadowOf(game).peekNextStartedActivityForResult() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		GameOverDialog dialog = Robolectric.buildActivity(GameOverDialog.class, intent).setup().get();
		View restart = dialog.findViewById(R.id.button_restart);
		View progress = dialog.findViewById(R.id.progressBar);
		for (int i = 0; i < 1000 && !(restart.isEnabled() && progress.getVisibility() == View.INVISIBLE); i++) {
			Thread.sleep(20);
			idle();
		}
		return dialog;
	}
}
