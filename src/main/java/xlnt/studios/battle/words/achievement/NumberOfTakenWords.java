/*
 * Earned on the word that makes the total taken words exactly the threshold, read from a static
 * counter in Statistics. The test adds one, so it treats the current word as not yet counted. The
 * score is the threshold times 1.5 rounded down, e.g. 5 gives 5 + 2 = 7 and 1280 gives 1920.
 */
package xlnt.studios.battle.words.achievement;

import java.util.List;

import xlnt.studios.battle.words.statistics.Statistics;

public class NumberOfTakenWords implements Achievement {
	int nrOfWordsToTake;
	
	public NumberOfTakenWords(int length) {
		nrOfWordsToTake = length;
	}

	@Override
	public String getID() {
		return "NumberOfTakenWords"+nrOfWordsToTake;
	}

	@Override
	public String getName() {
		return "Word Fetish "+nrOfWordsToTake;
	}

	@Override
	public String getDescription() {
		return "Taken a total of "+nrOfWordsToTake+" words";
	}

	@Override
	public int getScore() {
		return nrOfWordsToTake + nrOfWordsToTake/2;
	}

	@Override
	public boolean testWordForAchievement(String word,List<String> takenWords) {
		// The check is equality, not at-least, so it fires only when the counter lands exactly on
		// the threshold.
		return Statistics.numberOfWordsTaken + 1 == nrOfWordsToTake;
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
