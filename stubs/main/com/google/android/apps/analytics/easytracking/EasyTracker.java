package com.google.android.apps.analytics.easytracking;

/**
 * Stand-in for the Google Analytics EasyTracker, an analytics service that is not served here.
 * It sends nothing and records nothing.
 */
public class EasyTracker {
	private static final EasyTracker tracker = new EasyTracker();

	public static EasyTracker getTracker() {
		return tracker;
	}

	public void trackEvent(String category, String action, String label, int value) {
	}

	public void trackPageView(String page) {
	}
}
