package com.google.android.apps.analytics.easytracking;

import android.app.ListActivity;

/**
 * Stand-in for the Google Analytics tracked list activity: a plain ListActivity that tracks
 * nothing.
 */
public class TrackedListActivity extends ListActivity {
}
