package com.bugsense.trace;

import android.content.Context;

/**
 * Stand-in for the BugSense crash-report service, which is not served here. It reports nothing.
 */
public class BugSenseHandler {
	public static void initAndStartSession(Context context, String apiKey) {
	}
}
