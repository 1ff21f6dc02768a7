// Stand-in for the Nokia try-and-buy billing screen: it answers unpaid, like TryAndBuyManagerActivity.
package com.cyleren.android.tryAndBuy.nokia;

import com.cyleren.android.tryAndBuy.TryAndBuyManagerActivity;

public class TryAndBuyNokiaActivity extends TryAndBuyManagerActivity {
}
