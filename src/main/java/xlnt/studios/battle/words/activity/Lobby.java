/*
 * Main menu activity that hosts LobbyView and routes its button callbacks to the other screens.
 * onCreate passes the screen size to Resources. If the static languageModule is still null, it
 * starts loading the dictionary in the background, and in a separate task it sets
 * Resources.HIGH_SCORE_LIMIT from the high score list. A single-player game needs languageModule.
 * If it is not ready, buttonSinglePlayer sets waitingToStartSinglePlayer and shows the loading
 * dialog, and LoadDictionary.onPostExecute later dismisses that dialog and launches Game itself.
 * Game is started for a result so that a "Restart" extra can start another round.
 */
package xlnt.studios.battle.words.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.bugsense.trace.BugSenseHandler;
import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.tjeannin.apprate.AppRate;

import java.util.ArrayList;

import xlnt.studios.battle.words.HighScoreDatabase;
import xlnt.studios.battle.words.LanguageModule;
import xlnt.studios.battle.words.LobbyView;
import xlnt.studios.battle.words.Options;
import xlnt.studios.battle.words.Resources;

public class Lobby extends TrackedActivity 
{
	
	private LobbyView lobbyView;
	private ProgressDialog progressDialog;
	/**
	 * Set only when the player asks for a game before the dictionary has loaded;
	 * LoadDictionary.onPostExecute reads it on the UI thread.
	 */
	private boolean waitingToStartSinglePlayer = false;
	
	/**
	 * Static, so a dictionary loaded once stays available to later Lobby instances, and their
	 * onCreate skips the load.
	 */
	public static LanguageModule languageModule = null;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Resources.d("Lobby.onCreate()");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Passes the screen width and height to Resources.
		Resources.init(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());

		//Sets current view to the lobbyview.
		setContentView(lobbyView = new LobbyView(this));
		
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		
		loadDictionaryAndPrepareDialog();
		
		updateHighScoreLimit();
		
