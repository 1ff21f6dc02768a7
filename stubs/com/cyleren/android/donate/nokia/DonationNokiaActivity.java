// Stand-in for the Nokia donation screen: nothing is bought, like DonationActivity.
package com.cyleren.android.donate.nokia;

import com.cyleren.android.donate.DonationActivity;

public class DonationNokiaActivity extends DonationActivity {
}
