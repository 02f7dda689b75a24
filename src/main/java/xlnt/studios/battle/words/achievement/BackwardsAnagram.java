/*
 * Earned when a word read backwards is a different word accepted by the shared language module. It
 * keeps no state and adds no dictionary words.
 */
package xlnt.studios.battle.words.achievement;

import java.util.List;

import xlnt.studios.battle.words.activity.Lobby;

public class BackwardsAnagram implements Achievement{

	@Override
	public String getID() {
		return "BackwardsAnagram";
	}

	@Override
	public String getName() {
		return "Double Trouble";
	}

	@Override
	public String getDescription() {
		return "Created a word that can also be read backwards to produce a new word.";
	}

	@Override
	public int getScore() {
		return 50;
	}

	@Override
	public boolean testWordForAchievement(String word, List<String> takenWords) {
		// A palindrome does not earn this: its reverse is itself, not a new word.
		String reverse = new StringBuffer(word).reverse().toString();
		// Because of short-circuiting, the dictionary lookup runs only for words that differ from
		// their reverse.
		return !reverse.equals(word) && Lobby.languageModule.isAWord(reverse, false);
	}

	@Override
	public void setWordAsTestedByPlayer(String word, List<String> takenWords) {
		;
	}

	@Override
	public void setInternalData(String data) {
	}

	@Override
	public String getInternalData() {
		// Saved as empty internal data; setInternalData ignores whatever is loaded back.
		return "";
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public List<String> getWordsToAddToDictionary() {
		// Null means no extra words; listOfWords skips it.
		return null;
	}
}
