/*
 * Plays single moves on a board that Host has emptied and checks the game's rules. Pushing a
 * letter so it meets others in a row or column forms a word, which scores, extends the clock, is
 * listed and locks its letters. Words read backwards count, and pushes against the edge, another
 * letter or a locked letter leave the seal where it is. Pause freezes the clock and hides letters
 * until a tap. The game-over screen groups repeated words, and its buttons send results from the
 * dialog through Game to the Lobby, which the test forwards by hand.
 */
package xlnt.studios.battle.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xlnt.studios.battle.words.achievement.Achievement;
import xlnt.studios.battle.words.activity.Game;
import xlnt.studios.battle.words.activity.GameOverDialog;
import xlnt.studios.battle.words.activity.Lobby;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Test
	public void pushingABlockIntoPlaceFormsAWordThatScoresAddsTimeAndLocks() throws Exception {
		Game game = Host.startGame(Host.startLobby()).get();
		Board board = Host.emptyBoard(game);
		long startTime = board.startTime;

		// Host.form puts C at x=1, AT at x=3..4 and the seal at x=0, then steps right. C slides
		// into the gap at x=2, spelling CAT over x=2..4, and the seal follows into x=1, which
		// leaves that cell empty.
		Host.form(game, 0, "C", "AT");

		assertEquals(1, board.player.getX());
		assertFalse(board.bricks[1][0].exists());
		assertEquals(Word.getScore("CAT"), board.player.getScore());
		// The clock start moves later by half the score in whole seconds. CAT is worth 9 (the
		// game-over test shows 18 points for two), so 9/2 = 4 in integer division, which adds 4000
		// ms.
		assertEquals(startTime + Word.getScore("CAT") / 2 * 1000, board.startTime);
		assertEquals(Arrays.asList("CAT"), board.foundWordsString);
		for (int x = 2; x <= 4; x++) {
			assertFalse(board.bricks[x][0].isMovable());
		}
	}

	@Test
	public void wordsCountWhenReadBackwards() throws Exception {
		Game game = Host.startGame(Host.startLobby()).get();
		Board board = Host.emptyBoard(game);
		Host.put(board, 3, 0, "TA");
		Host.put(board, 6, 0, "C");
		board.player.setX(7);

		// The seal at x=7 pushes C from x=6 to x=5, so x=3..5 reads TAC left to right and CAT
		// right to left; locking x=5 shows the backward word was taken.
		Host.step(game, -1, 0);

		assertEquals(Arrays.asList("CAT"), board.foundWordsString);
		assertFalse(board.bricks[5][0].isMovable());
	}

	@Test
	public void aPalindromeScoresOnceAndOnlyAWordWithAnotherWordBackwardsEarnsDoubleTrouble() throws Exception {
		Game game = Host.startGame(Host.startLobby()).get();
		Board board = Host.emptyBoard(game);
		Host.put(board, 0, 1, "D");
		Host.put(board, 0, 3, "A");
		Host.put(board, 0, 4, "D");
		// The seal at (0,0) pushes D from y=1 to y=2, so the column reads D A D over y=2..4.
		// Although DAD reads the same both ways, it is listed and scored only once.
		Host.step(game, 0, 1);
		assertEquals(Arrays.asList("DAD"), board.foundWordsString);
		assertEquals(Word.getScore("DAD"), board.player.getScore());
		assertTrue(taken(game).contains("Crazy Palindrome"));
		assertFalse(taken(game).contains("Double Trouble"));

		// RAT is formed on row 7, and because TAR read backwards is also a word, both are listed
		// and Double Trouble is earned, which DAD alone did not earn.
		Host.form(game, 7, "R", "AT");
		assertEquals(Arrays.asList("DAD", "RAT", "TAR"), board.foundWordsString);
		assertTrue(taken(game).contains("Double Trouble"));
	}

	/**
	 * Names of the achievements the game's achievement box currently lists as taken.
	 */
	private static List<String> taken(Game game) {
		List<String> names = new ArrayList<String>();
		for (Achievement a : game.gameView.achievementBox.achievements.listOfTakenAchievements()) {
			names.add(a.getName());
		}
		return names;
	}

	@Test
	public void aBlockAgainstTheEdgeAnotherBlockOrALockedBlockStays() throws Exception {
		Game game = Host.startGame(Host.startLobby()).get();
		Board board = Host.emptyBoard(game);
		Host.put(board, 31, 0, "E");
		board.player.setX(30);
		// E sits in column 31, the board's edge for this case, so the seal at 30 stepping right
		// cannot push it and stays put.
		Host.step(game, 1, 0);
		assertEquals(30, board.player.getX());

		Host.put(board, 1, 5, "QZ");
		board.player.setX(0);
		board.player.setY(5);
		// Q at x=1 is backed by Z at x=2, so the push is refused and Q keeps its cell.
		Host.step(game, 1, 0);
		assertEquals(0, board.player.getX());
		assertEquals("Q", board.bricks[1][5].getLetter());

		Host.put(board, 1, 8, "Q");
		board.bricks[1][8].lock();
		board.player.setY(8);
		// A locked letter refuses the push just like an edge, even with free cells behind it.
		Host.step(game, 1, 0);
		assertEquals(0, board.player.getX());

		// Moving into an empty cell below needs no push, so the seal goes from y=8 to y=9.
		Host.step(game, 0, 1);
		assertEquals(9, board.player.getY());
	}

	@Test
	public void pauseStopsTheClockAndHidesTheLettersUntilATap() throws Exception {
		Game game = Host.startGame(Host.startLobby()).get();
		Board board = Host.emptyBoard(game);
		Host.put(board, 5, 5, "K");

		// A tap just inside the bottom-right corner toggles pause rather than moving the seal.
		Host.tap(game.gameView, Resources.SCREEN_WIDTH - 5, Resources.SCREEN_HEIGHT - 5);
		assertTrue(game.gameView.isPaused);
		float timeLeft = board.getTimeLeft();
		Thread.sleep(300);
		// After 300 ms asleep the remaining time must be exactly unchanged (delta 0) while paused.
		assertEquals(timeLeft, board.getTimeLeft(), 0);
		assertTrue(Host.drawnTexts(game.gameView).contains("Paused"));
		assertFalse(Host.drawnTexts(game.gameView).contains("K"));

		Host.tap(game.gameView, 100, 100);
		assertFalse(game.gameView.isPaused);
		// The resuming tap only unpauses: the seal stays at x=0 even though the tap lands on the
		// board.
		assertEquals(0, board.player.getX());
		assertTrue(Host.drawnTexts(game.gameView).contains("K"));
		Thread.sleep(300);
		assertTrue(board.getTimeLeft() < timeLeft);
	}

	@Test
	public void timeRunningOutShowsTheWordsAndRestartOpensANewGame() throws Exception {
		Lobby lobby = Host.startLobby();
		Game game = Host.startGame(lobby).get();
		Board board = Host.emptyBoard(game);
		Host.form(game, 0, "C", "AT");
		Host.form(game, 2, "C", "AT");
		assertEquals(Arrays.asList("CAT", "CAT"), board.foundWordsString);

		GameOverDialog dialog = Host.endGame(game);
		String text = ((TextView) dialog.findViewById(R.id.text)).getText().toString();
		// Two CATs at 9 points each give the 18 points in the headline.
		assertTrue(text, text.startsWith("You got 18 points!"));
		assertTrue(text, text.contains("\n2x CAT (18p)"));
		// Repeats are grouped into one "2x CAT (18p)" line, so splitting on CAT yields exactly two
		// pieces.
		assertEquals(1, text.split("CAT").length - 1);
		// The progress reads 1/1 for the one distinct word found; ServerTest shows 2/2 for two.
		assertEquals("1/1 ", ((TextView) dialog.findViewById(R.id.progressText)).getText().toString());

		dialog.findViewById(R.id.button_restart).performClick();
		// Robolectric does not pass activity results between activities on its own, so each result
		// is handed on explicitly: dialog to Game, then Game to Lobby.
		shadowOf(game).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertTrue(game.isFinishing());
		shadowOf(lobby).receiveResult(game.getIntent(), shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
		// Restart ends the Game, and the Lobby, on receiving its result, starts a fresh Game for a
		// result.
		assertEquals(Game.class.getName(), shadowOf(lobby).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void backFromGameOverReturnsToTheLobbyWithoutAGame() throws Exception {
		Lobby lobby = Host.startLobby();
		Game game = Host.startGame(lobby).get();
		GameOverDialog dialog = Host.endGame(game);

		dialog.findViewById(R.id.button_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		shadowOf(game).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		shadowOf(lobby).receiveResult(game.getIntent(), shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
		// Back from game over still returns RESULT_OK, but the Lobby starts nothing in reply.
		assertEquals(null, shadowOf(lobby).getNextStartedActivityForResult());
	}
}
