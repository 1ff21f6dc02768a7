// Stand-in for the ad SDK's interstitial view (an ad service: no ads are fetched). Caching
// succeeds half a second later on the main thread; showAd lays a plain placeholder ad with a Close button over
// the activity, and closing it, or back, dismisses it.
package com.cyleren.android.ads.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyleren.android.ads.common.CylerenAdListener;

public class CylerenAdView {
	public static final int UX_INTERSTITIAL = 1;

	private Context context;
	private CylerenAdListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());
	private FrameLayout adLayout;

	public CylerenAdView(Context context, String zoneId, int ux) {
		this.context = context;
	}

	public void setAdListener(CylerenAdListener listener) {
		this.listener = listener;
	}

	public void cacheAd() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.adViewDidCacheAd(CylerenAdView.this);
			}
		}, 500);
	}

	public void cacheAdWithOrientation(int orientation) {
		cacheAd();
	}

	public void showAd() {
		adLayout = new FrameLayout(context);
		adLayout.setBackgroundColor(Color.rgb(40, 40, 120));
		TextView text = new TextView(context);
		text.setText("Ad");
		text.setTextColor(Color.WHITE);
		adLayout.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		adLayout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		((Activity) context).addContentView(adLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (listener != null) {
			listener.adViewDidLoadAd(this);
			listener.willPresentOverlay(this);
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onBackPressed() {
		if (adLayout == null) return;
		((ViewGroup) adLayout.getParent()).removeView(adLayout);
		adLayout = null;
		if (listener != null) listener.willDismissOverlay(this);
	}
}
