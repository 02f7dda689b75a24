/*
 * Hosts one round of play. onCreate loads statistics and achievements, feeds the achievement words
 * into Lobby.languageModule, and computes the board geometry in the shared Resources fields from
 * the screen size and the status box. It then creates the GameView and starts the music. The view
 * reports back through handler: a STOP_GAME message opens GameOverDialog for a result, and
 * onActivityResult passes that dialog's Restart flag on as this activity's own result before
 * finishing. weAreDead is cleared in onResume and set in onPause, so a game-over that arrives
 * while the activity is paused opens no dialog.
 */
package xlnt.studios.battle.words.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.google.android.apps.analytics.easytracking.TrackedActivity;

import xlnt.studios.battle.words.AchievementBox;
import xlnt.studios.battle.words.GameView;
import xlnt.studios.battle.words.Options;
import xlnt.studios.battle.words.Resources;
import xlnt.studios.battle.words.SoundEffects;
import xlnt.studios.battle.words.StatusBox;
import xlnt.studios.battle.words.achievement.Achievements;
import xlnt.studios.battle.words.statistics.Statistics;

public class Game extends TrackedActivity {  
	public GameView gameView;

	/**
	 * Message codes for handler; only STOP_GAME is acted on there.
	 */
	public static final int STOP_GAME = 0;
	public static final int PROGRESS_MAX = 1;
	public static final int PROGRESS_INCREASE = 2;
	public static final int PROGRESS_END = 3;
	
	public SoundEffects sound;

	public Achievements achivements = new Achievements();
	
	/**
	 * True from onPause until the next onResume; handler reads it to skip the game-over dialog.
	 */
	private boolean weAreDead = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 Resources.d("Game.onCreate()");
		 
		 Statistics.initialize(this.getApplicationContext());
		 
		 achivements.load(getApplicationContext());
		 
		 Lobby.languageModule.addWords(achivements.listOfWords());
	        
	     this.getWindow().setFlags(
		            WindowManager.LayoutParams.FLAG_FULLSCREEN,
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
	     
	     // The screen size goes to Resources before the status box and the map geometry below are
	     // computed.
	     Resources.init(
	    		 	getWindowManager().getDefaultDisplay().getWidth(),
	    			getWindowManager().getDefaultDisplay().getHeight());
	     
	     StatusBox statusBox = new StatusBox(this);
	     AchievementBox achivementBox = new AchievementBox(this, achivements);
	     
	     Resources.EDGE_X  = statusBox.statusBoxWidth + 8;
	     Resources.EDGE_Y  = statusBox.statusBoxHeight + 8;
	     // The map size in pixels is the cell count times cell size plus padding, widened by the
	     // status-box margin. For example, SIZE 40, PADDING 2, MAP_SIZE_X 8 and a status box 100
	     // wide give 42*8 + 108 = 444.
	     Resources.REAL_MAP_SIZE_X = (Resources.SIZE + Resources.PADDING) * Resources.MAP_SIZE_X;
	     Resources.REAL_MAP_SIZE_Y = (Resources.SIZE + Resources.PADDING) * Resources.MAP_SIZE_Y;
	     Resources.REAL_MAP_SIZE_X = Resources.REAL_MAP_SIZE_X + Resources.EDGE_X;
	     Resources.REAL_MAP_SIZE_Y = Resources.REAL_MAP_SIZE_Y + Resources.EDGE_Y;
	     // The scroll offset starts at zero for each new game, and onDestroy resets it as well.
	     Resources.OFFSET_X = 0;
	     Resources.OFFSET_Y = 0;
	     
	     Resources.d(
	    		 "Screen size: " + Resources.SCREEN_WIDTH + "x" + Resources.SCREEN_HEIGHT +
	    		 ", size: " + Resources.SIZE +
	    		 ", real: " + Resources.REAL_MAP_SIZE_X + "x" + Resources.REAL_MAP_SIZE_Y);
        // handler is passed in so the view can post STOP_GAME back to this activity.
        setContentView(gameView = new GameView(this, handler, statusBox, achivementBox));
        
	    sound = new SoundEffects(this);
	    sound.playMusic();
	}
	
	@Override
    protected void onResume(){
		super.onResume();
		Resources.d("Game.onResume()");
		sound.start();
		
		weAreDead = false;
	}

    @Override
	protected void onPause(){
		Resources.d("Game.onPause()");
		// Achievements and statistics are written out on every pause, so progress made so far is
		// stored whenever the activity leaves the foreground.
		achivements.save(this);
		Statistics.save(this);
		sound.stop();
		weAreDead = true;
		gameView.stopGameThread();
		if (!gameView.isPaused) {
			gameView.pauseGame();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Resources.d("Game.onDestroy()");
		Resources.OFFSET_X = 0;
		Resources.OFFSET_Y = 0;
		gameView.stopGameThread();
		gameView.recycle();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Resources.d("Game.onActivityResult()");
		boolean restart = false;
		if (Activity.RESULT_OK == resultCode) {
			// data is read only on RESULT_OK; any other result code leaves restart false.
			restart = data.getBooleanExtra("Restart", false);
		}
		Intent intent = new Intent();
		intent.putExtra("Restart", restart);
		// This activity always returns RESULT_OK, and the caller tells replay from exit by the
		// Restart extra.
		this.setResult(Activity.RESULT_OK, intent);		
		finish();
	}

    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case Game.STOP_GAME:
            {
            	Resources.d("Showing progress dialog...");
            	
            	// Skipped while paused, so no dialog is started from an activity in the
            	// background.
            	if (!weAreDead){
            		// The final score is reported as the event value.
            		EasyTracker.getTracker().trackEvent(
            				"GameOver", "Points", "", gameView.board.player.getScore());

            		Intent intent = new Intent().setClass(
            				Game.this, GameOverDialog.class);
            		intent.putStringArrayListExtra("found_words",
            				gameView.board.foundWordsString);
            		intent.putExtra("deviceID", Options.getDeviceID(Game.this));
            		intent.putExtra("points",  gameView.board.player.getScore());
            		// Request code 1. onActivityResult does not check it, since this is the only
            		// activity started for a result here.
            		startActivityForResult(intent, 1);
            	}

            	break;
            }
            }
        }
    };

}
