/*
 * Earned by a word of exactly the given length and scores length times 10, e.g. 8 letters gives
 * 80. Its ID embeds the length, so the instances for lengths 2 through 8 stay distinct.
 */
package xlnt.studios.battle.words.achievement;

import java.util.List;

public class WordLength implements Achievement{
	int length;
	public WordLength(int length) {
		this.length = length;
	}

	@Override
	public String getID() {
		return "WordLength"+length;
	}

	@Override
	public String getName() {
		return "Letter Frenzy "+length;
	}

	@Override
	public String getDescription() {
		return "Created a word with "+length+ " characters";
	}

	@Override
	public int getScore() {
		return length*10;
	}

	@Override
	public boolean testWordForAchievement(String word,List<String> takenWords) {
		// Exact match only, so a word longer than every configured length earns none of these.
		return word.length() == length;
	}

	@Override
	public void setWordAsTestedByPlayer(String word,List<String> takenWords) {
		;
	}

	@Override
	public void setInternalData(String data) {
	}

	@Override
	public String getInternalData() {
		return null;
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
