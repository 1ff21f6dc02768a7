// Stand-in for the Apsalar analytics SDK: it only logs.
package com.apsalar.sdk;

import android.content.Context;
import android.util.Log;

public class Apsalar {
	public static void startSession(Context context, String key, String secret) {
		Log.i("Apsalar", "start session");
	}
}
