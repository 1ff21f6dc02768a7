// Stand-in for the Fortumo try-and-buy billing screen: it answers unpaid, like TryAndBuyManagerActivity.
package com.cyleren.android.tryAndBuy.fortumo;

import com.cyleren.android.tryAndBuy.TryAndBuyManagerActivity;

public class TryAndBuyFortumoActivity extends TryAndBuyManagerActivity {
}
