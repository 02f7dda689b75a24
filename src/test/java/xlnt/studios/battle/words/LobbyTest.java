/*
 * Starts the Lobby and checks what it sets up: the dictionary in Lobby.languageModule, a Game
 * whose board has letters but leaves the seal's cell empty, a loading thread that shows and then
 * dismisses its progress dialog, and a rate prompt. The prompt appears only on the fifth launch
 * once the first launch is at least three days back, and never again after it is declined.
 */
package xlnt.studios.battle.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import xlnt.studios.battle.words.activity.Game;
import xlnt.studios.battle.words.activity.Lobby;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
	@Test
	public void lobbyLoadsTheDictionaryAndStartOpensAGame() throws Exception {
		Lobby lobby = Host.startLobby();
		assertTrue(Lobby.languageModule.isAWord("CAT", false));
		assertFalse(Lobby.languageModule.isAWord("NLFDLKJFDS", false));

		Game game = Host.startGame(lobby).get();
		assertEquals(Game.class.getName(), game.getIntent().getComponent().getClassName());
		int letters = 0;
		for (Brick[] column : game.gameView.board.bricks) {
			for (Brick brick : column) {
				letters += brick.exists() ? 1 : 0;
			}
		}
		assertTrue(letters > 0);
		// The top-left cell is kept free, since that is where the seal starts.
		assertFalse(game.gameView.board.bricks[0][0].exists());
	}

	@Test
	public void theLoadingThreadShowsItsDialogDismissesItAndEnds() throws Exception {
		Game game = Host.startGame(Host.startLobby()).get();
		LoadingThread loading = new LoadingThread(game);
		loading.start();
		// The join is bounded at 5 s so a hung loader fails the check on isAlive instead of
		// blocking the run.
		loading.join(5000);
		assertFalse(loading.isAlive());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading dictionary...", shadowOf(dialog).getMessage().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void ratePromptComesAfterFiveLaunchesAndThreeDaysUntilDeclined() throws Exception {
		for (int launch = 1; launch <= 4; launch++) {
			Host.startLobby();
		}
		SharedPreferences rate = RuntimeEnvironment.getApplication().getSharedPreferences("apprate", 0);
		// After four launches, moving the stored first launch back three days satisfies the day
		// minimum, leaving only the launch count short.
		rate.edit().putLong("first_launch", rate.getLong("first_launch", 0) - 3L * 24 * 60 * 60 * 1000).commit();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The fifth launch meets both minimums, so the prompt shows.
		Host.startLobby();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();

		// Resetting clears the recorded dialog, so a null afterwards means this launch showed
		// none, not just that the old one is gone.
		ShadowAlertDialog.reset();
		Host.startLobby();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
