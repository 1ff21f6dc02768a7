// Stand-in for the ad SDK's listener interface (no registry serves the SDK).
package com.cyleren.android.ads.common;

import com.cyleren.android.ads.api.CylerenAdView;

public interface CylerenAdListener {
	void didInteractWithAd(CylerenAdView adView);

	void adViewDidLoadAd(CylerenAdView adView);

	void willPresentOverlay(CylerenAdView adView);

	void willDismissOverlay(CylerenAdView adView);

	void adViewDidCacheAd(CylerenAdView adView);

	CylerenAdView didFailedToLoadAd(String message);

	CylerenAdView didFailedToCacheAd(String message);

	void willLeaveApp(CylerenAdView adView);
}
