/*
 * Hidden achievement that is earned by playing one of four single action-star names. It is also
 * earned by playing one half of a two-word name when the other half is already taken, e.g. DAMME
 * after VAN. All of its names are offered to the dictionary so they can be played. It keeps no
 * state.
 */
package xlnt.studios.battle.words.achievement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionHero implements Achievement{

	final List<String> singleWords = Arrays.asList("RAMBO","STATHAM","DOLPH","ARNOLD");
	/**
	 * Read as consecutive pairs, so the order matters: JET/LI, VAN/DAMME, CHUCK/NORRIS,
	 * BRUCE/WILLIS, TERRY/CREWS.
	 */
	final List<String> doubleWords = Arrays.asList("JET","LI","VAN","DAMME","CHUCK","NORRIS","BRUCE","WILLIS","TERRY","CREWS");

	@Override
	public String getID() {
		return "Actionhero";
	}

	@Override
	public String getName() {
		return "Expandables";
	}

	@Override
	public String getDescription() {
		return "Yippie-ki-yay heroes";
	}

	@Override
	public int getScore() {
		return 50;
	}

	@Override
	public boolean testWordForAchievement(String word, List<String> takenWords) {
		if(singleWords.contains(word))
			return true;

		return AchievementUtils.isPairsInList(word, takenWords, doubleWords);
	}

	@Override
	public void setWordAsTestedByPlayer(String word, List<String> takenWords) {
		;
	}

	@Override
	public void setInternalData(String data) {}

	@Override
	public String getInternalData() {
		return null;
	}

	@Override
	public boolean isHidden() {
		return true;
	}

	@Override
	public List<String> getWordsToAddToDictionary() {
		ArrayList<String> result = new ArrayList<String>();
		result.addAll(singleWords);
		result.addAll(doubleWords);
		return result;
	}

}
