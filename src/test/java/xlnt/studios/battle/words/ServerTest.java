/*
 * Checks how the app works with the high-score and definition servers that Servers runs. It covers
 * submitting a score, with nickname checks; listing and reporting ranked rows; deriving the
 * top-100 limit that decides the game-over toast; and showing WordNet definitions on the game-over
 * screen, or only the word when the service fails. The server state and Resources.HIGH_SCORE_LIMIT
 * are static, so each test starts from emptied scores and a zero limit.
 */
package xlnt.studios.battle.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;
import xlnt.studios.battle.words.activity.Game;
import xlnt.studios.battle.words.activity.GameOverDialog;
import xlnt.studios.battle.words.activity.HighScore;
import xlnt.studios.battle.words.activity.Lobby;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	@Before
	public void emptyServer() throws Exception {
		Servers.start();
		Servers.highScores.clear();
		// With the limit at 0, any score qualifies for the top-100 toast until the Lobby fetches a
		// real limit.
		Resources.HIGH_SCORE_LIMIT = 0;
	}

	/**
	 * Plays one CAT (9 points) on row 0 of an emptied board and returns the running Game.
	 */
	private static Game playCat(Lobby lobby) {
		Game game = Host.startGame(lobby).get();
		Host.emptyBoard(game);
		Host.form(game, 0, "C", "AT");
		return game;
	}

	@Test
	public void submittingAScoreAsksForANicknameUntilOneIsGivenAndPostsIt() throws Exception {
		Lobby lobby = Host.startLobby();
		Settings.Secure.putString(lobby.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		Options.setLastHighScoreNickname(lobby, "Seal");
		GameOverDialog gameOver = Host.endGame(playCat(lobby));
		// The 9 points for CAT beat the zero limit, so the congratulation toast appears.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Congratulations to a top 100 score!"));

		gameOver.findViewById(R.id.button_submit_high_score).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) ask.findViewById(R.id.editText1);
		// The nickname box is prefilled with the last nickname saved in Options.
		assertEquals("Seal", name.getText().toString());
		name.setText("  ");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		// A blank name is refused with a toast, and a new dialog replaces the old one rather than
		// reopening it.
		assertEquals("Invalid name, try again!", ShadowToast.getTextOfLatestToast());
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotEquals(ask, again);
		assertTrue(again.isShowing());

		((EditText) again.findViewById(R.id.editText1)).setText("Walrus");
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		// The score is posted off the main thread, so this polls the server for up to 5 s (250 ×
		// 20 ms).
		for (int i = 0; i < 250 && Servers.highScores.ranked().isEmpty(); i++) {
			Thread.sleep(20);
		}
		// Each ranked row holds the name at index 1 and the score, as a string, at index 2.
		assertEquals("Walrus", Servers.highScores.ranked().get(0)[1]);
		assertEquals(String.valueOf(Word.getScore("CAT")), Servers.highScores.ranked().get(0)[2]);
	}

	@Test
	public void scoresListsTheServersRowsInOrderAndARowCanBeReported() throws Exception {
		// Bob's 70 must rank above Alice's 50, whatever order they were added in.
		Servers.highScores.add("a", "Alice", 50);
		Servers.highScores.add("b", "Bob", 70);
		Lobby lobby = Host.startLobby();

		Host.tapWord(Host.view(lobby), "SCORES");
		HighScore scores = Robolectric.buildActivity(HighScore.class, shadowOf(lobby).getNextStartedActivity()).setup().get();
		ListView list = scores.getListView();
		// Rows arrive asynchronously, so the looper is idled between waits until both are in the
		// adapter.
		for (int i = 0; i < 250 && list.getAdapter().getCount() < 2; i++) {
			Thread.sleep(20);
			Host.idle();
		}
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1. Bob", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("70", ((TextView) first.findViewById(R.id.score)).getText().toString());
		assertEquals("2. Alice", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());

		list.performItemClick(first, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		Intent chooser = shadowOf(scores).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("\"Bob\"\n"));
	}

	@Test
	public void theHundredthScoreOnTheServerSetsTheLimitForTheGameOverToast() throws Exception {
		// Scores 1 to 120 are stored, so the hundredth best is 21 (120 down to 21 is 100 scores),
		// which the Lobby must adopt as the limit.
		for (int score = 1; score <= 120; score++) {
			Servers.highScores.add("id" + score, "Player" + score, score);
		}
		Lobby lobby = Host.startLobby();
		for (int i = 0; i < 250 && Resources.HIGH_SCORE_LIMIT == 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(21, Resources.HIGH_SCORE_LIMIT);

		Settings.Secure.putString(lobby.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		Host.endGame(playCat(lobby));
		// CAT's 9 points fall below the limit of 21, so no toast is raised.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void gameOverShowsAWordNetDefinitionAndListsWordsWithoutOne() throws Exception {
		Lobby lobby = Host.startLobby();
		Game game = playCat(lobby);
		// THE is formed on row 2, giving a second distinct word.
		Host.form(game, 2, "T", "HE");

		GameOverDialog gameOver = Host.endGame(game);
		String text = ((TextView) gameOver.findViewById(R.id.text)).getText().toString();
		String[] lines = text.split("\n");
		int cat = Arrays.asList(lines).indexOf("CAT (9p)");
		// The line after "CAT (9p)" must be one of WordNet's glosses, looked up in lowercase.
		assertTrue(text, Dictionary.getDefinitions("cat").contains(lines[cat + 1]));
		// THE ends the text with no definition line after it, set off by a blank line.
		assertTrue(text, text.endsWith("\n\nTHE (9p)"));
		assertEquals("2/2 ", ((TextView) gameOver.findViewById(R.id.progressText)).getText().toString());
	}

	@Test
	public void anErrorPageFromTheDefinitionServiceListsTheWordWithoutADefinition() throws Exception {
		Lobby lobby = Host.startLobby();
		Game game = Host.startGame(lobby).get();
		Host.emptyBoard(game);
		// Definitions are switched back on in the finally block because the server state outlives
		// this test.
		Servers.definitions(false);
		try {
			Host.form(game, 0, "O", "WL");
			GameOverDialog gameOver = Host.endGame(game);
			String text = ((TextView) gameOver.findViewById(R.id.text)).getText().toString();
			// With the service failing, OWL is still listed, with its score and no definition, and
			// the progress still completes 1/1.
			assertTrue(text, text.endsWith("\n\nOWL (" + Word.getScore("OWL") + "p)"));
			assertEquals("1/1 ", ((TextView) gameOver.findViewById(R.id.progressText)).getText().toString());
		} finally {
			Servers.definitions(true);
		}
	}
}
