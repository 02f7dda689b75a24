/*
 * Shows a full-screen list of achievements, with the player's achievement point total added to the
 * title line. onCreate loads the achievement store and sets the game font on the title. It then
 * binds an empty row list to a RowAdapter and fills that list through getAchievements. Each row
 * pairs an achievement's name and score text with a flag that says whether it is taken, and the
 * adapter draws untaken rows faded.
 */
package xlnt.studios.battle.words.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;

import java.util.ArrayList;
import java.util.Vector;

import xlnt.studios.battle.words.R;
import xlnt.studios.battle.words.Resources;
import xlnt.studios.battle.words.achievement.Achievement;
import xlnt.studios.battle.words.achievement.Achievements;

public class AchievementsActivity extends TrackedListActivity {
		
	/**
	 * Shared by reference with rowAdapter: first.first is the name, first.second the score as
	 * text, and second is true when the achievement is taken. It stays null until onCreate builds
	 * it.
	 */
	private ArrayList<Pair<Pair<String,String>, Boolean>> rows = null;
	private RowAdapter rowAdapter;
	private Achievements achievements = new Achievements();
	/**
	 * Game font, loaded once in onCreate and reused for the title and every row view.
	 */
	private Typeface tf;
		       	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Loaded before the title is built, because the point total appended there comes from this
	    // store.
	    achievements.load(getApplicationContext());
	    
	    this.getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    setContentView(R.layout.achievements);
	    this.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    
	    tf = Typeface.createFromAsset(getAssets(), Resources.GAME_FONT_PATH);
        TextView title = (TextView)findViewById(R.id.achievementstitle);
	    title.setTypeface(tf);
		// For example, a title reading Achievements with 40 points becomes "Achievements (40p)".
		title.setText(title.getText() + " (" +
				achievements.getAchievementPoints() + "p)");
	    
	    this.rows = new ArrayList<Pair<Pair<String,String>, Boolean>>();
        // The adapter holds this same list object, so rows added to it later show up once
        // notifyDataSetChanged is called.
        this.rowAdapter = new RowAdapter(this, R.layout.achievementsrow, rows);
        setListAdapter(this.rowAdapter);
        
        getAchievements();
	}

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }
    
    private void getAchievements() {
    	// Rows are made only for achievements returned here; each one's taken state is then looked
    	// up in listOfTakenAchievements.
    	Vector<Achievement> achievementList = achievements.listOfNonHiddenOrTakenAchievements(); 
    	for (Achievement a : achievementList) {
        	this.rows.add(new Pair(new Pair<String, String>(a.getName(),
        			String.valueOf(a.getScore())), achievements.listOfTakenAchievements().contains(a)));
    	}
    	// Needed because rows were added to the backing list directly, not through the adapter's
    	// add methods.
    	this.rowAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Turns one row pair into a name and score line, and reuses convertView when the list hands
	 * one back.
	 */
	private class RowAdapter extends ArrayAdapter<Pair<Pair<String,String>, Boolean>> {
		private ArrayList<Pair<Pair<String,String>, Boolean>> items;
		private int textViewResourceId;

        public RowAdapter(Context context, int textViewResourceId, ArrayList<Pair<Pair<String,String>, Boolean>> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                this.textViewResourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = 
						(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(textViewResourceId, null);
                }
                Pair<Pair<String,String>, Boolean> hsr = items.get(position);
                if (hsr != null) {
                	TextView tl = (TextView)v.findViewById(R.id.name);
                	TextView tr = (TextView)v.findViewById(R.id.score);

                	// Untaken achievements get alpha 100 of 255 on both texts. Taken ones are set
                	// back to full alpha 255, which matters because a recycled view may still
                	// carry the faded colour from an earlier row.
                	if (!hsr.second) {
                		ColorStateList csl = tl.getTextColors().withAlpha(100);
                		tl.setTextColor(csl);
                		tr.setTextColor(csl);
                	} else {
                		ColorStateList csl = tl.getTextColors().withAlpha(255);
                		tl.setTextColor(csl);
                		tr.setTextColor(csl);
                	}
                	
                    if (tl != null) {
                   		tl.setTypeface(tf);
                        tl.setText(hsr.first.first);                            
                    }
                    if (tr != null) {
                    	tr.setTypeface(tf);
                    	tr.setText(hsr.first.second);
                    }
                }
                return v;
        }
	}
}
