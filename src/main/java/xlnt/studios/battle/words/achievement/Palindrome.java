/*
 * Earned by any word that reads the same in both directions; it keeps no state and adds no
 * dictionary words.
 */
package xlnt.studios.battle.words.achievement;

import java.util.List;

public class Palindrome implements Achievement{

	@Override
	public String getID() {
		return "Palindrome";
	}

	@Override
	public String getName() {
		return "Crazy Palindrome";
	}

	@Override
	public String getDescription() {
		return "Created a word that can be read the same way in either direction.";
	}

	@Override
	public int getScore() {
		return 50;
	}

	@Override
	public boolean testWordForAchievement(String word, List<String> takenWords) {
		// Compares each position with its mirror across the full length, e.g. ABA checks A=A, B=B,
		// A=A and passes; an empty or one-letter word also passes.
		for(int i=0;i<word.length();++i) {
			if(word.charAt(i)!=word.charAt(word.length()-i-1))
				return false;
		}
		return true;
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
		return "";
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public List<String> getWordsToAddToDictionary() {
		return null;
	}
}
