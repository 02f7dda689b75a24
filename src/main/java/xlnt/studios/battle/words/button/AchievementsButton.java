/*
 * Lobby button that opens achievements; doClick casts the activity to Lobby, so it must be built
 * with one.
 */
package xlnt.studios.battle.words.button;

import android.app.Activity;
import android.graphics.Rect;

import xlnt.studios.battle.words.activity.Lobby;

public class AchievementsButton extends Button {
	
	public AchievementsButton(Activity activity, Rect r) {
		super(activity, r.left, r.top, r.right, r.bottom);
		// A 90-pixel-tall rect accepts touches up to 30 pixels outside each edge.
		easierToClick = r.height()/3;
	}

	@Override
	public void doClick() {
		((Lobby)activity).buttonAchievements();
	}
	
}
