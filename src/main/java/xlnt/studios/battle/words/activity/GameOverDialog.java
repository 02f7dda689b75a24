/*
 * Shows the end-of-game screen: the score, then each distinct found word with its count, its
 * points and one random dictionary definition, plus buttons to go back, restart or submit a high
 * score. onCreate reads the found words, score and device ID from the starting intent. It keeps
 * the buttons disabled for one second through a short AsyncTask and starts LoadDefinitionsTask.
 * That task builds one text block per word in the background and streams the defined words into
 * wordsAndDefinitions through onProgressUpdate. Words with no definition are collected separately
 * and appended after all the others in onPostExecute. The Back and Restart buttons return a
 * Restart flag to Game as the activity result.
 */
package xlnt.studios.battle.words.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.google.android.apps.analytics.easytracking.TrackedActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

import xlnt.studios.battle.words.Dictionary;
import xlnt.studios.battle.words.HighScoreDatabase;
import xlnt.studios.battle.words.Options;
import xlnt.studios.battle.words.R;
import xlnt.studios.battle.words.Resources;
import xlnt.studios.battle.words.Word;

public class GameOverDialog extends TrackedActivity {
	private int points;
	/**
	 * Number of distinct found words, used as the progress denominator.
	 */
	private int words;
	private TextView text;
	private ProgressBar progressBar;
	private TextView progressText;
	/**
	 * The text shown on screen. It starts with the score line and grows on the UI thread as
	 * definitions arrive.
	 */
	private StringBuilder wordsAndDefinitions;
	/**
	 * Filled only on the background thread, then appended to wordsAndDefinitions once, in
	 * onPostExecute.
	 */
	private StringBuilder wordsWithNoDefinitions;
	private String deviceID;
	/**
	 * Found words as sent by Game, with duplicates kept so each word's count can be taken.
	 */
	ArrayList<String> foundWordsString;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	setContentView(R.layout.gameover);
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        text = (TextView)findViewById(R.id.text);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressText = (TextView)findViewById(R.id.progressText);
        
        Intent intent = this.getIntent();
        foundWordsString = intent.getStringArrayListExtra("found_words");
        // Duplicates collapse here: found words A, B, A give words = 2.
        words = new HashSet<String>(foundWordsString).size();
        points = intent.getIntExtra("points", 0);
        deviceID = intent.getStringExtra("deviceID");
        
