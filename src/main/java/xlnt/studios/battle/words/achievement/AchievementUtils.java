/*
 * Reads doubleWords as consecutive pairs and reports whether the word is one half of a pair whose
 * other half is already taken.
 */
package xlnt.studios.battle.words.achievement;

import java.util.List;

public class AchievementUtils {
	static public boolean isPairsInList(String word,
			List<String> takenWords,List<String> doubleWords) {
		// The size() - 1 bound skips an unpaired last entry.
		for (int i = 0; i < doubleWords.size() - 1; i+=2) {
			String s1= doubleWords.get(i);
			String s2= doubleWords.get(i+1);
			if ((s1.equals(word) && takenWords.contains(s2))
					|| (s2.equals(word) && takenWords.contains(s1)))
			{
				return true;
			}
		}
		return false;
	}
}
