// Stand-in for the terms screen: it answers declined.
package com.cyleren.android.eula;

import android.app.Activity;
import android.os.Bundle;

public class CylerenTAndCActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
