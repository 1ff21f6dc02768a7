// Stand-in for the BugSense crash reporter: it only logs.
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {
	public static void initAndStartSession(Context context, String key) {
		Log.i("BugSense", "start session");
	}

	public static void closeSession(Context context) {
		Log.i("BugSense", "close session");
	}
}
