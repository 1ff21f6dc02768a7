// Stand-in for the Amazon donation screen: nothing is bought, like DonationActivity.
package com.cyleren.android.donate.amazon;

import com.cyleren.android.donate.DonationActivity;

public class DonationAmazonActivity extends DonationActivity {
}
