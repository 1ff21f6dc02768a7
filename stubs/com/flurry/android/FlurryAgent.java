// Stand-in for the Flurry analytics SDK: it only logs.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	public static void onStartSession(Context context, String key) {
		Log.i("Flurry", "start session");
	}

	public static void onEndSession(Context context) {
		Log.i("Flurry", "end session");
	}
}
