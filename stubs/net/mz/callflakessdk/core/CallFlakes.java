// Stand-in for the CallFlakes SDK: it only logs.
package net.mz.callflakessdk.core;

import android.content.Context;
import android.util.Log;

public class CallFlakes {
	public CallFlakes(Context context) {
	}

	public void initCallFlakes(String url) {
		Log.i("CallFlakes", "init " + url);
	}
}
