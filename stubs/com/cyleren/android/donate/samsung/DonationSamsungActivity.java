// Stand-in for the Samsung donation screen: nothing is bought, like DonationActivity.
package com.cyleren.android.donate.samsung;

import com.cyleren.android.donate.DonationActivity;

public class DonationSamsungActivity extends DonationActivity {
}
