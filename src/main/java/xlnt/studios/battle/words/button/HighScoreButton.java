/*
 * Lobby button for high scores; doClick casts the activity to Lobby, so it must be built with a
 * Lobby activity.
 */
package xlnt.studios.battle.words.button;

import android.app.Activity;
import android.graphics.Rect;

import xlnt.studios.battle.words.activity.Lobby;

public class HighScoreButton extends Button {

	public HighScoreButton(Activity activity, Rect r) {
		super(activity, r.left, r.top, r.right, r.bottom);
		easierToClick = r.height()/3;
	}

	@Override
	public void doClick() {
		((Lobby)activity).buttonHighScore();
	}

}
