/*
 * Lobby button that triggers the Lobby help handler; its touch margin is a third of the rect
 * height.
 */
package xlnt.studios.battle.words.button;

import android.app.Activity;
import android.graphics.Rect;

import xlnt.studios.battle.words.activity.Lobby;

public class HelpButton extends Button {

	public HelpButton(Activity activity, Rect r) {
		super(activity, r.left, r.top, r.right, r.bottom);
		easierToClick = r.height()/3;
	}

	@Override
	public void doClick() {
		((Lobby)activity).buttonHelp();
	}

}
