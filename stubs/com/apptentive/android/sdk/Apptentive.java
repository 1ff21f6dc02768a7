// Stand-in for the Apptentive SDK: it shows nothing, so engage answers false.
package com.apptentive.android.sdk;

import android.app.Activity;

public class Apptentive {
	public static boolean engage(Activity activity, String event) {
		return false;
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}
}
