// Stand-in for the donation billing screen: nothing is bought; it closes at once.
package com.cyleren.android.donate;

import android.app.Activity;
import android.os.Bundle;

public class DonationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
