/*
 * Base for on-screen buttons: subclasses give a rectangle and a click action, and callers test a
 * touch with wasClicked before calling doClick.
 */
package xlnt.studios.battle.words.button;

import android.app.Activity;

public abstract class Button {
	protected int easierToClick = 0;
	protected Activity activity;
	private int top, left, bottom, right;
	
	public Button(Activity activity, int left, int top, int right, int bottom) {
		this.activity = activity;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		
	}
	
	public boolean wasClicked(int x, int y) {
		// Inclusive bounds grown by easierToClick on every side; with the default 0 only the exact
		// rectangle matches.
		return x>=left-easierToClick && x<=right+easierToClick && y>=top-easierToClick && y<=bottom+easierToClick;
	}
	
	public abstract void doClick();

}