		new AppRate(this)
	    .setShowIfAppHasCrashed(false)
	    .setMinDaysUntilPrompt(3)
	    .setMinLaunchesUntilPrompt(5)
	    .init();
	}
	
	/*
	 * The languagemodule might not have finished loading until the user started a new game.
	 * This makes sure the user has a good experience and sees why they are waiting in case it takes too long.
	 */
	private long dictionaryLoadTime;
	/**
	 * Time the player pressed single player while the dictionary was still loading; together with
	 * dictionaryLoadTime it gives the two durations tracked in onPostExecute.
	 */
	private long userWaitTime;
	private void loadDictionaryAndPrepareDialog()
	{
		if(languageModule == null)
		{
			dictionaryLoadTime = System.currentTimeMillis();
			new LoadDictionary().execute(this);
			// The dialog is built here but not shown; buttonSinglePlayer shows it only if the
			// player starts a game before loading ends.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading dictionary...");
			// Not cancelable, so a waiting player cannot dismiss it; it closes only in
			// LoadDictionary.onPostExecute.
			progressDialog.setCancelable(false);
		}
	}
	
	private void trackVersionNumber()
	{
		String versionName;
		int versionCode;
		try 
		{
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// The event label is the version name and the value is the version code, both read
			// from this app's package info.
			EasyTracker.getTracker().trackEvent("Version", versionName, "", versionCode);
		} 
		catch(PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
	
	private void updateHighScoreLimit()
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params) 
			{
				ArrayList<Pair<String, String>> highScores = HighScoreDatabase.getAllHighScores();
    			// Only a list of at least 100 entries changes the limit; otherwise
    			// Resources.HIGH_SCORE_LIMIT keeps its current value. With 150 entries, the limit
    			// becomes the parsed score at index 99, the hundredth row.
    			if(highScores != null && highScores.size() >= 100)
    			{
    	    	    Resources.HIGH_SCORE_LIMIT = Integer.parseInt(highScores.get(99).second);
    			}
    			Resources.d("High score limit set to: " + Resources.HIGH_SCORE_LIMIT);
				return null;
			}
        	@Override
    	    protected void onPostExecute(Void result) 
        	{
        		// onPostExecute runs on the UI thread after doInBackground finishes, so version
        		// tracking follows the limit update.
        		trackVersionNumber();
        	}
		}.execute((Void)null);
	}
	
	protected void onDestroy() 
	{
		Resources.d("Lobby.onDestroy()");
		// The view's game thread is stopped before the activity is torn down.
		lobbyView.stopGameThread();
		super.onDestroy();
	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	Resources.d("Lobby.onActivityResult()");
    	boolean restart = false;
    	// Only a RESULT_OK result is read, and any other code leaves restart false. If Game
    	// finishes with RESULT_OK and Restart=true, buttonSinglePlayer starts a new round.
    	if(RESULT_OK == resultCode)
		{
			restart = data.getBooleanExtra("Restart", false);
		}
    	
    	if(restart)
    	{
    		buttonSinglePlayer();
    	}
    }
	
	/*
	 * Button pressed event. Everything that fires when a button in the lobby menu is pressed is in here.
	 */
	public void buttonSinglePlayer() 
	{
		Resources.d("buttonSinglePlayer()");

		// The lobby's thread is stopped in both branches, including the one that only waits for
		// the dictionary.
		lobbyView.stopGameThread();
		//Start a new game
		if(languageModule == null)
		{
			Resources.d("languagemodule == null, waiting for it to finish.");
			userWaitTime = System.currentTimeMillis();
			waitingToStartSinglePlayer = true;
			progressDialog.show();
		}
		else
		{
			Intent intent = new Intent().setClass(this, Game.class);
			// Request code 0 is the only one used, and onActivityResult does not check it.
			startActivityForResult(intent, 0);
		}
	}
    public void buttonHighScore()
	{
		Resources.d("highscore()");
		Intent intent = new Intent().setClass(this, HighScore.class);
		startActivity(intent);
	}
	public void buttonAchievements() 
	{
		Resources.d("achievements()");
		Intent intent = new Intent().setClass(this, AchievementsActivity.class);
		startActivity(intent);
	}
	public void buttonOptions() 
	{
		Resources.d("buttonOptions()");
		EasyTracker.getTracker().trackPageView("Options");
		new Options(this);
	}
	public void buttonHelp()
	{
		Resources.d("buttonHelp()");
		EasyTracker.getTracker().trackPageView("Help");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle("Help");
		builder.setMessage("This game is about creating as many words as possible, before the time runs out, by pushing ice blocks around with your seal.\n\nYou move to the right by pressing on the right side of the seal, to the left by pressing on the left side of the seal and the same goes for up and down.\n\nMade by PlayerOne and PlayerTwo @ Sample Games.\n\nDisclaimer:\nWe reserve the right to remove user submitted content (e.g. nicknames) that can be considered offensive, inappropriate, illegal, or in any way harmful.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
	           public void onClick(DialogInterface dialog, int id) 
	           {
					dialog.dismiss();
	           }
			});
		AlertDialog alert = builder.create();
		alert.show();
		// Setting the layout and fullscreen flags after show() makes the help dialog fill the
		// screen.
		alert.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public void buttonShare()
	{
		EasyTracker.getTracker().trackPageView("Share");
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Battle Words!");
		String shareMessage = "It's better than pie! " + "https://play.google.com/store/apps/details?id=xlnt.studios.battle.words";
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
		startActivity(Intent.createChooser(shareIntent, "Choose share method."));
	}
	
	private class LoadDictionary extends AsyncTask<Lobby, Void, Void>
	{
		@Override
		protected Void doInBackground(Lobby... params) 
		{
	    	// params[0] is the Lobby passed to execute. This runs off the UI thread and assigns
	    	// the static field once construction finishes.
	    	languageModule = new LanguageModule(params[0]);
			return null;
		}
        @Override
	    protected void onPostExecute(Void result) 
        {
        	// Milliseconds since loadDictionaryAndPrepareDialog started the load, cast to int for
        	// the event value.
        	int loadTime = (int)(System.currentTimeMillis() - dictionaryLoadTime);
        	EasyTracker.getTracker().trackEvent("LoadTime", "Dictionary", "", loadTime);
        	
        	if(waitingToStartSinglePlayer)
        	{
        		progressDialog.dismiss();
        		// Counts only the player's wait, from pressing single player to the end of
        		// loading. A press 1,000 ms into a load that ends at 3,500 ms gives 2,500.
        		loadTime = (int)(System.currentTimeMillis() - userWaitTime);
            	EasyTracker.getTracker().trackEvent("Definitions", "UserHadToWait", "", loadTime);
    			Intent intent = new Intent().setClass(Lobby.this, Game.class);
    			// Uses request code 0, the same as buttonSinglePlayer, so a restart result from
    			// this game still reaches onActivityResult.
    			startActivityForResult(intent, 0);
        	}
        	super.onPostExecute(result);
        }
	}
}
