// Stand-in for the Fortumo donation screen: nothing is bought, like DonationActivity.
package com.cyleren.android.donate.fortumo;

import com.cyleren.android.donate.DonationActivity;

public class DonationFortumoActivity extends DonationActivity {
}
