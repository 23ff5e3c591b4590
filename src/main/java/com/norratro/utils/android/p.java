package com.norratro.utils.android;

import android.util.Log;

/**
 * Log helper: a for debug, b for errors.
 */
public final class p {
	private static final String TAG = "norratro";

	public static void a(String msg) {
		Log.d(TAG, msg);
	}

	public static void b(String msg) {
		Log.e(TAG, msg);
	}
}
