/*
 * Hidden achievement that is earned by playing a single hero name, or one half of a two-part hero
 * name when the other half is already taken. All listed words, repeats included, are offered to
 * the dictionary so they can be played. It keeps no state.
 */
package xlnt.studios.battle.words.achievement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuperHero implements Achievement{

	final List<String> singleWords = Arrays.asList("THOR","HULK","ELECTRA","XAVIER","ZORRO","SHEENA","FLASH","ROBIN");
	/**
	 * Read as consecutive pairs, e.g. GREEN/LANTERN and SUPER/MAN. MAN and WOMAN close several
	 * pairs, so playing MAN matches when any of SUPER, BAT, IRON, AQUA or SPIDER is taken.
	 */
	final List<String> doubleWords = Arrays.asList("GREEN","LANTERN","SUPER","MAN","BAT","MAN","DARE","DEVIL","CAT","WOMAN","IRON","MAN","HUMAN","TORCH","CAPTAIN","AMERICA","AQUA","MAN","WONDER","WOMAN","SPIDER","MAN");

	@Override
	public String getID() {
		return "Superhero";
	}

	@Override
	public String getName() {
		return "With great power!";
	}

	@Override
	public String getDescription() {
		return "Forged a Superhero name by pure will";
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
	public void setInternalData(String data) {
	}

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
