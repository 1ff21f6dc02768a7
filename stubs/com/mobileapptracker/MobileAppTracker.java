// Stand-in for the MobileAppTracker SDK: it only logs.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
	private static MobileAppTracker instance = new MobileAppTracker();

	public static void init(Context context, String advertiserId, String conversionKey) {
		Log.i("MobileAppTracker", "init");
	}

	public static MobileAppTracker getInstance() {
		return instance;
	}

	/**
	 * Empty here; the real SDK takes referrer data from the activity.
	 */
	public void setReferralSources(Activity activity) {
	}

	public void measureSession() {
		Log.i("MobileAppTracker", "session");
	}
}