		// Disables the buttons, sleeps about one second off the UI thread, then enables them again
		// in onPostExecute.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				findViewById(R.id.button_restart).setEnabled(false);
				findViewById(R.id.button_back).setEnabled(false);
				// The submit button is hidden when there is no device ID or the score is zero, and
				// otherwise only disabled until the delay ends. onPostExecute repeats the same
				// test, so a hidden button is never enabled.
				if ("".equals(deviceID) || points == 0) {
					findViewById(R.id.button_submit_high_score).setVisibility(View.INVISIBLE);
				}
				else {
					findViewById(R.id.button_submit_high_score).setEnabled(false);
				}
			}
			
			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
	
			@Override
			protected void onPostExecute(Void result) {
				findViewById(R.id.button_restart).setEnabled(true);
				findViewById(R.id.button_back).setEnabled(true);
				if (!("".equals(deviceID) || points == 0)) {
					findViewById(R.id.button_submit_high_score).setEnabled(true);
				}
			}
		}.execute((Void) null);
        
        wordsAndDefinitions = new StringBuilder("You got " + points + " points!");
        wordsWithNoDefinitions = new StringBuilder();
        // Runs in the background and appends to the screen text as each defined word is processed.
        new LoadDefinitionsTask().execute((Void) null);
        
        // Gratulera scoret man kan få in i high score listan!
        if (!"".equals(deviceID) && points >= Resources.HIGH_SCORE_LIMIT) {
			Toast t = Toast.makeText(this, "Congratulations to a top 100 score! " +
					"Submit to enter the High Score list!", Toast.LENGTH_LONG);
			t.show();
        }
	}

	/**
	 * Reopens the submit dialog after a blank name. Because the message is queued, this runs only
	 * after the current onClick has returned.
	 */
	private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        		showSubmitHighScoreDialog();
        }
	};
	
	/**
	 * Shows the accumulated text and a counter such as "3/7 ", where done is the number of words
	 * processed so far and words is the distinct total.
	 */
	private void updateDialog(int done) {
        text.setText(wordsAndDefinitions);
        progressText.setText(
        		new StringBuilder().
        				append(done).append("/").
        				append(words).append(" ").toString());
	}

	/**
	 * Restart false tells Game to finish without starting a new round; buttonRestart sends true
	 * instead.
	 */
	public void buttonBack(View view) {
		Resources.d("GameOverDialog.buttonBack()");
		Intent intent = new Intent();
		intent.putExtra("Restart", false);
		this.setResult(Activity.RESULT_OK, intent);		
		finish();
	}
	
	public void buttonRestart(View view) {
		Resources.d("GameOverDialog.buttonRestart()");
		Intent intent = new Intent();
		intent.putExtra("Restart", true);
		this.setResult(Activity.RESULT_OK, intent);		
		finish();
	}
	
	public void buttonSubmit(View view) {
		Resources.d("GameOverDialog.buttonSubmit()");
		
		showSubmitHighScoreDialog();
	}
	
	private void showSubmitHighScoreDialog() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		View layout = layoutInflater.inflate(R.layout.submithighscore,
				(ViewGroup) findViewById(R.id.submitlayoutid));

		// Prefilled with the last nickname used, if there is one.
		final EditText editText = (EditText) layout.findViewById(R.id.editText1);

		String lastHighScoreNickname = Options.getLastHighScoreNickname(this);
		
		if (lastHighScoreNickname.length() > 0) {
			editText.setText(lastHighScoreNickname);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setTitle("Submit High Score of " + points + "p");
		
		builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {

				Options.setLastHighScoreNickname(
						GameOverDialog.this, editText.getText().toString());

				// A name made only of spaces counts as empty: a toast appears and the dialog opens
				// again through handler. Otherwise the score is sent with the untrimmed name and
				// the device ID.
				if (editText.getText() == null || editText.getText().toString().trim().equals("")) {
					Toast t = Toast.makeText(GameOverDialog.this, "Invalid name, try again!", Toast.LENGTH_LONG);
					t.show();

					handler.sendEmptyMessage(0);
				}
				else {
					HighScoreDatabase.addUserScore(
							editText.getText().toString(), points, deviceID);
				}
		}});
		
		// Cancel only closes the dialog.
		builder.setNegativeButton("Cancel", null);

		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Builds the per-word text on a background thread. onPreExecute, onProgressUpdate and
	 * onPostExecute run on the UI thread and are the only places that touch views.
	 */
	private class LoadDefinitionsTask extends AsyncTask<Void, StringBuilder, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			Resources.d("Loading definitions...");
			
			// Records handled words, so each distinct word is processed once even though
			// foundWordsString keeps duplicates.
			HashSet<String> doneWords = new HashSet<String>();
        	
        	int done = 0;
        	// One timestamp, taken before the loop, picks the definition index for every word as
        	// randTime modulo the number of definitions left. For example, randTime 1234 with 5
        	// definitions picks 1234 % 5 = 4.
        	long randTime = System.currentTimeMillis();
        	for (String word : foundWordsString) {
        		if (!doneWords.contains(word)) {
           			doneWords.add(word);
        		}
        		else {
        			continue;
        		}
        		// Counts how often this word was found; for example, CAT found twice gives count
        		// 2.
        		int count = 0;
        		for (String s : foundWordsString) {
        			if (s.equals(word)) {
        				count++;
        			}
        		}
        		
        		String occurrences = "";
        		if (count > 1) {
        			occurrences = new StringBuilder()
        					.append(count).append("x ").toString();
        		}
        		
        		// Looked up in lower case, whatever case the word was stored in.
        		Vector<String> definitions = Dictionary.getDefinitions(word.toLowerCase());
        		// The heading reads "\n2x CAT (6p)" when Word.getScore gives 3 for CAT and count
        		// is 2; a word found once has no "Nx " prefix.
        		StringBuilder wordAndDefinition =
        			new StringBuilder(new StringBuilder().
    					append("\n").
    					append(occurrences).
    					append(word).
    					append(" (").
    					append(Word.getScore(word) * count).append("p)").toString());
        		
        		/* Remove possible offensive defs */
        		Vector<String> toRemove = new Vector<String>();
        		// Drops any definition labelled offensive, vulgar or derogatory, and any other
        		// definition with an italic label followed by a period; each tag is checked in
        		// both spellings shown. Labels that are not recognised are also reported to
        		// analytics.
        		for (String str : definitions) {
       				if (str.contains("x3cix3eoffensivex3c/ix3e.") ||
       					str.contains("<i>offensive</i>.")) {
       					Resources.d("OFFENSIVE!! " + str);
       					toRemove.add(str);
       				}
       				else if (str.contains("x3cix3evulgarx3c/ix3e.") ||
      				         str.contains("<i>vulgar</i>.")) {
      					Resources.d("VULGAR!! " + str);
      					toRemove.add(str);
      				}
       				else if (str.contains("x3cix3ederogatoryx3c/ix3e.") ||
      				         str.contains("<i>derogatory</i>.")) {
      					Resources.d("DEROGATORY!! " + str);
      					toRemove.add(str);
      				}
       				else if ((str.contains("x3cix3e") && str.contains("x3c/ix3e.")) ||
	                         (str.contains("<i>") && str.contains("</i>."))) {
						Resources.d("POSSIBLY OFFENSIVE?? " + str);
					    EasyTracker.getTracker().trackEvent(
					    		"Definitions", "PossiblyOffensive2", str, 1);
						toRemove.add(str);
       				}
       				else {
       					Resources.d("Not offensive? " + str);
       				}
        		}
        		// Removal happens after the scan, because removing from a Vector while for-each
        		// iterates over it would throw ConcurrentModificationException.
        		for (String str : toRemove) {
        			definitions.remove(str);
        		}
        		
        		// Only words with at least one definition left are published now. The rest fall
        		// through to wordsWithNoDefinitions and do not advance the progress counter.
        		if (!definitions.isEmpty()) {
        			int random = (int)(randTime % definitions.size());
        			// A defined word gets an extra blank line before its heading, with its
        			// definition on the next line.
        			wordAndDefinition.insert(0, "\n");
        			wordAndDefinition.append(
        	    			new StringBuilder().
        	    				append("\n").
        	    				append(definitions.get(random)).toString());
        		
        		
	        		// Each loop below strips every occurrence of one tag, in either spelling, from
	        		// the heading and the definition; the last loop replaces x27 with an
	        		// apostrophe.
	        		int start = 0;
	
	        		String markup = "<em>";
	        		while ((start = wordAndDefinition.indexOf(markup)) > 0) {
	        	    	wordAndDefinition.replace(start, start + markup.length(), "");
	        	    }
	        		markup = "</em>";
	        		while ((start = wordAndDefinition.indexOf(markup)) > 0) {
	        	    	wordAndDefinition.replace(start, start + markup.length(), "");
	        	    }
	                markup = "x3cemx3e";
	        		while ((start = wordAndDefinition.indexOf(markup)) > 0) {
	        	    	wordAndDefinition.replace(start, start + markup.length(), "");
	        	    }
	        		markup = "x3c/emx3e";
	        		while ((start = wordAndDefinition.indexOf(markup)) > 0) {
	        	    	wordAndDefinition.replace(start, start + markup.length(), "");
	        	    }
	                markup = "<i>";
	        		while ((start = wordAndDefinition.indexOf(markup)) > 0) {
	        	    	wordAndDefinition.replace(start, start + markup.length(), "");
	        	    }
	        		markup = "</i>";
	        		while ((start = wordAndDefinition.indexOf(markup)) > 0) {
	        	    	wordAndDefinition.replace(start, start + markup.length(), "");
	        	    }
	        		markup = "x3cix3e";
	        		while ((start = wordAndDefinition.indexOf(markup)) > 0) {
	        	    	wordAndDefinition.replace(start, start + markup.length(), "");
	        	    }
	        		markup = "x3c/ix3e";
	        		while ((start = wordAndDefinition.indexOf(markup)) > 0) {
	        	    	wordAndDefinition.replace(start, start + markup.length(), "");
	        	    }
	        		markup = "x27";
	        		while ((start = wordAndDefinition.indexOf(markup)) > 0) {
	        	    	wordAndDefinition.replace(start, start + markup.length(), "'");
	        	    }
	        		// The word text and the running count travel together as StringBuilders
	        		// because that is the task's progress type; onProgressUpdate parses the count
	        		// back to an int.
	        		publishProgress(wordAndDefinition, new StringBuilder().append(++done));
	        		continue;
        		}
        		// Words without a definition are shown together after the rest
        		wordsWithNoDefinitions.append(wordAndDefinition);
        	}
			return null;
		}
		
        @Override
        protected void onPreExecute() {
          progressBar.setVisibility(View.VISIBLE);
          progressText.setVisibility(View.VISIBLE);
          // Shows "0/N " under the score line before any word is done.
          updateDialog(0);
          super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
          // Undefined words go after all the defined ones, set off by one newline.
          wordsAndDefinitions.append(wordsWithNoDefinitions.insert(0, "\n"));
          // The counter ends at the distinct total, even though only defined words advanced it
          // while the task ran.
          updateDialog(words);
          progressBar.setVisibility(View.INVISIBLE);
          progressText.setVisibility(View.INVISIBLE);
          super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(StringBuilder... values) {
    		// values[0] is the word block and values[1] the number of defined words so far.
    		wordsAndDefinitions.append(values[0]);
          updateDialog(Integer.parseInt(values[1].toString()));
          super.onProgressUpdate(values);
        }
	}
}
