// Stand-in for the tracking engine: it only logs.
package com.cyleren.android.trackingengine;

import android.content.Context;
import android.util.Log;

public class CylerenTrackingManager {
	public static void process(Context context) {
		Log.i("CylerenTracking", "process");
	}

	public static void invalidate() {
		Log.i("CylerenTracking", "invalidate");
	}
}
