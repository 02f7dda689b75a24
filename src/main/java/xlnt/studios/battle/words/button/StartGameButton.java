/*
 * Lobby button that starts a single-player game through Lobby; touches within a third of its
 * height outside the rect also count.
 */
package xlnt.studios.battle.words.button;

import android.app.Activity;
import android.graphics.Rect;

import xlnt.studios.battle.words.activity.Lobby;

public class StartGameButton extends Button{

	public StartGameButton(Activity activity, Rect r) {
		super(activity, r.left, r.top, r.right, r.bottom);
		easierToClick = r.height()/3;
	}

	@Override
	public void doClick() {
		((Lobby)activity).buttonSinglePlayer();
	}

}
