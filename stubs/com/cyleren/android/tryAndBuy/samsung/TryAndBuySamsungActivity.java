// Stand-in for the Samsung try-and-buy billing screen: it answers unpaid, like TryAndBuyManagerActivity.
package com.cyleren.android.tryAndBuy.samsung;

import com.cyleren.android.tryAndBuy.TryAndBuyManagerActivity;

public class TryAndBuySamsungActivity extends TryAndBuyManagerActivity {
}
