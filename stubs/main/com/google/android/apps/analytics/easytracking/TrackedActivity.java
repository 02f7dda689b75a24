package com.google.android.apps.analytics.easytracking;

import android.app.Activity;

/**
 * Stand-in for the Google Analytics tracked activity: a plain Activity that tracks nothing.
 */
public class TrackedActivity extends Activity {
}
