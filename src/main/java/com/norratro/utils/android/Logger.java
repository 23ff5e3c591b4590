package com.norratro.utils.android;

import android.util.Log;

/**
 * Log helper: debug and error messages through android.util.Log.
 */
public final class Logger {
	private static final String TAG = "norratro";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
