/*
 * Keeps a process-wide word counter in static fields, loaded from and written to private shared
 * preferences; counts made before initialize are overwritten by the stored total.
 */
package xlnt.studios.battle.words.statistics;

import android.content.Context;
import android.content.SharedPreferences;

public class Statistics {
	
	final static String STATISTICS = "Statistics";
	final static String NUMBER_OF_WORDS_TAKEN = "NumberOfWordsTaken";

	
	public static void oneWordTaken() {
		numberOfWordsTaken++;
	}

	public static long numberOfWordsTaken;
	public static int numberOfStepsThisRound;
	
	public static void initialize(Context context) {
		SharedPreferences settings = context.getSharedPreferences(STATISTICS, Context.MODE_PRIVATE);
		numberOfWordsTaken = settings.getLong(NUMBER_OF_WORDS_TAKEN, 0);
		// The per-round step count is not persisted, so it restarts at zero here.
		numberOfStepsThisRound = 0;
	}
	
	public static boolean save(Context context) {
		SharedPreferences settings = context.getSharedPreferences(STATISTICS, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
	    ed.putLong(NUMBER_OF_WORDS_TAKEN, numberOfWordsTaken);
	    // commit writes synchronously and returns false when the write fails.
	    return ed.commit();
	}
	
}
