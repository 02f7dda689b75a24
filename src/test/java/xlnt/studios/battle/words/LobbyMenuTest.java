/*
 * Drives the Lobby's menu items and the settings they change. A two-letter word earns an
 * achievement that is counted in the Statistics preferences once the Game is torn down and shows
 * as taken in the achievements list. The options dialog mirrors the saved settings, and each tap
 * changes what a later Game does: sound, controls and vibration. Music playback is read from the
 * SoundEffects player through reflection, and Help opens a dialog while the share icon opens a
 * chooser.
 */
package xlnt.studios.battle.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import xlnt.studios.battle.words.activity.AchievementsActivity;
import xlnt.studios.battle.words.activity.Game;
import xlnt.studios.battle.words.activity.Lobby;

@RunWith(RobolectricTestRunner.class)
public class LobbyMenuTest {
	@Test
	public void aTwoLetterWordEarnsAnAchievementThatIsSavedAndListedAsTaken() throws Exception {
		Lobby lobby = Host.startLobby();
		ActivityController<Game> controller = Host.startGame(lobby);
		Game game = controller.get();
		Board board = Host.emptyBoard(game);
		Host.put(board, 0, 1, "O");
		Host.put(board, 0, 3, "X");

		// O is pushed from (0,2) down to... rather, the seal at (0,0) pushes O from y=1 to y=2, so
		// the column spells OX over y=2..3.
		Host.step(game, 0, 1);

		assertEquals("OX", board.foundWordsString.get(0));
		assertTrue(Host.drawnTexts(game.gameView).contains("Achievement Letter Frenzy 2 taken!"));
		// The word count is read only after the Game is paused, stopped and destroyed, the point
		// by which it must be stored under NumberOfWordsTaken.
		controller.pause().stop().destroy();
		assertEquals(1, lobby.getSharedPreferences("Statistics", 0).getLong("NumberOfWordsTaken", 0));

		Host.tapWord(Host.view(lobby), "ACHIEVEMENTS");
		AchievementsActivity achievements = Robolectric.buildActivity(AchievementsActivity.class,
				shadowOf(lobby).getNextStartedActivity()).setup().get();
		// With only Letter Frenzy 2 taken, the title totals 20 points.
		assertEquals("Achievements (20p)",
				((TextView) achievements.findViewById(R.id.achievementstitle)).getText().toString());
		ListView list = achievements.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name);
			// The unsigned shift takes the top ARGB byte as 0..255, so an opaque colour reads 255
			// rather than a negative number; taken entries are opaque and the rest sit at alpha
			// 100.
			int alpha = name.getCurrentTextColor() >>> 24;
			assertEquals(name.getText().toString(), name.getText().equals("Letter Frenzy 2") ? 255 : 100, alpha);
		}
	}

	@Test
	public void optionsShowTheSavedSettingsAndTheGameHonoursEachTap() throws Exception {
		Lobby lobby = Host.startLobby();
		Options.setMusic(lobby, false);
		Host.startGame(lobby);

		Host.tapWord(Host.view(lobby), "OPTIONS");
		ListView items = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
		// Item 0 mirrors the music setting switched off just above, and items 1 to 3 start
		// checked.
		assertFalse(items.isItemChecked(0));
		assertTrue(items.isItemChecked(1) && items.isItemChecked(2) && items.isItemChecked(3));
		items.performItemClick(null, 2, 2);
		// Clicking items 2 and 3 turns off sound effects and relative controls, as the Options
		// reads that follow confirm.
		items.performItemClick(null, 3, 3);
		assertFalse(Options.isSoundEffectsOn(lobby));
		assertFalse(Options.useRelativeControls(lobby));

		Game game = Host.startGame(lobby).get();
		// With relative controls off, the game draws direction labels such as "Up".
		assertTrue(Host.drawnTexts(game.gameView).contains("Up"));
		Board board = Host.emptyBoard(game);
		Host.put(board, 1, 0, "C");
		Host.put(board, 3, 0, "AT");
		// Under these controls, a tap 100 px right of the screen centre counts as a step right, so
		// the seal pushes C into place to form CAT.
		Host.tap(game.gameView, Resources.SCREEN_WIDTH / 2 + 100, Resources.SCREEN_HEIGHT / 2);
		assertEquals(Arrays.asList("CAT"), board.foundWordsString);
		Field pool = SoundEffects.class.getDeclaredField("sp");
		pool.setAccessible(true);
		SoundPool sounds = (SoundPool) pool.get(game.sound);
		// The private SoundPool is read by reflection; either none was created or it never played
		// the word sound R.raw.p.
		assertTrue(sounds == null || !shadowOf(sounds).wasResourcePlayed(R.raw.p));
		// Vibration still fires for the word, for 500 ms.
		assertEquals(500, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void musicPlaysInTheGameAndPlaysAgainAfterStopMusic() throws Exception {
		// Every media source reports a 60000 ms length with no preparation delay, so the music can
		// start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Game game = Host.startGame(Host.startLobby()).get();
		Field player = SoundEffects.class.getDeclaredField("mp");
		player.setAccessible(true);
		MediaPlayer music = (MediaPlayer) player.get(game.sound);
		// EMULATE makes calls in a wrong state behave as on a device instead of throwing.
		shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		assertTrue(music.isPlaying());

		game.sound.stopMusic();
		assertFalse(music.isPlaying());
		game.sound.playMusic();
		assertTrue(music.isPlaying());
	}

	@Test
	public void helpShowsItsDialogAndTheShareIconOpensAChooser() throws Exception {
		Lobby lobby = Host.startLobby();
		LobbyView view = (LobbyView) Host.view(lobby);

		Host.tapWord(view, "HELP");
		AlertDialog help = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertEquals("Help", shadowOf(help).getTitle().toString());

		Host.tap(view, view.shareRect.centerX(), view.shareRect.centerY());
		Intent chooser = shadowOf(lobby).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual share intent in EXTRA_INTENT, whose text is checked.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("It's better than pie!"));
	}
}
