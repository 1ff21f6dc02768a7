// Stand-in for the AppsFlyer SDK: it only logs.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	public static void setAppsFlyerKey(String key) {
	}

	public static void sendTracking(Context context) {
		Log.i("AppsFlyer", "tracking");
	}
}
