/*
 * Shows the high score list and lets the player report an offensive nickname by email. onCreate
 * sets up a fullscreen window with the game font and binds an empty list to RowAdapter. It then
 * starts a background thread that runs fetchHighScores while a progress dialog covers the screen.
 * fetchHighScores stores the database result in rows and posts returnRes to the UI thread, which
 * copies each pair into the adapter and dismisses the dialog. Each pair holds a nickname (first)
 * and a score string (second), and getView puts the rank in front of the nickname.
 */
package xlnt.studios.battle.words.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;

import java.util.ArrayList;

import xlnt.studios.battle.words.HighScoreDatabase;
import xlnt.studios.battle.words.R;
import xlnt.studios.battle.words.Resources;

public class HighScore extends TrackedListActivity
{

	private Typeface tf;
	private RowAdapter rowAdapter;
	private Runnable viewRows;
	private ProgressDialog progressDialog = null;
	/**
	 * Starts as the list handed to the adapter; fetchHighScores then points it at the fetched
	 * list, whose entries returnRes copies into the adapter's own list.
	 */
	private ArrayList<Pair<String, String>> rows = null;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title feature has to be requested before setContentView below, because Android
		// throws if it is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.highscore);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		tf = Typeface.createFromAsset(getAssets(), Resources.GAME_FONT_PATH);
		TextView tv = (TextView)findViewById(R.id.highscoretitle);
		tv.setTypeface(tf);
		
		rows = new ArrayList<Pair<String, String>>();
		rowAdapter = new RowAdapter(this, R.layout.row, rows);
		setListAdapter(rowAdapter);
		
		viewRows = new Runnable()
		{
			public void run() 
			{
				fetchHighScores();
			}
		};
		
		Thread thread =  new Thread(null, viewRows, "FetchHighScores");
		thread.start();
		// Shown right after the thread starts; it stays until returnRes dismisses it, or until
		// Back closes both the dialog and the activity.
		progressDialog = ProgressDialog.show(HighScore.this, "Please wait...", "Retrieving high scores...", false);
		progressDialog.setOnKeyListener(
				new OnKeyListener()
				{
			
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
				{
					if(KeyEvent.KEYCODE_BACK == keyCode)
					{
						dialog.dismiss();	
						HighScore.this.finish();
					}
					// Returning false leaves the key event unconsumed, so the dialog's default key
					// handling still runs after this listener.
					return false;
				}
			}
		);
	}
		
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		// The row's view holds the rank prefix set in getView, so the bare nickname is taken from
		// the adapter's item instead.
		final String nickname = rowAdapter.getItem(position).first;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure that you want to report this nickname as offensive?");
		builder.setTitle("Report offensive nickname");
		builder.setPositiveButton("Yes, report!", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				Resources.d("Reporting " + nickname);
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"report@mailhost.example"}); 
				intent.putExtra(Intent.EXTRA_SUBJECT, "Report of offensive nick name");
				intent.putExtra(Intent.EXTRA_TEXT, "\"" + nickname + "\"\nThank you for this information!");
				
				try
				{					
					// The chooser lists the apps that handle ACTION_SEND, and the catch shows a
					// toast when no app can take the intent.
					startActivity(Intent.createChooser(intent, "Send mail..."));
				}
				catch (ActivityNotFoundException ex) 
				{
					Toast.makeText(HighScore.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNegativeButton("No, cancel!", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				Resources.d("Not reporting " + nickname);
			}
		});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
		super.onListItemClick(l, v, position, id);
	}
	
	private void fetchHighScores() 
	{
		rows = HighScoreDatabase.getAllHighScores();
		runOnUiThread(returnRes);
	}

	private Runnable returnRes = new Runnable() 
	{
		public void run() 
		{
			// A null or empty result leaves the list empty, but the dialog is still dismissed
			// below so the screen is not left blocked.
			if(rows != null && rows.size() > 0)
			{
				rowAdapter.notifyDataSetChanged();
				for(int i = 0; i < rows.size();i++)
				{
					// add appends to the list the adapter was built with, which is the same list
					// as RowAdapter.items, so getView sees each entry. Three fetched pairs become
					// rows "1. name", "2. name" and "3. name".
					rowAdapter.add(rows.get(i));
				}
			}
			progressDialog.dismiss();
			rowAdapter.notifyDataSetChanged();
		}
	};
	
	private class RowAdapter extends ArrayAdapter<Pair<String, String>> 
	{
		/**
		 * The same list object passed to the ArrayAdapter constructor, so it reflects entries
		 * appended through add.
		 */
		private ArrayList<Pair<String, String>> items;
	
		public RowAdapter(Context context, int textViewResourceId,
				ArrayList<Pair<String, String>> items) 
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}
	
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			// Reuses a recycled row view when the ListView supplies one and inflates R.layout.row
			// only when it does not.
			if (v == null) 
			{
				LayoutInflater vi =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}
			Pair<String, String> hsr = items.get(position);
			
			if(hsr != null) 
			{
				TextView tl = (TextView) v.findViewById(R.id.name);
				TextView tr = (TextView) v.findViewById(R.id.score);
				
				if (tl != null) 
				{
					tl.setTypeface(tf);
					// The rank is position + 1, so position 0 shows "1. " before the nickname.
					tl.setText((position + 1) + ". " + hsr.first);
				}
				if(tr != null) 
				{
					tr.setTypeface(tf);
					tr.setText(hsr.second);
				}
			}
			return v;
		}
	}
}
