/*
 * Keeps the fixed list of achievements, the IDs the player has earned, and a points total. Every
 * played word is run through each achievement. A newly earned one adds its score, joins a display
 * queue, and is sent as an analytics event. The UI reads the head of the queue with
 * showAchievement and removes it with shownAchievement. save and load persist the earned IDs as
 * one delimited string, and each achievement's internal data under its own key, in a private
 * SharedPreferences file.
 */
package xlnt.studios.battle.words.achievement;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.apps.analytics.easytracking.EasyTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import xlnt.studios.battle.words.Resources;

public class Achievements {

	public static final String ACHIEVEMENTS = "Achievements";

	/**
	 * This order sets the order of every listing method. IDs must be unique because earned state
	 * and the load map are keyed by ID; WordLength2..8 and NumberOfTakenWords5..1280 stay
	 * distinct.
	 */
	Vector<Achievement> allAchievements = new Vector<Achievement>();
	HashSet<String> takenAchievements = new HashSet<String>();
	
	int achievementPoints = 0;
	
	public Vector<Achievement> achievementsToShow = new Vector<Achievement>();
	
	public Achievements(){
		allAchievements.add(new ActionHero());
		allAchievements.add(new BackwardsAnagram());
		allAchievements.add(new SuperHero());
		allAchievements.add(new Palindrome());

		int wordsSize[]={2,3,4,5,6,7,8};
		for(int n : wordsSize)
		{
			allAchievements.add(new WordLength(n));
		}
		int totalWords[]={5,10,20,40,80,160,320,640,1280};
		for(int n : totalWords)
		{
			allAchievements.add(new NumberOfTakenWords(n));
		}
	}


	
	public Vector<Achievement> testWordAndAddInAchievements(String word, List<String> takenWords)
	{
		Vector<Achievement> results = new Vector<Achievement>();
		
		for(Achievement a : allAchievements) {
			if(a.testWordForAchievement(word,takenWords))
			{
				// An achievement already earned is neither scored nor queued again.
				if(!takenAchievements.contains(a.getID())) {
					Resources.d("Taken Achievement: " + a.getName());
					takenAchievements.add(a.getID());
					achievementPoints += a.getScore();
					results.add(a);
					achievementsToShow.add(a);
					EasyTracker.getTracker().trackEvent(ACHIEVEMENTS, a.getID(), "", 1);
				}
			}

			// Runs for every achievement whether earned or not, and after the test, so the test
			// sees state from before this word.
			a.setWordAsTestedByPlayer(word,takenWords);
		}
		
		return results;
	}



	public Vector<Achievement> listOfTakenAchievements() {
		Vector<Achievement> result = new Vector<Achievement>();
		for(Achievement a : allAchievements) {
			if(takenAchievements.contains(a.getID()))
				result.add(a);
		}
		return result;
	}

	public Vector<Achievement> listOfNonHiddenOrTakenAchievements() {
		Vector<Achievement> result = new Vector<Achievement>();
		for(Achievement a : allAchievements) {
			if(!a.isHidden() || takenAchievements.contains(a.getID()))
				result.add(a);
		}
		return result;
	}

	public Vector<Achievement> listOfAchievements() {
		// Returns the field itself, not a copy.
		return allAchievements;
	}



	public void shownAchievement() {
		Resources.d("Removed Achievement");
		// Call only after showAchievement returned a name, because remove(0) on an empty Vector
		// throws.
		achievementsToShow.remove(0);
	}

	public String showAchievement() {
		if(!achievementsToShow.isEmpty())
			return achievementsToShow.get(0).getName();
		// An empty string signals that nothing is queued.
		return "";
	}

	/**
	 * Joins and splits the stored ID list, so an ID must not contain this sequence.
	 */
	private static final String split = "\u00e5\u00e4\u00f6\u00e4\u00e5";
	
	public void save(Context context){
		SharedPreferences settings = context.getSharedPreferences(ACHIEVEMENTS, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();

		ed.putString("taken",stringFromStringSet(takenAchievements));
		
		Resources.d("Writing achievements data:");
		for(Achievement a : allAchievements) {
			ed.putString("INTERNALDATA-" + a.getID(), a.getInternalData());
			Resources.d("INTERNALDATA-" + a.getID() + ", " + a.getInternalData());
		}
		
		ed.commit();	
	}
	
	private String stringFromStringSet(HashSet<String> set) {
		StringBuilder res = new StringBuilder();
		for(String s : set){
			// This leaves a trailing separator, and String.split drops the trailing empty piece on
			// load.
			res.append(s+split);
		}
		return res.toString();
	}
	
	private HashSet<String> stringSetFromString(String string) {
		HashSet<String> res = new HashSet<String>();
		// An empty stored value yields a set holding one empty string, which matches no ID.
		for(String s : string.split(split)) {
			res.add(s);
		}
		return res;
	}


	public int getAchievementPoints() {
		return achievementPoints;
	}

	public List<String> listOfWords() {
		Vector<String> res = new Vector<String>();

		for(Achievement a : this.allAchievements) {
			List<String> words=a.getWordsToAddToDictionary();
			if(words!=null)
				res.addAll(words);
		}
		return res;

	}
	
	public void load(Context context) {
		SharedPreferences settings = context.getSharedPreferences(ACHIEVEMENTS, Context.MODE_PRIVATE);

		// Points are added onto the current total rather than reset; on a fresh instance the total
		// equals the sum of the earned scores.
		takenAchievements = stringSetFromString(settings.getString("taken", ""));
		for(Achievement a : allAchievements) {
			if(takenAchievements.contains(a.getID()))
				achievementPoints+=a.getScore();
		}
		Map<String,Achievement> allAchievementsMap = new HashMap<String, Achievement>();
		for(Achievement a : allAchievements) {
			allAchievementsMap.put(a.getID(),a);
		}
		
		Resources.d("Values in storage:");
		for(String key : settings.getAll().keySet()) {
			Resources.d(key + ", " + settings.getString(key, ""));
			
			if(key.startsWith("INTERNALDATA-")) {
				String internalData = settings.getString(key, "");
				String achievementID = key.replaceFirst("INTERNALDATA-", "");
				Achievement a = allAchievementsMap.get(achievementID);
				// Stored keys for IDs that are not in the current list are skipped here.
				if(a != null) {
					a.setInternalData(internalData);
				}
			}
		}
	}

}
