// Stand-in for the try-and-buy billing screen: it answers unpaid, so play is never allowed.
package com.cyleren.android.tryAndBuy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TryAndBuyManagerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("isAllowedToPlay", false));
		finish();
	}
}
