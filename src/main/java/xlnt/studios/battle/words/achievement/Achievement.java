/*
 * Contract for one achievement: identity and score, a test and a hook run for each played word,
 * persisted string state, visibility, and extra dictionary words.
 */
package xlnt.studios.battle.words.achievement;

import java.util.List;

public interface Achievement {
	String getID();
	String getName();
	String getDescription();
	int getScore();

	
	boolean testWordForAchievement(String word,List<String> takenWords);
	void setWordAsTestedByPlayer(String word,List<String> takenWords);

	void setInternalData(String data);
	String getInternalData();
	
	public boolean isHidden();

	List<String> getWordsToAddToDictionary();

}
