package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Small replacement for the AppRate library, which is not served here. It counts launches and
 * the day of the first one in its own preferences, and once both minimums are reached asks the
 * user to rate the app.
 */
public class AppRate implements DialogInterface.OnClickListener {
	private static final String PREFERENCES = "apprate";
	private static final String LAUNCHES = "launches";
	private static final String FIRST_LAUNCH = "first_launch";
	private static final String DONT_ASK = "dont_ask";
	private static final String CRASHED = "crashed";

	private final Activity activity;
	private final SharedPreferences preferences;
	private boolean showIfAppHasCrashed = true;
	private long minDaysUntilPrompt = 0;
	private long minLaunchesUntilPrompt = 0;

	public AppRate(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public AppRate setShowIfAppHasCrashed(boolean show) {
		showIfAppHasCrashed = show;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long days) {
		minDaysUntilPrompt = days;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long launches) {
		minLaunchesUntilPrompt = launches;
		return this;
	}

	public void init() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (!(previous instanceof CrashRecorder)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(previous));
		}
		if (preferences.getBoolean(DONT_ASK, false)
				|| (!showIfAppHasCrashed && preferences.getBoolean(CRASHED, false))) {
			return;
		}
		long launches = preferences.getLong(LAUNCHES, 0) + 1;
		long firstLaunch = preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis());
		preferences.edit().putLong(LAUNCHES, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();
		if (launches >= minLaunchesUntilPrompt
				&& System.currentTimeMillis() - firstLaunch >= minDaysUntilPrompt * 24 * 60 * 60 * 1000) {
			new AlertDialog.Builder(activity)
					.setTitle("Rate this app")
					.setMessage("If you enjoy playing, please take a moment to rate it. Thanks for your support!")
					.setPositiveButton("Rate", this)
					.setNeutralButton("Later", this)
					.setNegativeButton("No, thanks", this)
					.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
		}
		if (which != DialogInterface.BUTTON_NEUTRAL) {
			preferences.edit().putBoolean(DONT_ASK, true).commit();
		}
		dialog.dismiss();
	}

	private class CrashRecorder implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		CrashRecorder(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			preferences.edit().putBoolean(CRASHED, true).commit();
			if (previous != null) {
				previous.uncaughtException(thread, throwable);
			}
		}
	}
}
