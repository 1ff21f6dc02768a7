// Stand-in for the Amazon try-and-buy billing screen: it answers unpaid, like TryAndBuyManagerActivity.
package com.cyleren.android.tryAndBuy.amazon;

import com.cyleren.android.tryAndBuy.TryAndBuyManagerActivity;

public class TryAndBuyAmazonActivity extends TryAndBuyManagerActivity {
}
