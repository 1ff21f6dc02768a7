/*
 * Runs in front of the host app's SplashScreen and walks a chain of gates before and after handing
 * over to it: an optional smart-reward step, one try-and-buy or donate screen, a terms screen,
 * analytics and crash SDK setup, and an interstitial ad at start or exit. All settings live in a
 * string Bundle built in myOnCreate and are parsed into boolean fields as each stage needs them.
 * currentInstance ("start" or "end") and the many *StagePassed flags form a state machine.
 * onResume advances it through myOnResume only once every enabled gate has passed. Child
 * activities report back through onActivityResult and ad events arrive through the listener from
 * adListenerInitialization; both re-enter initCylerenServices or myOnResume to move the flow on.
 */
package com.cyleren.android.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.apptentive.android.sdk.Apptentive;
import com.apsalar.sdk.Apsalar;
import com.bugsense.trace.BugSenseHandler;
import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.mobileapptracker.MobileAppTracker;
import com.pawjunglepatrolboy3.apt.SplashScreen;
import com.cyleren.android.ads.api.CylerenAdView;
import com.cyleren.android.ads.common.CylerenAdListener;
import com.cyleren.android.donate.DonationActivity;
import com.cyleren.android.donate.amazon.DonationAmazonActivity;
import com.cyleren.android.donate.fortumo.DonationFortumoActivity;
import com.cyleren.android.donate.nokia.DonationNokiaActivity;
import com.cyleren.android.donate.samsung.DonationSamsungActivity;
import com.cyleren.android.eula.TermsAndConditionSettings;
import com.cyleren.android.eula.CylerenTAndCActivity;
import com.cyleren.android.trackingengine.CylerenTrackingManager;
import com.cyleren.android.tryAndBuy.TryAndBuyManagerActivity;
import com.cyleren.android.tryAndBuy.amazon.TryAndBuyAmazonActivity;
import com.cyleren.android.tryAndBuy.fortumo.TryAndBuyFortumoActivity;
import com.cyleren.android.tryAndBuy.nokia.TryAndBuyNokiaActivity;
import com.cyleren.android.tryAndBuy.samsung.TryAndBuySamsungActivity;
import com.widdit.lockScreenShell.HomeBaseBootstrap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import mobi.cyleren.android.SmartRewardManager;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.mz.callflakessdk.core.CallFlakes;

import org.codechimp.apprater.AmazonMarket;
import org.codechimp.apprater.AppRater;
import org.codechimp.apprater.GoogleMarket;
import org.codechimp.apprater.LocalBroadcastManager;

public class CylerenServiceManager extends Activity {
	// Tag Names
	private static final String START = "start";
	private static final String END = "end";
	private static final String TAG_CYLEREN_LAUNCH_AND_EXIT_ADS = "117";
	/**
	 * Every value is stored as a String, including flags and counts, and is parsed with
	 * Boolean.parseBoolean or Integer.parseInt where it is used. The Bundle is built anew in
	 * myOnCreate, so nothing may read it before onCreate.
	 */
	public Bundle cylerenConfigBundle;
	/**
	 * cyleren is set only in initCylerenServices, so it stays false while a try-and-buy, donate or
	 * smart-reward gate is still pending.
	 */
	public boolean cyleren, showAdOnlyAtStart = false, showAdOnlyAtExit = false;
	/**
	 * Store-gate flags are parsed in myOnCreate and SDK flags in initCylerenServices.
	 * isApptentiveProcessed limits the exit engagement to one attempt per instance.
	 * keepInstanceAlive stops the START fall-through in myOnResume from finishing the activity.
	 */
	private boolean flurry = false, apprater = false, callflakes = false,
			homeBaseWiddit = false, critercism = false, hockeyApp = false,
			apsalar = false, googleAnalytics = false, bugsense = false,
			tryAndBuy = false, tryAndBuy_amazon = false,
			tryAndBuy_samsung = false, tryAndBuy_nokia = false,
			tryAndBuy_fortumo = false, donate = false,
			donate_amazon = false, donate_samsung = false,
			donate_nokia = false, donate_fortumo = false, cylerenTracking = false,
			hasOffers = false, appsFlyer = false, urbanAirShip = false,
			apptentive = false, smartReward = false,
			isApptentiveProcessed = false, keepInstanceAlive = false;
	/**
	 * Each launched gate activity has its own code so onActivityResult can tell the results apart.
	 * The values only need to be distinct from each other and from SMART_REWARD_REQUEST_CODE.
	 */
	private static final int TRY_BUY_REQUEST_CODE = 999,
			TRY_BUY_AMAZON_REQUEST_CODE = 333,
			TRY_BUY_SAMSUNG_REQUEST_CODE = 444,
			TRY_BUY_NOKIA_REQUEST_CODE = 555,
			TRY_BUY_FORTUMO_REQUEST_CODE = 666, DONATE_REQUEST_CODE = 777,
			CALLFLAKES_REQUEST_CODE = 557,
			DONATE_AMAZON_REQUEST_CODE = 334,
			DONATE_SAMSUNG_REQUEST_CODE = 445,
			DONATE_NOKIA_REQUEST_CODE = 556,
			DONATE_FORTUMO_REQUEST_CODE = 667;
	/**
	 * This class never starts an activity with this code itself; onActivityResult forwards results
	 * carrying it to srm.
	 */
	private static final int SMART_REWARD_REQUEST_CODE = 222;
	/**
	 * Created only in myOnCreate on the START pass when smartReward is on, so it is null after the
	 * activity is rebuilt.
	 */
	private SmartRewardManager srm;
	
	/**
	 * Working copies of what onActivityResult writes back through TermsAndConditionSettings after
	 * the terms screen.
	 */
	int askMeLaterCount = 0;
	boolean userAskMeLater = false, userAccepted = false;

	/**
	 * Starts as START, or as END when onCreate receives saved state. It switches to END in
	 * myOnResume before the host app is launched. Every ad, key and preference choice reads it at
	 * call time.
	 */
	private String currentInstance = START;
	/**
	 * isStartAdShown also turns true when the start ad fails, so it means the start-ad stage is
	 * over rather than that an ad was seen.
	 */
	private boolean isStartAdShown = false, isExitAdShown = false;
	/**
	 * Default captions; initCylerenServices overwrites them with the "loadingText" and
	 * "thankYouMsg" Bundle entries when present.
	 */
	private String vmaxLoadingText = "Loading...";
	private String vmaxThankyouText = "Thank you!";
	/**
	 * wasActivityKilledBySystem is true when onCreate gets saved state. The activity then begins
	 * as END, and finish skips closing sessions this instance never opened.
	 */
	private boolean wasActivityKilledBySystem = false,
			isTryAndBuyStagePassed = false, isDonateStagePassed = false,
			isDonateAmazonStagePassed = false,
			isDonateSamsungStagePassed = false, isDonateNokiaStagePassed = false,
			isSmartRewardStagePassed = false;
	/**
	 * A stage flag is reset to false when its screen is launched and set back to true by
	 * onActivityResult or by the skip path. onResume waits while any enabled feature's flag is
	 * false.
	 */
	private boolean isTryAndBuyAmazonStagePassed = false;
	private boolean isTryAndBuySamsungStagePassed = false;
	private boolean isTryAndBuyNokiaStagePassed = false;
	private boolean isCallFlakesStagePassed = false;
	private boolean isHomeBaseWidditPassed = false;
	private boolean isTryAndBuyFortumoStagePassed = false;
	private boolean isDonateFortumoStagePassed = false;
	/**
	 * Both hold this activity and are assigned in onCreate/myOnCreate. isNetworkConnected and
	 * startDeveloperActivity need mContext to be set first.
	 */
	private Context mContext;
	private Context context;
	/**
	 * ad_cached and isCaching_in_progress track the exit ad's cache, and isLoading_in_progress
	 * tracks the start ad. showAdOnceCached asks the END cache callback to re-run myOnResume.
	 * isAdDismissed keeps a dismissal from advancing the flow twice. isAd_in_Background and
	 * isPause follow the lifecycle so pause, resume and back can be forwarded to the ad.
	 */
	private boolean ad_cached = false, isCaching_in_progress = false,
			isLoading_in_progress = false, showAdOnceCached = false,
			isAdLoaded = false, isAdDismissed = false, isAd_in_Background = false,
			isPause = false;
	/**
	 * At most one ad object per pass. Each one gets the listener current at its creation.
	 */
	private CylerenAdView adObject_start;
	private CylerenAdView adObject_end;
	// Mobile app tracker from HasOffers for event based tracking in the same
	// singleton instance used by wrapper
	public MobileAppTracker mobileAppTracker = null;
	private TextView loadingText;
	/**
	 * Rebuilt by loadWaitingScreen and loadThankYouScreen. The ad listener later clears this same
	 * layout, so it must exist before the start ad is dismissed or cached late.
	 */
	private RelativeLayout vmaxRelativeLayout;
	private LayoutParams vmaxrlp;
	/**
	 * Set by the first myOnResume call after the smart reward completes, so later resumes can tell
	 * that call has already happened.
	 */
	private boolean myOnResumeCalledPostSmartReward = false;
	private TextView thankYouMsg;
	/**
	 * Replaced on every adListenerInitialization call; the ad objects keep the instance they were
	 * given.
	 */
	private CylerenAdListener mAdListener;
	
	@Override
	protected void onPause() {
		// isPause is set before anything else so willDismissOverlay cannot advance the flow while
		// the activity is in the background. The pause is forwarded only to the ad of the current
		// pass, and only when one has loaded.
		super.onPause();
		isPause = true;
		if (cyleren && isAdLoaded) {
			isAd_in_Background = true;
			if (currentInstance.equals(START)) {
				if (adObject_start != null) {
					adObject_start.onPause();
				}
			} else {
				if (adObject_end != null) {
					adObject_end.onPause();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		// Each clause reads "feature off, or its stage passed". Donate clauses also pass when
		// donateShowAt is not "1", because only the start-time donate screen blocks.
		// Short-circuiting means donateShowAt is read only for enabled donate flags. Example: with
		// tryAndBuy on and no result back yet, the whole condition is false and nothing runs until
		// onActivityResult.
		if ((!smartReward || (smartReward && isSmartRewardStagePassed))
				&& (!tryAndBuy || (tryAndBuy && isTryAndBuyStagePassed))
				&& (!tryAndBuy_amazon || (tryAndBuy_amazon && isTryAndBuyAmazonStagePassed))
				&& (!tryAndBuy_samsung || (tryAndBuy_samsung && isTryAndBuySamsungStagePassed))
				&& (!tryAndBuy_nokia || (tryAndBuy_nokia && isTryAndBuyNokiaStagePassed))
				&& (!tryAndBuy_fortumo || (tryAndBuy_fortumo && isTryAndBuyFortumoStagePassed))
				&& (!donate || (donate && (isDonateStagePassed || !cylerenConfigBundle
						.getString("donateShowAt").equals("1"))))
				&& (!donate_amazon || (donate_amazon && (isDonateAmazonStagePassed || !cylerenConfigBundle
						.getString("donateShowAt").equals("1"))))
				&& (!donate_samsung || (donate_samsung && (isDonateSamsungStagePassed || !cylerenConfigBundle
						.getString("donateShowAt").equals("1"))))
				&& (!donate_nokia || (donate_nokia && (isDonateNokiaStagePassed || !cylerenConfigBundle
						.getString("donateShowAt").equals("1"))))
				&& (!donate_fortumo || (donate_fortumo && (isDonateFortumoStagePassed || !cylerenConfigBundle
						.getString("donateShowAt").equals("1"))))
				&& (!callflakes || (callflakes && isCallFlakesStagePassed))
				&& (!homeBaseWiddit || (homeBaseWiddit && isHomeBaseWidditPassed))) {
			// The offline dialog appears only on the START pass when viewMandatory is "true",
			// cyleren is on, the start ad is still due and there is no connection. Every other
			// case goes straight to myOnResume.
			if (currentInstance.equals(START)
					&& Boolean.parseBoolean(cylerenConfigBundle
							.getString("viewMandatory")) && cyleren
					&& !showAdOnlyAtExit && !isStartAdShown
					&& !isNetworkConnected()) {
				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						mContext);
				// set dialog message
				alertDialogBuilder.setMessage("Data Connection Unavailable");
				alertDialogBuilder.setCancelable(false);
				// Retry dismisses the dialog and checks again. If still offline, the same builder
				// shows a fresh dialog, so the user loops until online or Close.
				alertDialogBuilder.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (isNetworkConnected()) {
									myOnResume();
								} else {
									alertDialogBuilder.show();
								}
							}
						});
				alertDialogBuilder.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								// Close finishes while currentInstance is still START, so finish
								// skips the END session cleanup and the host app is never
								// launched.
								CylerenServiceManager.this.finish();
							}
						});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			} else {
				myOnResume();
			}
		}
	}

	private void loadWaitingScreen() {
		try {
			// Puts a full-screen layout with centred, blinking caption text over the activity
			// while an ad loads.
			loadingText = new TextView(context);
			loadingText.setText(vmaxLoadingText);
			// The animation is looked up by name under the drawable type. If the name is missing,
			// the id is 0, loadAnimation throws, and the empty catch leaves the previous content
			// on screen.
			int animBlinkId = context.getResources().getIdentifier(
					"cyleren_blink", "drawable", context.getPackageName());
			final Animation animBlink = AnimationUtils.loadAnimation(
					getApplicationContext(), animBlinkId);
			// Both branches are in sp: the one-argument setTextSize defaults to sp, so tablets get
			// 32sp and phones 22sp.
			if (isTablet(context))
				loadingText.setTextSize(32);
			else
				loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			loadingText.startAnimation(animBlink);
			vmaxRelativeLayout = new RelativeLayout(this);
			vmaxrlp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadingText.setLayoutParams(params);
			vmaxRelativeLayout.addView(loadingText);
			setContentView(vmaxRelativeLayout, vmaxrlp);
		} catch (Exception e) {
		}

	}

	public boolean isTablet(Context context) {
		// Keeps only the size bits of screenLayout. LARGE and XLARGE compare at or above LARGE, so
		// both count as tablet.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int convertDpToPixel(float dp) {
		// Uses the system display metrics, not this activity's. Example: 10dp at density 2.0 gives
		// 20.0, rounded to 20px. Zero or negative inputs skip scaling and are truncated, so -3.7
		// becomes -3.
		int raw = 0;
		if (dp <= 0) {
			raw = (int) dp;
		} else {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dp, metrics);
			raw = Math.round(px);
		}
		return raw;
	}

	private void loadThankYouScreen() {
		try {
			// Same centred layout as the waiting screen but without animation. It is shown only at
			// END after an exit ad was cached.
			thankYouMsg = new TextView(context);
			thankYouMsg.setText(vmaxThankyouText);
			if (isTablet(context))
				thankYouMsg.setTextSize(32);
			else
				thankYouMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			vmaxRelativeLayout = new RelativeLayout(this);
			vmaxrlp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			thankYouMsg.setLayoutParams(params);
			vmaxRelativeLayout.addView(thankYouMsg);
			setContentView(vmaxRelativeLayout, vmaxrlp);
			// Thread to automatically close the activity after 2 seconds
			Thread t = new Thread() {
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					finish();
				}
			};
			t.start();
		} catch (Exception e) {
		}

	}

	private void myOnResume() {
		// The session is measured on every START pass, before any early return, so each resume of
		// the launch pass is counted.
		if (hasOffers && currentInstance.equals(START) && mobileAppTracker != null) {
			mobileAppTracker.setReferralSources(this);
			mobileAppTracker.measureSession();
		}
		// The first call after the smart reward only marks itself and carries on. Later calls
		// return early while the start ad is still due, so repeated lifecycle resumes do not start
		// a second ad load. When callflakes is on, the check below handles those calls instead.
		if (currentInstance.equals(START) && smartReward
				&& isSmartRewardStagePassed && !myOnResumeCalledPostSmartReward) {
			myOnResumeCalledPostSmartReward = true;
		} else if (currentInstance.equals(START) && !isStartAdShown && smartReward
				&& isSmartRewardStagePassed && myOnResumeCalledPostSmartReward
				&& !callflakes) {
			// ignore repeated onResume calls after the smart reward flow
			return;
		}
		// While the terms result from startCylerenEula is still pending, stop here. onResume
		// re-enters once onActivityResult sets isCallFlakesStagePassed.
		if (currentInstance.equals(START)
				&& smartReward
				&& isSmartRewardStagePassed
				&& myOnResumeCalledPostSmartReward
				&& callflakes
				&& !isCallFlakesStagePassed) {
			// do nothing if flow requires callflakes prerequisite - wait for
			// the callflakes flow to kick in
			return;
		}
		if (currentInstance.equals(START)) {
			// shouldCallAd is evaluated after the cheaper checks, so its startAfterCount countdown
			// only ticks when a start ad could really be shown.
			if (cyleren && !showAdOnlyAtExit && !isStartAdShown && shouldCallAd()
					&& !isLoading_in_progress) {
				loadWaitingScreen();
				// Recorded so adViewDidCacheAd can hold the waiting screen for at least four
				// seconds before showing the ad.
				beginTime = System.currentTimeMillis();
				adListenerInitialization();
				adObject_start = new CylerenAdView(this,
						cylerenConfigBundle.getString("zoneId"), CylerenAdView.UX_INTERSTITIAL);
				adObject_start.setAdListener(mAdListener);

				// Orientation 0 is landscape and 1 is portrait. Any other value, including the
				// literal string "null", lets the ad view use its default caching.
				if (cylerenConfigBundle.getString("screenOrientation_start")
						.equals("landscape")) {
					adObject_start.cacheAdWithOrientation(0);
				} else if (cylerenConfigBundle
						.getString("screenOrientation_start")
						.equals("portrait")) {
					adObject_start.cacheAdWithOrientation(1);
				} else {
					adObject_start.cacheAd();
				}
				// Set after the request so later resumes skip this branch until a load or cache
				// callback clears the flag.
				isLoading_in_progress = true;
			} else if (cyleren && showAdOnlyAtExit && !isStartAdShown
					&& !isLoading_in_progress) {
				// Exit-only mode switches to END before shouldCallAd, so the _end keys, counters
				// and flags are used. The exit ad is cached now so it is ready when the user comes
				// back. The host app is then started while this activity stays behind it.
				currentInstance = END;
				if (shouldCallAd()) {
					// cache the exit ad
					adListenerInitialization();
					adObject_end = new CylerenAdView(this,
							cylerenConfigBundle.getString("zoneId_end"),
							CylerenAdView.UX_INTERSTITIAL);
					adObject_end.setAdListener(mAdListener);
					if (cylerenConfigBundle.getString("screenOrientation_end")
							.equals("landscape")) {
						adObject_end.cacheAdWithOrientation(0);
					} else if (cylerenConfigBundle
							.getString("screenOrientation_end")
							.equals("portrait")) {
						adObject_end.cacheAdWithOrientation(1);
					} else {
						adObject_end.cacheAd();
					}
					isCaching_in_progress = true;
				}
				startDeveloperActivity();
			} else if (cyleren && isAd_in_Background) {
				// An ad interaction took the user elsewhere; resume that ad instead of restarting
				// the flow.
				if (adObject_start != null) {
					adObject_start.onResume();
				}
			} else {
				// Reached when the start ad is done or not needed. Switching to END here makes
				// every later call take the exit branch.
				if (!isLoading_in_progress) {
					currentInstance = END;
					// finish only schedules the close, so the caching and launch below still run.
					// keepInstanceAlive keeps the activity alive when an exit ad, rating prompt or
					// session close must still happen at END.
					if (!keepInstanceAlive)
						finish();
					// cache the exit ad
					if (cyleren && !showAdOnlyAtStart && !showAdOnlyAtExit
							&& !isExitAdShown && shouldCallAd()) {
						adListenerInitialization();
						adObject_end = new CylerenAdView(this,
								cylerenConfigBundle.getString("zoneId_end"),
								CylerenAdView.UX_INTERSTITIAL);
						adObject_end.setAdListener(mAdListener);

						if (adObject_end != null) {
							if (cylerenConfigBundle
									.getString("screenOrientation_end").equals(
											"landscape")) {
								adObject_end.cacheAdWithOrientation(0);
							} else if (cylerenConfigBundle.getString(
									"screenOrientation_end")
									.equals("portrait")) {
								adObject_end.cacheAdWithOrientation(1);
							} else {
								adObject_end.cacheAd();
							}
							isCaching_in_progress = true;
						}
					}
					// Launches the host app whether or not an exit ad was requested.
					startDeveloperActivity();
				}
			}
		} else if (currentInstance.equals(END)) {
			// END priority order: show a cached exit ad, wait for a cache still in progress,
			// resume a backgrounded ad, try the Apptentive exit event once, run the rater, and
			// finally thank or close.
			if (cyleren && !showAdOnlyAtStart && !isExitAdShown && ad_cached) {
				if (adObject_end != null) {
					adObject_end.showAd();
				}
			} else if (cyleren && isCaching_in_progress) {
				// The cache is not ready, so show the waiting screen. adViewDidCacheAd or
				// didFailedToCacheAd re-enters myOnResume when it sees showAdOnceCached.
				loadWaitingScreen();
				showAdOnceCached = true;
			} else if (cyleren && isAd_in_Background) {
				if (adObject_end != null) {
					adObject_end.onResume();
				}
			} else if (apptentive && !isApptentiveProcessed) {
				try {
					// The flag is set before engage, so an exception still counts as processed and
					// the next resume moves on to the later branches.
					isApptentiveProcessed = true;
					// If the engagement event shows nothing, fall back to the rating flow.
					if (!Apptentive.engage(this, "AppWrapper_Exit")) {
						processApprater();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (apprater) {
				processApprater();
			} else {
				// The thank-you screen follows only an exit ad that was cached, which by this
				// point has been shown. Otherwise the activity closes at once.
				if (ad_cached) {
					loadThankYouScreen();
				} else {
					finish();
				}
			}
		}
	}

	/*
	 * Method to get a response from appirater library when it has to be
	 * displayed. The finish call needs to be made once the appirator library
	 * pops up
	 */
	private BroadcastReceiver appiraterReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters itself before finishing. processApprater registers it again
			// on each call, so it must not stay attached once the activity is gone.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(
					appiraterReceiver);
			CylerenServiceManager.this.finish();
		}
	};

	/**
	 * Method to decide if apprater is enabled to render appropriate action
	 */
	public void processApprater() {
		if (apprater) {
			// The local broadcast "mobi.cyleren.appirator" is what finishes the activity, so it is
			// registered before app_launched can send it.
			LocalBroadcastManager.getInstance(this).registerReceiver(
					appiraterReceiver, new IntentFilter("mobi.cyleren.appirator"));
			// Any market value other than "Google", including an empty one, selects AmazonMarket.
			if (cylerenConfigBundle.getString("market").equals("Google"))
				AppRater.setMarket(new GoogleMarket());
			else
				AppRater.setMarket(new AmazonMarket());
			// All four thresholds go through Integer.parseInt. They must be numeric strings
			// whenever apprater is "true", because an empty string throws NumberFormatException
			// here.
			AppRater.app_launched(
					this,
					Integer.parseInt(cylerenConfigBundle
							.getString("daysUntilPrompt")),
					Integer.parseInt(cylerenConfigBundle
							.getString("usesUntilPrompt")),
					Integer.parseInt(cylerenConfigBundle
							.getString("daysBeforeReminding")),
					Integer.parseInt(cylerenConfigBundle
							.getString("launchesBeforeReminding")));
		} else {
			finish();
		}
	}

	public void finish() {
		// Every finish call in this class arrives here, including the one from the thank-you
		// thread. super.finish runs first and the cleanup follows.
		super.finish();
		// if there is activity.finish() call, then this method will be invoked
		// by that call/s
		if (currentInstance.equals(END)) {
			if (flurry && !wasActivityKilledBySystem) {
				FlurryAgent.onEndSession(this);
			}
			if (bugsense && !wasActivityKilledBySystem) {
				BugSenseHandler.closeSession(this);
			}
			// Ad references are dropped only after the exit ad has loaded.
			if (cyleren && isExitAdShown) {
				adObject_end = null;
				adObject_start = null;
			}
		}

		// With donateShowAt "2" the plain donate screen is shown at close. Only startDonateService
		// is called here, not the store-specific variants.
		if (donate && cylerenConfigBundle.getString("donateShowAt").equals("2")) {
			startDonateService();
		}
	}

	private void startDeveloperActivity() {
		// Hands control to the host app's launcher activity. This activity stays in the back stack
		// unless it was finished.
		Intent appIntent = new Intent(mContext, SplashScreen.class);
		mContext.startActivity(appIntent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Non-null saved state means the system rebuilt the activity, so myOnCreate treats this
		// instance as the END pass.
		if (savedInstanceState != null) {
			wasActivityKilledBySystem = true;
		}
		myOnCreate();
	}

	private void myOnCreate() {
		try {
			// Must run before anything reads currentInstance, so the smart-reward gate and store
			// gates below are skipped on a rebuilt instance.
			if (wasActivityKilledBySystem) {
				currentInstance = END;
			}
			cylerenConfigBundle = new Bundle();

			cylerenConfigBundle
					.putString("serviceVersions",
							"VS_BB_A-AN-3.1.4|FL_AN_3.2.2|AR_RA_1.1|CR_BT_4.0.2|GO_AN_V3|AP_AN_4.0.2|BS_BT_3.4|HA_BT_3.0.0|IAB_TNB_3.0|DN_MN_1.0.0|VS_TR_2.1|HO_TR_2.7|AF_TR_1.3.19|UA_UE_3.3.0|AT_UE_1.2.6|SR_UE_2.0|TNB_AZ_MN_1.0|TNB_SM_MN_1.0|TNB_NK_MN_1.0|DN_AZ_MN_1.0.0|DN_SM_MN_1.0.0|DN_NK_MN_1.0.0|CF_MN_1.0|TNB_FT_MN_9.1.2|DN_FT_MN_9.1.2");
			cylerenConfigBundle.putString("launcherActivityName", "com/pawjunglepatrolboy3/apt/SplashScreen");
			cylerenConfigBundle.putString("original_permissions", "INTERNET|ACCESS_NETWORK_STATE|READ_PHONE_STATE|ACCESS_WIFI_STATE");
			cylerenConfigBundle.putString("gui_version", "2.8.1");
			cylerenConfigBundle.putString("cyleren", "true");
			cylerenConfigBundle.putString("showAdOnlyAtStart", "false");
			// With cyleren "true" and showAdOnlyAtExit "true", myOnResume takes the exit-only
			// branch: no start ad, and the host app is launched on the first pass.
			cylerenConfigBundle.putString("showAdOnlyAtExit", "true");
			cylerenConfigBundle.putString("flurry", "false");
			cylerenConfigBundle.putString("apprater", "false");
			cylerenConfigBundle.putString("critercism", "false");
			cylerenConfigBundle.putString("hockeyapp", "false");
			cylerenConfigBundle.putString("bugsense", "false");
			cylerenConfigBundle.putString("apsalar", "false");
			cylerenConfigBundle.putString("googleanalytics", "false");
			cylerenConfigBundle.putString("flurryKey", "");
			cylerenConfigBundle.putString("critercismKey", "");
			cylerenConfigBundle.putString("bugsenseKey", "");
			cylerenConfigBundle.putString("hockeyappKey", "");
			cylerenConfigBundle.putString("apsalarKey", "");
			cylerenConfigBundle.putString("apsalarSecret", "");
			cylerenConfigBundle.putString("appId", "11289905");
			cylerenConfigBundle.putString("market", "");
			cylerenConfigBundle.putString("daysUntilPrompt", "");
			cylerenConfigBundle.putString("usesUntilPrompt", "");
			cylerenConfigBundle.putString("daysBeforeReminding", "");
			cylerenConfigBundle.putString("launchesBeforeReminding", "");
			cylerenConfigBundle.putString("zoneId", "");
			cylerenConfigBundle.putString("zoneId_end", "d3b80dff");
			cylerenConfigBundle.putString("viewMandatory", "false");
			// Counts of launches to skip before ads appear; 0 means no skip. shouldCallAd reads
			// them only if they are digits only.
			cylerenConfigBundle.putString("startAfterCount_start", "0");
			cylerenConfigBundle.putString("startAfterCount_end", "0");
			cylerenConfigBundle.putString("blockAds_start", "false");
			cylerenConfigBundle.putString("blockAds_end", "false");
			// blockAds_start and blockAds_end turn on the host-preference check in shouldBlockAds.
			// The preferenceName, flagName, flagDataType and flagValueToCompare keys describe
			// which stored value to test.
			cylerenConfigBundle.putString("blockAdsMode_start", "No");
			cylerenConfigBundle.putString("blockAdsMode_end", "No");
			cylerenConfigBundle.putString("preferenceName_start", "showAds");
			cylerenConfigBundle.putString("preferenceName_end", "showAds");
			cylerenConfigBundle.putString("flagName_start", "stopPreAd");
			cylerenConfigBundle.putString("flagName_end", "stopPostAd");
			cylerenConfigBundle.putString("flagDataType_start", "boolean");
			cylerenConfigBundle.putString("flagDataType_end", "boolean");
			cylerenConfigBundle.putString("flagValueToCompare_start", "true");
			cylerenConfigBundle.putString("flagValueToCompare_end", "true");
			cylerenConfigBundle.putString("showAdsOnNoFlags_start", "true");
			cylerenConfigBundle.putString("showAdsOnNoFlags_end", "true");
			// Comma-separated operator codes matched by prefix in shouldExcludeMcc. Empty means no
			// exclusion.
			cylerenConfigBundle.putString("mccExclusionList_start", "");
			cylerenConfigBundle.putString("mccExclusionList_end", "");
			cylerenConfigBundle.putString("tryAndBuy", "false");
			cylerenConfigBundle.putString("tryAndBuy_amazon", "false");
			cylerenConfigBundle.putString("sku_amazon", "");
			cylerenConfigBundle.putString("tryAndBuy_samsung", "false");
			cylerenConfigBundle.putString("itemGroupId_samsung", "");
			cylerenConfigBundle.putString("itemId_samsung", "");
			cylerenConfigBundle.putString("tryAndBuy_nokia", "false");
			cylerenConfigBundle.putString("productId_nokia", "");
			cylerenConfigBundle.putString("tryAndBuy_fortumo", "false");
			cylerenConfigBundle.putString("serviceId", "");
			cylerenConfigBundle.putString("inAppSecretId", "");
			cylerenConfigBundle.putString("productName", "");
			cylerenConfigBundle.putString("displayString", "");
			// freeSessions and freeDays are passed as strings to the try-and-buy screens, which
			// decide the trial themselves.
			cylerenConfigBundle.putString("freeSessions", "0");
			cylerenConfigBundle.putString("freeDays", "0");
			cylerenConfigBundle.putString("showBuySceenForFreeTrial", "true");
			cylerenConfigBundle
					.putString(
							"promoText",
							"Thank you for trying the app, you  may purchase the App now or after all your trials are consumed.");
			cylerenConfigBundle.putString("productId", "");
			cylerenConfigBundle.putString("appLicenseKey", "");
			cylerenConfigBundle.putString("useSdCard", "true");
			cylerenConfigBundle.putString("screenBgColor", "#FFFFFF");
			cylerenConfigBundle.putString("promoTextColor", "#3C3C3C");
			cylerenConfigBundle.putString("menuOptionBgColor", "#EEEEEE");
			cylerenConfigBundle.putString("menuOptionFontColor", "#3C3C3C");
			cylerenConfigBundle.putString("cloudSaveApiKey", "392196836685");
			cylerenConfigBundle.putString("useCloudSave", "false");
			cylerenConfigBundle.putString("signinMandatory", "true");
			cylerenConfigBundle.putString("donate_amazon", "false");
			cylerenConfigBundle.putString("donateSKU_amazon", "");
			cylerenConfigBundle.putString("donate_samsung", "false");
			cylerenConfigBundle.putString("donateItemGroupId_samsung", "");
			cylerenConfigBundle.putString("donateItemId_samsung", "");
			cylerenConfigBundle.putString("donate_nokia", "false");
			cylerenConfigBundle.putString("donateProductId_nokia", "");
			cylerenConfigBundle.putString("donate_fortumo", "false");
			cylerenConfigBundle.putString("donateServiceId", "");
			cylerenConfigBundle.putString("donateInAppSecretId", "");
			cylerenConfigBundle.putString("donateProductName", "");
			cylerenConfigBundle.putString("donateDisplayString", "");
			cylerenConfigBundle.putString("donate", "false");
			// donateSessionsCount, donateDaysCount and donateStopAfterCount drive the counters in
			// the donate methods. A stop count of 0 is turned into the unlimited sentinel -1
			// there.
			cylerenConfigBundle.putString("donateSessionsCount", "0");
			cylerenConfigBundle.putString("donateDaysCount", "0");
			cylerenConfigBundle.putString("donateStopAfterCount", "0");
			cylerenConfigBundle.putString("donateProductId", "");
			cylerenConfigBundle.putString("donateAppLicenseKey", "");
			cylerenConfigBundle.putString("donateScreenBgColor", "#FFFFFF");
			cylerenConfigBundle
					.putString("donatePromoText",
							"Thank you for using the app, if you like the app please consider donating.");
			cylerenConfigBundle.putString("donatePromoTextColor", "#3C3C3C");
			cylerenConfigBundle.putString("donateMenuOptionBgColor", "#EEEEEE");
			cylerenConfigBundle.putString("donateMenuOptionFontColor", "#3C3C3C");
			cylerenConfigBundle.putString("donateAllowUserToDisable", "true");
			// "1" shows the donate screen at launch and blocks the flow until its result. "2"
			// shows it from finish at close.
			cylerenConfigBundle.putString("donateShowAt", "1");
			// The literal string "null" is not a null reference; it falls through to the default
			// cacheAd call in myOnResume.
			cylerenConfigBundle.putString("screenOrientation_start", "null");
			cylerenConfigBundle.putString("screenOrientation_end", "landscape");
			cylerenConfigBundle.putString("cylerenTracking", "false");
			cylerenConfigBundle.putString("disableAndroidIdFallback", "false");
			cylerenConfigBundle.putString("hasOffers", "false");
			cylerenConfigBundle.putString("advertiserId", "null");
			cylerenConfigBundle.putString("conversionKey", "null");
			cylerenConfigBundle.putString("appsFlyer", "false");
			cylerenConfigBundle.putString("developerKey", "null");
			cylerenConfigBundle.putString("distributionStore", "");
			cylerenConfigBundle.putString("urbanAirShip", "false");
			cylerenConfigBundle.putString("urbanAirShipGcmSenders", "");
			cylerenConfigBundle.putString("urbanAirShipAppKey", "");
			cylerenConfigBundle.putString("urbanAirShipAppSecret", "");
			cylerenConfigBundle.putString("urbanAirShipIsProduction", "");
			cylerenConfigBundle.putString("apptentive", "false");
			cylerenConfigBundle.putString("apptentiveApiKey", "");
			cylerenConfigBundle.putString("smartReward", "false");
			cylerenConfigBundle.putString("srSmartRewardKey", "");
			cylerenConfigBundle.putString("srScreenBgColor", "");
			cylerenConfigBundle.putString("srMessageTextColor", "");
			cylerenConfigBundle.putString("srButtonBgColor", "");
			cylerenConfigBundle.putString("srButtonTextColor", "");
			// URLDecoder.decode declares UnsupportedEncodingException, which is why this block
			// sits inside the try.
			cylerenConfigBundle.putString("srMsisdnInputTextMessage", URLDecoder.decode("","UTF-8"));
			cylerenConfigBundle.putString("srThankyouTextMessage", URLDecoder.decode("","UTF-8"));
			cylerenConfigBundle.putString("srDeploymentStore","");
			cylerenConfigBundle.putString("srTransactionId","");
			cylerenConfigBundle.putString("headerimage","");
			cylerenConfigBundle.putString("srAffirmationTextMessage",URLDecoder.decode("","UTF-8"));
			cylerenConfigBundle.putString("homeBaseWiddit", "false");
			cylerenConfigBundle.putString("callFlakes", "false");
			cylerenConfigBundle.putString("loadingText", "Loading");
			cylerenConfigBundle.putString("thankYouMsg",
					"Thanks for Playing..Closing App!");

			// Assigned after the Bundle is built but before any gate or network check that needs
			// it.
			mContext = this;
			/* Storing Values for T&B or Donate as an object member */
			tryAndBuy = Boolean.parseBoolean(cylerenConfigBundle
					.getString("tryAndBuy"));
			tryAndBuy_amazon = Boolean.parseBoolean(cylerenConfigBundle
					.getString("tryAndBuy_amazon"));
			tryAndBuy_samsung = Boolean.parseBoolean(cylerenConfigBundle
					.getString("tryAndBuy_samsung"));
			tryAndBuy_nokia = Boolean.parseBoolean(cylerenConfigBundle
					.getString("tryAndBuy_nokia"));
			tryAndBuy_fortumo = Boolean.parseBoolean(cylerenConfigBundle
					.getString("tryAndBuy_fortumo"));
			donate = Boolean.parseBoolean(cylerenConfigBundle
					.getString("donate"));
			donate_amazon = Boolean.parseBoolean(cylerenConfigBundle
					.getString("donate_amazon"));
			donate_samsung = Boolean.parseBoolean(cylerenConfigBundle
					.getString("donate_samsung"));
			donate_nokia = Boolean.parseBoolean(cylerenConfigBundle
					.getString("donate_nokia"));
			donate_fortumo = Boolean.parseBoolean(cylerenConfigBundle
					.getString("donate_fortumo"));
			smartReward = Boolean.parseBoolean(cylerenConfigBundle
					.getString("smartReward"));
			
			homeBaseWiddit = Boolean.parseBoolean(cylerenConfigBundle
					.getString("homeBaseWiddit"));
			callflakes = Boolean.parseBoolean(cylerenConfigBundle
					.getString("callFlakes"));
			
			// The smart reward runs only on a fresh START pass. Its listener marks the stage
			// passed and resumes the flow at decideServiceFlow, so nothing else starts until the
			// reward completes.
			if(smartReward && currentInstance.equals(START) && !isSmartRewardStagePassed) {
				srm = new SmartRewardManager(this, new SmartRewardManager.SmartRewardListener() {

					@Override
					public void onRewardComplete() {
						isSmartRewardStagePassed = true;
						decideServiceFlow();
					}
				});
				srm.setMascotImageName(cylerenConfigBundle.getString("headerimage"));
				srm.setScreenBgColor(cylerenConfigBundle.getString("srScreenBgColor"));
				srm.setMessageTextColor(cylerenConfigBundle.getString("srMessageTextColor"));
				srm.setButtonBgColor(cylerenConfigBundle.getString("srButtonBgColor"));
				srm.setButtonTextColor(cylerenConfigBundle.getString("srButtonTextColor"));
				String thankyouText = cylerenConfigBundle.getString("srThankyouTextMessage");

				srm.setThankyouTextMessage(thankyouText);
				srm.setTransactionId(cylerenConfigBundle.getString("srTransactionId"));
				// The deployment store is compared case-insensitively. "google play" uses the
				// keyless grantReward and any other value passes srSmartRewardKey.
				if(cylerenConfigBundle.getString("srDeploymentStore").equalsIgnoreCase("google play")) {

					srm.grantReward();
					
				}else {

					srm.grantReward(cylerenConfigBundle
							.getString("srSmartRewardKey"));
				}

				
				
			} else {
				decideServiceFlow();
			}

		} catch (Exception e) {
		}
	}
	
	private void decideServiceFlow() {
		// Try-and-buy is offered only on the START pass and outranks donate. Within each group the
		// store variants are tried in the order amazon, samsung, nokia, fortumo, then the generic
		// screen, so at most one gate screen runs per launch.
		if ((tryAndBuy || tryAndBuy_amazon || tryAndBuy_samsung
				|| tryAndBuy_nokia || tryAndBuy_fortumo)
				&& currentInstance.equals(START)) {
			if (tryAndBuy_amazon) {
				startTryAndBuyAmazonService();
			} else if (tryAndBuy_samsung) {
				startTryAndBuySamsungService();
			} else if (tryAndBuy_nokia) {
				startTryAndBuyNokiaService();
			} else if (tryAndBuy_fortumo) {
				startTryAndBuyFortumoService();
			} else {
				startTryAndBuyService();
			}
		} else if (donate || donate_amazon || donate_samsung || donate_nokia
				|| donate_fortumo
				&& (cylerenConfigBundle.getString("donateShowAt").equals("1") && currentInstance
						.equals(START))) {
			if (donate_amazon) {
				startDonateAmazonService();
			} else if (donate_samsung) {
				startDonateSamsungService();
			} else if (donate_nokia) {
				startDonateNokiaService();
			} else if (donate_fortumo) {
				startDonateFortumoService();
			} else {
				startDonateService();
			}
		} else {
			// With no gate enabled, initialisation goes straight to the SDKs and ads.
			initCylerenServices();
		}
	}

	private void startTryAndBuyNokiaService() {
		// Cleared first so onResume holds the flow until onActivityResult reports on
		// TRY_BUY_NOKIA_REQUEST_CODE.
		isTryAndBuyNokiaStagePassed = false;
		Bundle bundle = new Bundle();
		bundle.putBoolean("showBuySceenForFreeTrial",
				Boolean.parseBoolean(cylerenConfigBundle
						.getString("showBuySceenForFreeTrial")));
		bundle.putString("freeSessions",
				cylerenConfigBundle.getString("freeSessions"));
		bundle.putString("freeDays", cylerenConfigBundle.getString("freeDays"));
		bundle.putString("productId_nokia",
				cylerenConfigBundle.getString("productId_nokia"));
		// promoText is URL-decoded only when non-empty, so '+' becomes a space and %XX escapes
		// become characters, e.g. "Try+now%21" becomes "Try now!". A failed decode leaves the
		// extra out.
		if (!TextUtils.isEmpty(cylerenConfigBundle.getString("promoText"))) {
			try {
				bundle.putString("promoText", URLDecoder.decode(
						cylerenConfigBundle.getString("promoText"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		bundle.putString("freePlayText", "Try the App");
		bundle.putString("buyText", "Buy the App");
		Intent intent = new Intent(this, TryAndBuyNokiaActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, TRY_BUY_NOKIA_REQUEST_CODE);
	}

	private void startTryAndBuySamsungService() {
		// Same pattern as the Nokia screen, with the Samsung item group and item ids.
		isTryAndBuySamsungStagePassed = false;
		Bundle bundle = new Bundle();
		bundle.putBoolean("showBuySceenForFreeTrial",
				Boolean.parseBoolean(cylerenConfigBundle
						.getString("showBuySceenForFreeTrial")));
		bundle.putString("freeSessions",
				cylerenConfigBundle.getString("freeSessions"));
		bundle.putString("freeDays", cylerenConfigBundle.getString("freeDays"));
		bundle.putString("itemGroupId_samsung",
				cylerenConfigBundle.getString("itemGroupId_samsung"));
		bundle.putString("itemId_samsung",
				cylerenConfigBundle.getString("itemId_samsung"));
		if (!TextUtils.isEmpty(cylerenConfigBundle.getString("promoText"))) {
			try {
				bundle.putString("promoText", URLDecoder.decode(
						cylerenConfigBundle.getString("promoText"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		bundle.putString("freePlayText", "Try the App");
		bundle.putString("buyText", "Buy the App");
		Intent intent = new Intent(this, TryAndBuySamsungActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, TRY_BUY_SAMSUNG_REQUEST_CODE);
	}

	private void startTryAndBuyAmazonService() {
		// Same pattern as the Nokia screen. It also passes useCloudSave and signinMandatory as
		// booleans parsed from the Bundle.
		isTryAndBuyAmazonStagePassed = false;
		Bundle bundle = new Bundle();
		bundle.putBoolean("showBuySceenForFreeTrial",
				Boolean.parseBoolean(cylerenConfigBundle
						.getString("showBuySceenForFreeTrial")));
		bundle.putBoolean("useCloudSave", Boolean.parseBoolean(cylerenConfigBundle
				.getString("useCloudSave")));
		bundle.putBoolean("signinMandatory",
				Boolean.parseBoolean(cylerenConfigBundle
						.getString("signinMandatory")));
		bundle.putString("freeSessions",
				cylerenConfigBundle.getString("freeSessions"));
		bundle.putString("freeDays", cylerenConfigBundle.getString("freeDays"));
		bundle.putString("sku_amazon",
				cylerenConfigBundle.getString("sku_amazon"));
		if (!TextUtils.isEmpty(cylerenConfigBundle.getString("promoText"))) {
			try {
				bundle.putString("promoText", URLDecoder.decode(
						cylerenConfigBundle.getString("promoText"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		bundle.putString("freePlayText", "Try the App");
		bundle.putString("buyText", "Buy the App");
		Intent intent = new Intent(this, TryAndBuyAmazonActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, TRY_BUY_AMAZON_REQUEST_CODE);
	}

	private void startTryAndBuyFortumoService() {
		// Same pattern as the Nokia screen, passing the service id, in-app secret id, product name
		// and display string.
		isTryAndBuyFortumoStagePassed = false;
		Bundle bundle = new Bundle();
		bundle.putBoolean("showBuySceenForFreeTrial",
				Boolean.parseBoolean(cylerenConfigBundle
						.getString("showBuySceenForFreeTrial")));
		bundle.putString("freeSessions",
				cylerenConfigBundle.getString("freeSessions"));
		bundle.putString("freeDays", cylerenConfigBundle.getString("freeDays"));
		bundle.putString("serviceId", cylerenConfigBundle.getString("serviceId"));
		bundle.putString("inAppSecretId",
				cylerenConfigBundle.getString("inAppSecretId"));
		bundle.putString("productName",
				cylerenConfigBundle.getString("productName"));
		bundle.putString("displayString",
				cylerenConfigBundle.getString("displayString"));
		if (!TextUtils.isEmpty(cylerenConfigBundle.getString("promoText"))) {
			try {
				bundle.putString("promoText", URLDecoder.decode(
						cylerenConfigBundle.getString("promoText"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		bundle.putString("freePlayText", "Try the App");
		bundle.putString("buyText", "Buy the App");
		Intent intent = new Intent(this, TryAndBuyFortumoActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, TRY_BUY_FORTUMO_REQUEST_CODE);
	}

	private void startTryAndBuyService() {
		// The generic screen receives the licence key as a String after URL decoding and XOR with
		// the package name.
		isTryAndBuyStagePassed = false;
		String decodedString = null;
		try {
			// If decoding throws, decodedString stays null, xOrString returns null, and the
			// "appLicenseKey" extra is null.
			decodedString = URLDecoder.decode(
					cylerenConfigBundle.getString("appLicenseKey"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		String base64Key = xOrString(decodedString, getPackageName());
		Bundle bundle = new Bundle();
		bundle.putBoolean("showBuySceenForFreeTrial",
				Boolean.parseBoolean(cylerenConfigBundle
						.getString("showBuySceenForFreeTrial")));
		bundle.putBoolean("useCloudSave", Boolean.parseBoolean(cylerenConfigBundle
				.getString("useCloudSave")));
		bundle.putBoolean("signinMandatory",
				Boolean.parseBoolean(cylerenConfigBundle
						.getString("signinMandatory")));
		bundle.putString("freeSessions",
				cylerenConfigBundle.getString("freeSessions"));
		bundle.putString("freeDays", cylerenConfigBundle.getString("freeDays"));
		bundle.putString("productId", cylerenConfigBundle.getString("productId"));
		bundle.putString("appLicenseKey", base64Key);
		if (!TextUtils.isEmpty(cylerenConfigBundle.getString("promoText"))) {
			try {
				bundle.putString("promoText", URLDecoder.decode(
						cylerenConfigBundle.getString("promoText"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		bundle.putString("freePlayText", "Try the App");
		bundle.putString("buyText", "Buy the App");
		Intent intent = new Intent(this, TryAndBuyManagerActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, TRY_BUY_REQUEST_CODE);
	}

	private void startDonateNokiaService() {
		// All donate variants share the preference file "cyleren_donatePrefernce". Once
		// dontShowDonateScreenAgain or isDonated is stored true, the screen is never shown again
		// and the stage passes at once.
		isDonateNokiaStagePassed = false;
		SharedPreferences donatePreference = getSharedPreferences(
				"cyleren_donatePrefernce", Context.MODE_PRIVATE);
		boolean dontShow = donatePreference.getBoolean(
				"dontShowDonateScreenAgain", false);
		boolean isDonated = donatePreference
				.getBoolean("isDonated", false);
		if (!dontShow && !isDonated) {

			final int donateSessionsCount = Integer
					.parseInt(cylerenConfigBundle.getString("donateSessionsCount"));
			int donateDaysCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateDaysCount"));
			int donateStopAfterCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateStopAfterCount"));
			// 0 in the config means unlimited. It becomes -1 so the "!= 0" test below never blocks
			// and the decrement is skipped.
			if (donateStopAfterCount == 0) {
				donateStopAfterCount = -1;
			}

			// The first call stamps the start of the days window. Later calls keep it until a show
			// clears it.
			if (!donatePreference.contains("firstUsedTime")) {
				donatePreference.edit()
						.putLong("firstUsedTime", System.currentTimeMillis())
						.commit();
			}

			// Stored counters override the config once written; the config only supplies first-run
			// defaults.
			int donateSessionsCountPref = donatePreference.getInt(
					"donateSessionsCount", donateSessionsCount);
			int donateDaysCountPref = donatePreference.getInt(
					"donateDaysCount", donateDaysCount);
			int donateStopAfterCountPref = donatePreference.getInt(
					"donateStopAfterCount", donateStopAfterCount);
			// The screen shows when the skip count has run out, more than donateDaysCount days
			// have passed since firstUsedTime, and the show limit is not used up. Example:
			// sessions 3, days 2, stop 0: launches one to three only count down 3→0. A later
			// launch after two days shows the screen and resets the stored count to 3.
			if (donateSessionsCountPref <= 0
					&& (System.currentTimeMillis() - donatePreference.getLong(
							"firstUsedTime", System.currentTimeMillis())) > (donateDaysCountPref
							* 24L * 60L * 60L * 1000L)
					&& donateStopAfterCountPref != 0) {
				SharedPreferences.Editor editor = donatePreference.edit();
				if (donateStopAfterCountPref != -1) {
					editor.putInt("donateStopAfterCount",
							donateStopAfterCountPref - 1).commit();
				}
				// When a session count is configured, showing refills it so the next shows are
				// spaced out. With count 0 the days window restarts instead by dropping
				// firstUsedTime.
				if (Integer.parseInt(cylerenConfigBundle.getString("donateSessionsCount")) > 0) {
					editor.putInt(
							"donateSessionsCount",
							Integer.parseInt(cylerenConfigBundle
									.getString("donateSessionsCount")));
				} else {
					editor.remove("firstUsedTime");
				}
				editor.commit();
				Bundle bundle = new Bundle();
				bundle.putString("donateProductId_nokia",
						cylerenConfigBundle.getString("donateProductId_nokia"));
				bundle.putBoolean("donateAllowUserToDisable", Boolean
						.parseBoolean(cylerenConfigBundle
								.getString("donateAllowUserToDisable")));
				if (!TextUtils.isEmpty(cylerenConfigBundle
						.getString("donatePromoText"))) {
					try {
						bundle.putString("donatePromoText", URLDecoder
								.decode(cylerenConfigBundle
										.getString("donatePromoText"), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				bundle.putString("donateText", "Donate<amount>to the Developer");
				if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
					bundle.putString("continueText", "Continue to the App");
				} else {
					bundle.putString("continueText", "Exit");
				}
				bundle.putString("dontShowScreenText",
						"Don't show this screen again");
				Intent intent = new Intent(this, DonationNokiaActivity.class);
				intent.putExtras(bundle);
				// Only the START pass waits for a result. At exit the screen is started without
				// waiting, since the activity is closing.
				if (currentInstance.equals(START)) {
					startActivityForResult(intent, DONATE_NOKIA_REQUEST_CODE);
				} else {
					startActivity(intent);
				}
			} else {
				isDonateNokiaStagePassed = true;
				// A skipped launch spends one from the stored skip count, but only when a session
				// count is configured.
				if (Integer.parseInt(cylerenConfigBundle.getString("donateSessionsCount")) > 0) {
					donatePreference
							.edit()
							.putInt("donateSessionsCount",
									donateSessionsCountPref - 1).commit();
				}
				// The flow continues here only for launch-time donate, because at exit there is
				// nothing left to start.
				if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
					initCylerenServices();
				}
			}
		} else {
			isDonateNokiaStagePassed = true;
			if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
				initCylerenServices();
			}
		}
	}

	private void startDonateFortumoService() {
		// Same counter scheme as startDonateNokiaService. Here the whole body is in a try, so a
		// parse error in the count strings is printed rather than thrown to the caller.
		try {
			isDonateFortumoStagePassed = false;
			SharedPreferences donatePreference = getSharedPreferences(
					"cyleren_donatePrefernce", Context.MODE_PRIVATE);
			boolean dontShow = donatePreference.getBoolean(
					"dontShowDonateScreenAgain", false);
			boolean isDonated = donatePreference
					.getBoolean("isDonated", false);
			if (!dontShow && !isDonated) {
				final int donateSessionsCount = Integer
						.parseInt(cylerenConfigBundle
								.getString("donateSessionsCount"));
				int donateDaysCount = Integer.parseInt(cylerenConfigBundle
						.getString("donateDaysCount"));
				int donateStopAfterCount = Integer
						.parseInt(cylerenConfigBundle
								.getString("donateStopAfterCount"));
				if (donateStopAfterCount == 0) {
					donateStopAfterCount = -1;
				}
				if (!donatePreference.contains("firstUsedTime")) {
					donatePreference
							.edit()
							.putLong("firstUsedTime",
									System.currentTimeMillis()).commit();
				}

				int donateSessionsCountPref = donatePreference.getInt(
						"donateSessionsCount", donateSessionsCount);
				int donateDaysCountPref = donatePreference.getInt(
						"donateDaysCount", donateDaysCount);
				int donateStopAfterCountPref = donatePreference.getInt(
						"donateStopAfterCount", donateStopAfterCount);
				if (donateSessionsCountPref <= 0
						&& ((System.currentTimeMillis() - donatePreference
								.getLong("firstUsedTime",
										System.currentTimeMillis())) > (donateDaysCountPref
								* 24L * 60L * 60L * 1000L))
						&& donateStopAfterCountPref != 0) {
					SharedPreferences.Editor editor = donatePreference.edit();
					if (donateStopAfterCountPref != -1) {
						editor.putInt("donateStopAfterCount",
								donateStopAfterCountPref - 1).commit();
					}
					if (Integer.parseInt(cylerenConfigBundle
							.getString("donateSessionsCount")) > 0) {
						editor.putInt("donateSessionsCount", Integer
								.parseInt(cylerenConfigBundle
										.getString("donateSessionsCount")));
					} else {
						editor.remove("firstUsedTime");
					}
					editor.commit();
					Bundle bundle = new Bundle();
					bundle.putString("donateServiceId",
							cylerenConfigBundle.getString("donateServiceId"));
					bundle.putString("donateInAppSecretId",
							cylerenConfigBundle.getString("donateInAppSecretId"));
					bundle.putString("donateProductName",
							cylerenConfigBundle.getString("donateProductName"));
					bundle.putString("donateDisplayString",
							cylerenConfigBundle.getString("donateDisplayString"));
					bundle.putBoolean("donateAllowUserToDisable", Boolean
							.parseBoolean(cylerenConfigBundle
									.getString("donateAllowUserToDisable")));
					if (!TextUtils.isEmpty(cylerenConfigBundle
							.getString("donatePromoText"))) {
						try {
							bundle.putString("donatePromoText", URLDecoder
									.decode(cylerenConfigBundle
											.getString("donatePromoText"),
											"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					bundle.putString("donateText",
							"Donate<amount>to the Developer");
					if (cylerenConfigBundle.getString("donateShowAt")
							.equals("1")) {
						bundle.putString("continueText", "Continue to the App");
					} else {
						bundle.putString("continueText", "Exit");
					}
					bundle.putString("dontShowScreenText",
							"Don't show this screen again");
					Intent intent = new Intent(this,
							DonationFortumoActivity.class);
					intent.putExtras(bundle);
					if (currentInstance.equals(START)) {
						startActivityForResult(intent,
								DONATE_FORTUMO_REQUEST_CODE);
					} else {
						startActivity(intent);
					}
				} else {
					isDonateFortumoStagePassed = true;
					if (Integer.parseInt(cylerenConfigBundle
							.getString("donateSessionsCount")) > 0) {
						donatePreference
								.edit()
								.putInt("donateSessionsCount",
										donateSessionsCountPref - 1).commit();
					}
					if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
						initCylerenServices();
					}
				}
			} else {
				isDonateFortumoStagePassed = true;
				if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
					initCylerenServices();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startDonateSamsungService() {
		// Same counter scheme as startDonateNokiaService; only the Samsung item ids are passed.
		isDonateSamsungStagePassed = false;
		SharedPreferences donatePreference = getSharedPreferences(
				"cyleren_donatePrefernce", Context.MODE_PRIVATE);
		boolean dontShow = donatePreference.getBoolean(
				"dontShowDonateScreenAgain", false);
		boolean isDonated = donatePreference
				.getBoolean("isDonated", false);
		if (!dontShow && !isDonated) {
			final int donateSessionsCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateSessionsCount"));
			int donateDaysCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateDaysCount"));
			int donateStopAfterCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateStopAfterCount"));
			if (donateStopAfterCount == 0) {
				donateStopAfterCount = -1;
			}
			if (!donatePreference.contains("firstUsedTime")) {
				donatePreference.edit()
						.putLong("firstUsedTime", System.currentTimeMillis())
						.commit();
			}
			int donateSessionsCountPref = donatePreference.getInt(
					"donateSessionsCount", donateSessionsCount);
			int donateDaysCountPref = donatePreference.getInt(
					"donateDaysCount", donateDaysCount);
			int donateStopAfterCountPref = donatePreference.getInt(
					"donateStopAfterCount", donateStopAfterCount);
			if (donateSessionsCountPref <= 0
					&& ((System.currentTimeMillis() - donatePreference.getLong(
							"firstUsedTime", System.currentTimeMillis())) > (donateDaysCountPref
							* 24L * 60L * 60L * 1000L))
					&& donateStopAfterCountPref != 0) {
				SharedPreferences.Editor editor = donatePreference.edit();
				if (donateStopAfterCountPref != -1) {
					editor.putInt("donateStopAfterCount",
							donateStopAfterCountPref - 1).commit();
				}
				if (Integer.parseInt(cylerenConfigBundle.getString("donateSessionsCount")) > 0) {
					editor.putInt(
							"donateSessionsCount",
							Integer.parseInt(cylerenConfigBundle
									.getString("donateSessionsCount")));
				} else {
					editor.remove("firstUsedTime");
				}
				editor.commit();
				Bundle bundle = new Bundle();
				bundle.putString("donateItemGroupId_samsung",
						cylerenConfigBundle.getString("donateItemGroupId_samsung"));
				bundle.putString("donateItemId_samsung",
						cylerenConfigBundle.getString("donateItemId_samsung"));
				bundle.putBoolean("donateAllowUserToDisable", Boolean
						.parseBoolean(cylerenConfigBundle
								.getString("donateAllowUserToDisable")));
				if (!TextUtils.isEmpty(cylerenConfigBundle
						.getString("donatePromoText"))) {
					try {
						bundle.putString("donatePromoText", URLDecoder
								.decode(cylerenConfigBundle
										.getString("donatePromoText"), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				bundle.putString("donateText", "Donate<amount>to the Developer");
				if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
					bundle.putString("continueText", "Continue to the App");
				} else {
					bundle.putString("continueText", "Exit");
				}
				bundle.putString("dontShowScreenText",
						"Don't show this screen again");
				Intent intent = new Intent(this, DonationSamsungActivity.class);
				intent.putExtras(bundle);
				if (currentInstance.equals(START)) {
					startActivityForResult(intent, DONATE_SAMSUNG_REQUEST_CODE);
				} else {
					startActivity(intent);
				}
			} else {
				isDonateSamsungStagePassed = true;
				if (Integer.parseInt(cylerenConfigBundle.getString("donateSessionsCount")) > 0) {
					donatePreference.edit()
							.putInt("donateSessionsCount", donateSessionsCountPref - 1)
							.commit();
				}
				if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
					initCylerenServices();
				}
			}
		} else {
			isDonateSamsungStagePassed = true;
			if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
				initCylerenServices();
			}
		}
	}

	private void startDonateAmazonService() {
		// Same counter scheme as startDonateNokiaService; only the Amazon SKU is passed.
		isDonateAmazonStagePassed = false;
		SharedPreferences donatePreference = getSharedPreferences(
				"cyleren_donatePrefernce", Context.MODE_PRIVATE);
		boolean dontShow = donatePreference.getBoolean(
				"dontShowDonateScreenAgain", false);
		boolean isDonated = donatePreference
				.getBoolean("isDonated", false);
		if (!dontShow && !isDonated) {
			final int donateSessionsCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateSessionsCount"));
			int donateDaysCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateDaysCount"));
			int donateStopAfterCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateStopAfterCount"));
			if (donateStopAfterCount == 0) {
				donateStopAfterCount = -1;
			}

			if (!donatePreference.contains("firstUsedTime")) {
				donatePreference.edit()
						.putLong("firstUsedTime", System.currentTimeMillis())
						.commit();
			}

			int donateSessionsCountPref = donatePreference.getInt(
					"donateSessionsCount", donateSessionsCount);
			int donateDaysCountPref = donatePreference.getInt(
					"donateDaysCount", donateDaysCount);
			int donateStopAfterCountPref = donatePreference.getInt(
					"donateStopAfterCount", donateStopAfterCount);
			if (donateSessionsCountPref <= 0
					&& ((System.currentTimeMillis() - donatePreference.getLong(
							"firstUsedTime", System.currentTimeMillis())) > (donateDaysCountPref
							* 24L * 60L * 60L * 1000L))
					&& donateStopAfterCountPref != 0) {
				SharedPreferences.Editor editor = donatePreference.edit();
				if (donateStopAfterCountPref != -1) {
					editor.putInt("donateStopAfterCount",
							donateStopAfterCountPref - 1).commit();
				}
				if (Integer.parseInt(cylerenConfigBundle.getString("donateSessionsCount")) > 0) {
					editor.putInt(
							"donateSessionsCount",
							Integer.parseInt(cylerenConfigBundle
									.getString("donateSessionsCount")));
				} else {
					editor.remove("firstUsedTime");
				}
				editor.commit();

				Bundle bundle = new Bundle();
				bundle.putString("donateSKU_amazon",
						cylerenConfigBundle.getString("donateSKU_amazon"));
				bundle.putBoolean("donateAllowUserToDisable", Boolean
						.parseBoolean(cylerenConfigBundle
								.getString("donateAllowUserToDisable")));
				if (!TextUtils.isEmpty(cylerenConfigBundle
						.getString("donatePromoText"))) {
					try {
						bundle.putString("donatePromoText", URLDecoder
								.decode(cylerenConfigBundle
										.getString("donatePromoText"), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				bundle.putString("donateText", "Donate<amount>to the Developer");
				if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
					bundle.putString("continueText", "Continue to the App");
				} else {
					bundle.putString("continueText", "Exit");
				}
				bundle.putString("dontShowScreenText",
						"Don't show this screen again");
				Intent intent = new Intent(this, DonationAmazonActivity.class);
				intent.putExtras(bundle);
				if (currentInstance.equals(START)) {
					startActivityForResult(intent, DONATE_AMAZON_REQUEST_CODE);
				} else {
					startActivity(intent);
				}
			} else {
				isDonateAmazonStagePassed = true;
				if (Integer.parseInt(cylerenConfigBundle.getString("donateSessionsCount")) > 0) {
					donatePreference.edit()
							.putInt("donateSessionsCount", donateSessionsCountPref - 1)
							.commit();
				}
				if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
					initCylerenServices();
				}
			}
		} else {
			isDonateAmazonStagePassed = true;
			if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
				initCylerenServices();
			}
		}
	}

	private void startDonateService() {
		// Same counter scheme as startDonateNokiaService. The plain screen also gets
		// donateAppLicenseKey after URL decoding and XOR with the package name, and finish calls
		// it when donateShowAt is "2".
		isDonateStagePassed = false;
		SharedPreferences donatePreference = getSharedPreferences(
				"cyleren_donatePrefernce", Context.MODE_PRIVATE);
		boolean dontShow = donatePreference.getBoolean(
				"dontShowDonateScreenAgain", false);
		boolean isDonated = donatePreference
				.getBoolean("isDonated", false);
		if (!dontShow && !isDonated) {
			final int donateSessionsCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateSessionsCount"));
			int donateDaysCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateDaysCount"));
			int donateStopAfterCount = Integer.parseInt(cylerenConfigBundle
					.getString("donateStopAfterCount"));
			if (donateStopAfterCount == 0) {
				donateStopAfterCount = -1;
			}

			if (!donatePreference.contains("firstUsedTime")) {
				donatePreference.edit()
						.putLong("firstUsedTime", System.currentTimeMillis())
						.commit();
			}

			int donateSessionsCountPref = donatePreference.getInt(
					"donateSessionsCount", donateSessionsCount);
			int donateDaysCountPref = donatePreference.getInt(
					"donateDaysCount", donateDaysCount);
			int donateStopAfterCountPref = donatePreference.getInt(
					"donateStopAfterCount", donateStopAfterCount);
			if (donateSessionsCountPref <= 0
					&& (System.currentTimeMillis() - donatePreference.getLong(
							"firstUsedTime", System.currentTimeMillis())) > (donateDaysCountPref
							* 24L * 60L * 60L * 1000L)
					&& donateStopAfterCountPref != 0) {
				SharedPreferences.Editor editor = donatePreference.edit();
				if (donateStopAfterCountPref != -1) {
					editor.putInt("donateStopAfterCount",
							donateStopAfterCountPref - 1).commit();
				}
				if (Integer.parseInt(cylerenConfigBundle.getString("donateSessionsCount")) > 0) {
					editor.putInt(
							"donateSessionsCount",
							Integer.parseInt(cylerenConfigBundle
									.getString("donateSessionsCount")));
				} else {
					editor.remove("firstUsedTime");
				}
				editor.commit();
				String decodedString = null;
				try {
					decodedString = URLDecoder.decode(
							cylerenConfigBundle.getString("donateAppLicenseKey"),
							"UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				String base64Key = xOrString(decodedString, getPackageName());
				Bundle bundle = new Bundle();
				bundle.putString("donateProductId",
						cylerenConfigBundle.getString("donateProductId"));
				bundle.putString("donateAppLicenseKey", base64Key);
				bundle.putBoolean("donateAllowUserToDisable", Boolean
						.parseBoolean(cylerenConfigBundle
								.getString("donateAllowUserToDisable")));
				if (!TextUtils.isEmpty(cylerenConfigBundle
						.getString("donatePromoText"))) {
					try {
						bundle.putString("donatePromoText", URLDecoder
								.decode(cylerenConfigBundle
										.getString("donatePromoText"), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				bundle.putString("donateText", "Donate<amount>to the Developer");
				if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
					bundle.putString("continueText", "Continue to the App");
				} else {
					bundle.putString("continueText", "Exit");
				}
				bundle.putString("dontShowScreenText",
						"Don't show this screen again");
				Intent intent = new Intent(this, DonationActivity.class);
				intent.putExtras(bundle);
				if (currentInstance.equals(START)) {
					startActivityForResult(intent, DONATE_REQUEST_CODE);
				} else {
					startActivity(intent);
				}
			} else {
				isDonateStagePassed = true;
				if (Integer.parseInt(cylerenConfigBundle.getString("donateSessionsCount")) > 0) {
					donatePreference.edit()
							.putInt("donateSessionsCount", donateSessionsCountPref - 1)
							.commit();
				}
				if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
					initCylerenServices();
				}
			}
		} else {
			isDonateStagePassed = true;
			if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
				initCylerenServices();
			}
		}
	}

	/**
	 * Method to initialize all the cyleren services
	 */
	private void initCylerenServices() {
		// The terms screen is offered only on the START pass when callflakes or homeBaseWiddit is
		// on. startCylerenEula may start it for a result, and onResume then waits on the two terms
		// stage flags.
		if (((callflakes && currentInstance.equals(START)))
				|| (homeBaseWiddit && currentInstance.equals(START))) {
			startCylerenEula();
		}
		// cyleren is only ever set to true here and is never reset by this method.
		if (Boolean.parseBoolean(cylerenConfigBundle.getString("cyleren"))) {
			cyleren = Boolean.parseBoolean(cylerenConfigBundle.getString("cyleren"));
		}
		if (cylerenConfigBundle.containsKey("loadingText")) {
			vmaxLoadingText = cylerenConfigBundle.getString("loadingText");
		}
		if (cylerenConfigBundle.containsKey("thankYouMsg")) {
			vmaxThankyouText = cylerenConfigBundle.getString("thankYouMsg");
		}
		// The remaining SDK flags are parsed only now, after all gates have passed, so no SDK
		// starts before the user is cleared to play.
		showAdOnlyAtStart = Boolean.parseBoolean(cylerenConfigBundle
				.getString("showAdOnlyAtStart"));
		showAdOnlyAtExit = Boolean.parseBoolean(cylerenConfigBundle
				.getString("showAdOnlyAtExit"));
		flurry = Boolean.parseBoolean(cylerenConfigBundle.getString("flurry"));
		apprater = Boolean
				.parseBoolean(cylerenConfigBundle.getString("apprater"));
		critercism = Boolean.parseBoolean(cylerenConfigBundle
				.getString("critercism"));
		bugsense = Boolean
				.parseBoolean(cylerenConfigBundle.getString("bugsense"));
		googleAnalytics = Boolean.parseBoolean(cylerenConfigBundle
				.getString("googleanalytics"));
		apsalar = Boolean.parseBoolean(cylerenConfigBundle.getString("apsalar"));
		hockeyApp = Boolean.parseBoolean(cylerenConfigBundle
				.getString("hockeyapp"));
		cylerenTracking = Boolean.parseBoolean(cylerenConfigBundle
				.getString("cylerenTracking"));
		hasOffers = Boolean.parseBoolean(cylerenConfigBundle
				.getString("hasOffers"));
		appsFlyer = Boolean.parseBoolean(cylerenConfigBundle
				.getString("appsFlyer"));
		apptentive = Boolean.parseBoolean(cylerenConfigBundle
				.getString("apptentive"));

		// The activity must outlive the host app's launch when an exit ad may show, the rating
		// prompt runs at exit, or sessions opened here must be closed at END.
		if ((cyleren && !showAdOnlyAtStart) || flurry || apprater || bugsense
				|| googleAnalytics) {
			keepInstanceAlive = true;
		}

		// summary data
		try {
			// Each SDK is set up in its own try so one failure does not skip the rest. Every
			// set-up is START-only, so a rebuilt END instance does not open new sessions.
			if (flurry) {
				if (currentInstance.equals(START)) {
					FlurryAgent.onStartSession(this,
							cylerenConfigBundle.getString("flurryKey"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// crash logging and exception handling

		try {
			if (critercism) {
				if (currentInstance.equals(START)) {
					CrittercismConfig crittercismConfig = new CrittercismConfig();
					// Logcat reporting is turned on in the config object before initialize, which
					// reads it.
					crittercismConfig.setLogcatReportingEnabled(true);
					Crittercism.initialize(this,
							cylerenConfigBundle.getString("critercismKey"),
							crittercismConfig);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (bugsense) {
				if (currentInstance.equals(START)) {
					BugSenseHandler.initAndStartSession(
							getApplicationContext(),
							cylerenConfigBundle.getString("bugsenseKey"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (hockeyApp) {
				if (currentInstance.equals(START)) {
					CrashManager.register(this,
							cylerenConfigBundle.getString("hockeyappKey"),
							new CrashManagerListener() {

								// Reads the process's own log, filtered to the HockeyApp tag at
								// debug level with every other tag silenced, and joins it line by
								// line. On an IOException the description stays "".
								public String getDescription() {
									String description = "";
									try {
										Process process = Runtime
												.getRuntime()
												.exec("logcat -d HockeyApp:D *:S");
										BufferedReader bufferedReader = new BufferedReader(
												new InputStreamReader(process
														.getInputStream()));
										StringBuilder log = new StringBuilder();
										String line;
										while ((line = bufferedReader.readLine()) != null) {
											log.append(line);
											log.append(System
													.getProperty("line.separator"));
										}

										bufferedReader.close();
										description = log.toString();
									} catch (IOException e) {
									}
									return description;
								}

								// Returning true tells the crash manager to handle crashes found
								// from earlier runs.
								public boolean onCrashesFound() {
									return true;
								}

								public String getUserID() {
									// Crash reports are tagged with the device's
									// Secure.ANDROID_ID.
									String android_id = Secure
											.getString(
													CylerenServiceManager.this
															.getContentResolver(),
													Secure.ANDROID_ID);
									return android_id;
								}

								@Override
								public void onCrashesSent() {
								}

								@Override
								public void onCrashesNotSent() {
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (apsalar) {
				// Apsalar
				if (currentInstance.equals(START)) {
					Apsalar.startSession(
							this,
							cylerenConfigBundle.getString("apsalarKey"),
							cylerenConfigBundle.getString("apsalarSecret"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (cylerenTracking) {
				if (currentInstance.equals(START))
					CylerenTrackingManager.process(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Hasoffer affiliate network init
		try {
			if (hasOffers) {
				// Hasoffers init
				if (currentInstance.equals(START)) {
					// init must come before getInstance. The instance is kept so myOnResume can
					// measure sessions on later START resumes.
					MobileAppTracker.init(this,
							cylerenConfigBundle.getString("advertiserId"),
							cylerenConfigBundle.getString("conversionKey"));
					mobileAppTracker = MobileAppTracker.getInstance();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (appsFlyer) {
				if (currentInstance.equals(START)) {
					// The key is set before sendTracking, which needs it.
					AppsFlyerLib.setAppsFlyerKey(cylerenConfigBundle
							.getString("developerKey"));
					AppsFlyerLib.sendTracking(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// trigger onResume manually once the smart reward stage has passed
		if (!myOnResumeCalledPostSmartReward && 
				currentInstance.equals(START) && smartReward && isSmartRewardStagePassed) {
			// The smart reward ends by a callback rather than a lifecycle event, so nothing else
			// would resume the flow. This call sets myOnResumeCalledPostSmartReward, and a later
			// real onResume then returns early instead of starting a second ad.
			myOnResume();
		}

	}

	// Handle result callbacks from the launched try & buy, donate, smart
	// reward and terms activities
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each try-and-buy result marks its stage passed either way. The flow continues only on
		// RESULT_OK with the "isAllowedToPlay" extra true. Otherwise finish runs on the START pass
		// and the host app is never launched.
		if (requestCode == TRY_BUY_REQUEST_CODE) {
			isTryAndBuyStagePassed = true;
			if (resultCode == Activity.RESULT_OK) {
				if (data != null
						&& data.getBooleanExtra("isAllowedToPlay", false)) {
					initCylerenServices();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else if (requestCode == TRY_BUY_AMAZON_REQUEST_CODE) {
			isTryAndBuyAmazonStagePassed = true;
			if (resultCode == Activity.RESULT_OK) {
				if (data != null
						&& data.getBooleanExtra("isAllowedToPlay", false)) {
					initCylerenServices();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else if (requestCode == TRY_BUY_SAMSUNG_REQUEST_CODE) {
			isTryAndBuySamsungStagePassed = true;
			if (resultCode == Activity.RESULT_OK) {
				if (data != null
						&& data.getBooleanExtra("isAllowedToPlay", false)) {
					initCylerenServices();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else if (requestCode == TRY_BUY_NOKIA_REQUEST_CODE) {
			isTryAndBuyNokiaStagePassed = true;
			if (resultCode == Activity.RESULT_OK) {
				if (data != null
						&& data.getBooleanExtra("isAllowedToPlay", false)) {
					initCylerenServices();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else if (requestCode == TRY_BUY_FORTUMO_REQUEST_CODE) {
			isTryAndBuyFortumoStagePassed = true;
			if (resultCode == Activity.RESULT_OK) {
				if (data != null
						&& data.getBooleanExtra("isAllowedToPlay", false)) {
					initCylerenServices();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else if (requestCode == DONATE_REQUEST_CODE) {
			// Donate results always pass the stage whatever the user chose. The flow continues
			// only for launch-time donate.
			isDonateStagePassed = true;
			if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
				initCylerenServices();
			}
		} else if (requestCode == DONATE_AMAZON_REQUEST_CODE) {
			isDonateAmazonStagePassed = true;
			if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
				initCylerenServices();
			}
		} else if (requestCode == DONATE_SAMSUNG_REQUEST_CODE) {
			isDonateSamsungStagePassed = true;
			if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
				initCylerenServices();
			}
		} else if (requestCode == DONATE_NOKIA_REQUEST_CODE) {
			isDonateNokiaStagePassed = true;
			if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
				initCylerenServices();
			}
		} else if (requestCode == DONATE_FORTUMO_REQUEST_CODE) {
			isDonateFortumoStagePassed = true;
			if (cylerenConfigBundle.getString("donateShowAt").equals("1")) {
				initCylerenServices();
			}
		} else if(requestCode == SMART_REWARD_REQUEST_CODE) {
			// Results are forwarded to srm with null data. If srm is null on a rebuilt instance,
			// the flow is put back to START with the reward counted as done, and the gates are
			// re-run.
			if(srm != null)
				srm.onSmartRewardResult(requestCode, resultCode, null);
			else if (wasActivityKilledBySystem) {
				currentInstance = START;
				isSmartRewardStagePassed = true;
				decideServiceFlow();
			}
		} else if (requestCode == CALLFLAKES_REQUEST_CODE) {
			// On acceptance, each of the two features is set up only if its own extra is true.
			// Accepting also stores askMeLater true, so startCylerenEula stops asking.
			if (resultCode == Activity.RESULT_OK) {

				if (data != null
						&& data.getBooleanExtra("isCallFlakes", false)) {
					TermsAndConditionSettings tAndC = new TermsAndConditionSettings(
							this);
					askMeLaterCount = tAndC.getAskMeLaterCount();
					userAccepted = true;
					userAskMeLater = true;
					tAndC.saveSetting(askMeLaterCount, userAskMeLater,
							userAccepted);
					isCallFlakesStagePassed = true;
					CallFlakes callFlakesObj = new CallFlakes(this);
					callFlakesObj.initCallFlakes("http://www.sdkvendor.example");
				}
				if (data != null
						&& data.getBooleanExtra("isHomeBaseWiddit", false)) {
					TermsAndConditionSettings tAndC = new TermsAndConditionSettings(
							this);
					askMeLaterCount = tAndC.getAskMeLaterCount();
					userAccepted = true;
					userAskMeLater = true;
					tAndC.saveSetting(askMeLaterCount, userAskMeLater,
							userAccepted);
					isHomeBaseWidditPassed = true;
					// The bootstrap object is created for its side effects; no reference is kept.
					new HomeBaseBootstrap(this);
				}
			} else {

				// Declining increments the ask-me-later count. After more than 2 declines,
				// askMeLater is stored as true, so startCylerenEula stops asking.
				TermsAndConditionSettings tAndC = new TermsAndConditionSettings(
						this);
				// Example: a stored count of 0 becomes 1, askMeLater stays false, and the next
				// launch asks again. The third decline stores 3 and askMeLater true.
				askMeLaterCount = tAndC.getAskMeLaterCount();
				askMeLaterCount++;
				userAccepted = false;
				userAskMeLater = false;
				if (askMeLaterCount > 2) {
					userAskMeLater = true;
				}
				// Both terms stages pass even on decline so onResume can go on to the ad and the
				// host app without the declined features.
				isCallFlakesStagePassed = true;
				isHomeBaseWidditPassed = true;
				tAndC.saveSetting(askMeLaterCount, userAskMeLater, userAccepted);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed every time, so it never closes this activity by the default path. When
		// an ad is loaded, back is forwarded to the ad of the current pass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cyleren && isAdLoaded) {
				if (currentInstance.equals(START)) {
					if (adObject_start != null) {
						adObject_start.onBackPressed();
					}
				} else {
					if (adObject_end != null) {
						adObject_end.onBackPressed();
					}
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tracking and Apptentive start only on the START pass and stop only at END in
		// onStop/onDestroy, so one session spans the host app's run.
		if (googleAnalytics && currentInstance.equals(START)) {
			EasyTracker.getInstance(this).activityStart(this);
		}
		if (apptentive && currentInstance.equals(START)) {
			Apptentive.onStart(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Apptentive is stopped only at END, pairing with the START-only onStart.
		if (apptentive && currentInstance.equals(END)) {
			Apptentive.onStop(this);
		}
		try {
			// The tracking session is invalidated on every destroy while cylerenTracking is on, on
			// either pass.
			if (cylerenTracking) {
				// Session Finished
				CylerenTrackingManager.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (googleAnalytics && currentInstance.equals(END)) {
			EasyTracker.getInstance(this).activityStop(this);
		}
	}

	@SuppressLint("InlinedApi")
	private boolean shouldCallAd() {
		// The key pair is chosen by currentInstance at call time, so START and END keep separate
		// counters and block settings.
		boolean shouldCall = false;
		String startAfterCountKey = "startAfterCount_start";
		String blockAdsKey = "blockAds_start";
		if (currentInstance.equals(END)) {
			startAfterCountKey = "startAfterCount_end";
			blockAdsKey = "blockAds_end";
		}
		int startAfterCount = 0;
		// A missing, empty or non-digit value counts as 0, which skips Integer.parseInt and so
		// avoids a NumberFormatException.
		if (!TextUtils.isEmpty(cylerenConfigBundle.getString(startAfterCountKey))
				&& TextUtils.isDigitsOnly(cylerenConfigBundle
						.getString(startAfterCountKey))) {
			startAfterCount = Integer.parseInt(cylerenConfigBundle
					.getString(startAfterCountKey));
		}
		
		SharedPreferences preferences;
		// MODE_MULTI_PROCESS is used from API 11 onward so the counter is re-read across
		// processes. Older platforms fall back to private mode.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
		    preferences = getSharedPreferences("wrapper_cyleren_startAfterCount", MODE_MULTI_PROCESS);
		}else{
		    preferences = getSharedPreferences("wrapper_cyleren_startAfterCount", Context.MODE_PRIVATE);
		}

		// Each call spends one skip and returns false until the stored count reaches 0. Example:
		// "2" gives false, false, then real checks on every later call. Call this only once per
		// decision.
		int startAfterCountPreference = preferences.getInt(
				startAfterCountKey, startAfterCount);
		if (startAfterCountPreference > 0) {
			preferences.edit()
					.putInt(startAfterCountKey, startAfterCountPreference - 1)
					.commit();
		} else {
			// Blocking needs both the blockAds flag and a matching host preference. The operator
			// exclusion is checked only when that block does not apply.
			if (Boolean.parseBoolean(cylerenConfigBundle.getString(blockAdsKey))
					&& shouldBlockAds()) {
				shouldCall = false;
			} else if (shouldExcludeMcc()) {
				shouldCall = false;
			} else {
				shouldCall = true;
			}
		}
		return shouldCall;
	}

	@SuppressLint("InlinedApi")
	private boolean shouldBlockAds() {
		// Reads a preference file that belongs to the host app, named by config, and blocks when
		// the stored flag equals the configured value. Example with the shown config: boolean
		// "stopPreAd" in "showAds" stored as true blocks the start ad.
		boolean shouldBlock = false;
		String preferenceName = "";
		String flagName = "";
		String flagDataType = "";
		String flagValueToCompare = "";
		String showAdsOnNoFlags = "";
		if (currentInstance.equals(START)) {
			preferenceName = cylerenConfigBundle.getString("preferenceName_start");
			flagName = cylerenConfigBundle.getString("flagName_start");
			flagDataType = cylerenConfigBundle.getString("flagDataType_start");
			flagValueToCompare = cylerenConfigBundle
					.getString("flagValueToCompare_start");
			showAdsOnNoFlags = cylerenConfigBundle
					.getString("showAdsOnNoFlags_start");
		} else {
			preferenceName = cylerenConfigBundle.getString("preferenceName_end");
			flagName = cylerenConfigBundle.getString("flagName_end");
			flagDataType = cylerenConfigBundle.getString("flagDataType_end");
			flagValueToCompare = cylerenConfigBundle
					.getString("flagValueToCompare_end");
			showAdsOnNoFlags = cylerenConfigBundle
					.getString("showAdsOnNoFlags_end");
		}
		
		SharedPreferences blockPreference;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			blockPreference = getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
		}
		else{
			blockPreference = getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		}

		// flagDataType must match how the host stored the flag, because typed SharedPreferences
		// getters throw ClassCastException on another type. An unrecognised type leaves
		// shouldBlock false.
		if (blockPreference.contains(flagName)) {
			if (flagDataType.equalsIgnoreCase("boolean")) {
				boolean booleanFlagValueToCompare = Boolean
						.parseBoolean(flagValueToCompare);
				boolean booleanPreferenceValue = blockPreference.getBoolean(
						flagName, false);
				if (booleanPreferenceValue == booleanFlagValueToCompare)
					shouldBlock = true;
				else
					shouldBlock = false;
			} else if (flagDataType.equalsIgnoreCase("int")) {
				int intFlagValueToCompare = Integer.parseInt(flagValueToCompare);
				int intPreferenceValue = blockPreference.getInt(flagName, 0);
				if (intPreferenceValue == intFlagValueToCompare)
					shouldBlock = true;
				else
					shouldBlock = false;
			} else if (flagDataType.equalsIgnoreCase("String")) {
				String stringFlagValueToCompare = flagValueToCompare;
				String stringPreferenceValue = blockPreference.getString(
						flagName, "");
				// An empty stored string never blocks, even if the compare value is also empty.
				if (stringPreferenceValue.length() > 0
						&& stringPreferenceValue
								.equals(stringFlagValueToCompare))
					shouldBlock = true;
				else
					shouldBlock = false;
			} else if (flagDataType.equalsIgnoreCase("float")) {
				float floatFlagValueToCompare = Float
						.parseFloat(flagValueToCompare);
				float floatPreferenceValue = blockPreference.getFloat(flagName,
						0.0f);
				if (floatPreferenceValue == floatFlagValueToCompare)
					shouldBlock = true;
				else
					shouldBlock = false;
			} else if (flagDataType.equalsIgnoreCase("long")) {
				long longFlagValueToCompare = Long.parseLong(flagValueToCompare);
				long longPreferenceValue = blockPreference.getLong(flagName, 0);
				if (longPreferenceValue == longFlagValueToCompare)
					shouldBlock = true;
				else
					shouldBlock = false;
			}
		} else {
			// With no stored flag, showAdsOnNoFlags decides: "true" shows ads, and anything else
			// blocks them.
			if (Boolean.parseBoolean(showAdsOnNoFlags)) {
				shouldBlock = false;
			} else {
				shouldBlock = true;
			}
		}
		return shouldBlock;
	}

	private boolean shouldExcludeMcc() {
		boolean shouldExclude = false;
		try {
			String mccExclusionKey = "mccExclusionList_start";
			if (currentInstance.equals(END)) {
				mccExclusionKey = "mccExclusionList_end";
			}
			String mccExclusionList = cylerenConfigBundle.getString(mccExclusionKey);
			// With an empty list, or no network operator reported, nothing is excluded.
			if (!TextUtils.isEmpty(mccExclusionList)) {
				TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
				String networkOperator = telephonyManager.getNetworkOperator();
				if (!TextUtils.isEmpty(networkOperator)) {
					// The operator string starts with the country code followed by the network
					// code, so an entry can name a whole country or one network. Example: list
					// "404,310260" and operator "310260" match on the second entry. startsWith
					// already covers the equals case.
					String[] allMccs = mccExclusionList.split("\\,");
					for (int i = 0; i < allMccs.length; i++) {
						if (networkOperator.equals(allMccs[i])
								|| networkOperator.startsWith(allMccs[i])) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return shouldExclude;
	}

	private boolean isNetworkConnected() {
		boolean connectionStatus = false;
		// Both INTERNET and ACCESS_NETWORK_STATE must be granted. Otherwise the result is false
		// without querying ConnectivityManager.
		PackageManager pm = mContext.getPackageManager();
		int hasPerm1 = pm.checkPermission(Manifest.permission.INTERNET, getPackageName());
		int hasPerm2 = pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, getPackageName());
		if (hasPerm1 == PackageManager.PERMISSION_GRANTED && hasPerm2 == PackageManager.PERMISSION_GRANTED) {
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// No active network gives null, which counts as disconnected.
			if (ni != null) {
				connectionStatus = ni.isConnected();
			}
		}
		return connectionStatus;
	}

	/**
	 * XORs each character with the key character at the same index, cycling the key. Example: with
	 * a 3-character key, index 4 uses key character 1. Applying it twice with the same key
	 * restores the input. A null input returns null, and the key must be non-empty because of the
	 * modulo.
	 */
	private String xOrString(String str, String key) {
		if (str != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < str.length(); i++) {
				sb.append((char) (str.charAt(i) ^ key
						.charAt(i % key.length())));
			}
			return sb.toString();
		}
		return null;
	}

	void startCylerenEula() {
			TermsAndConditionSettings tAndC = new TermsAndConditionSettings(
					this);
			// Asks only when the user has neither accepted nor reached ask-me-later. Otherwise
			// both terms stages pass at once and nothing is started.
			if (!tAndC.isUserAccepted() && !tAndC.isUserAskMeLater()) {
				isCallFlakesStagePassed = false;
				isHomeBaseWidditPassed = false;
				Intent intent = new Intent(context,
						CylerenTAndCActivity.class);
				intent.putExtra("callFlakes", callflakes);
				intent.putExtra("homeBaseWiddit", homeBaseWiddit);
				// One result code serves both features; the two boolean extras tell the terms
				// activity which ones to offer.
				startActivityForResult(intent, CALLFLAKES_REQUEST_CODE);
			} else {
				isCallFlakesStagePassed = true;
				isHomeBaseWidditPassed = true;
			}
	}
	/**
	 * beginTime is set when the start ad is requested. waitdiff is a field so the delay thread in
	 * adViewDidCacheAd can read it.
	 */
	public long beginTime=0;
	public long waitdiff=0;
	/**
	 * A fresh listener is built for each ad. Every callback branches on currentInstance at the
	 * time it fires, not when the ad was created.
	 */
	private void adListenerInitialization() {
		mAdListener= new CylerenAdListener() {

			@Override
			public void didInteractWithAd(CylerenAdView adView) {
			  // Marks the ad as in the background so myOnResume resumes the ad rather than moving
			  // the flow on.
			  isAd_in_Background = true;	
			}
			
			@Override
			public void adViewDidLoadAd(CylerenAdView adView) {
				// A loaded start ad ends the start-ad stage and clears the in-progress flag. At
				// END, isExitAdShown lets finish drop the ad references.
				if(currentInstance.equals(START)) {
					isStartAdShown=true;
					isLoading_in_progress=false;
				} else {
				if (cyleren) {	
						isExitAdShown=true;
				}
				}
				
				isAdLoaded = true;
			}
			 
			@Override
			public void willPresentOverlay(CylerenAdView adView) {
			} 

			@Override
			public void willDismissOverlay(CylerenAdView adView) {
			 // On START the waiting screen is cleared so the host app's launch is not left behind
			 // the caption.
			 isAd_in_Background = false;
			 isAdLoaded = false;
			if(currentInstance.equals(START)) {	 
		     vmaxRelativeLayout.removeAllViews();
		     setContentView(vmaxRelativeLayout);
		     isStartAdShown=true;
			}
			 
			 // Make sure the Ad is NOT dismissed early if
			// the app gets paused/killed in the background
					if (!isPause && !isAdDismissed) {
						// Only the first dismissal advances the flow. The END branch of
						// adViewDidCacheAd clears the flag again, so the exit ad's dismissal also
						// advances.
						isAdDismissed = true;
						myOnResume();
					}
				
			}

			 @Override
			public void adViewDidCacheAd(CylerenAdView adView) {
				 if(currentInstance.equals(START)) {
					 if(adObject_start!=null){
						 //delay the startAd to show only atleast for n seconds.
						 long endTime=System.currentTimeMillis();
						 long diff=endTime-beginTime; 
						 // The waiting screen stays up for at least four whole seconds from
						 // beginTime. Example: cached after 1500 ms, toSeconds truncates to 1,
						 // waitdiff becomes 3 and the thread sleeps 3000 ms, so the ad shows after
						 // about 4.5 s.
						 if(TimeUnit.MILLISECONDS.toSeconds(diff)<4){
							 try{ 
								 waitdiff=(4-TimeUnit.MILLISECONDS.toSeconds(diff)); 
								 Thread t = new Thread() {
										public void run() {
											try {
												Thread.sleep(waitdiff*1000); 
											} catch (InterruptedException e) { 
												e.printStackTrace();
											}
											adObject_start.showAd();
										}
									};
									t.start(); 
							} catch(Exception e){
							    e.printStackTrace();
							}
						 } else{
							 // Four seconds or more have already passed, so the caption is cleared
							 // and the ad is shown at once.
							 vmaxRelativeLayout.removeAllViews();
						     setContentView(vmaxRelativeLayout);
							 adObject_start.showAd();	 
						 }
						
						}
				} else {
				// Marks the exit ad ready and re-arms isAdDismissed. If myOnResume has already put
				// up the waiting screen, showAdOnceCached makes it run again to show the ad.
				isCaching_in_progress = false;
				ad_cached = true;
				isAdDismissed = false;
				// show the ad now if it was requested before caching finished
				if (showAdOnceCached) {
					showAdOnceCached = false;
					myOnResume();
				}
				}
			}		 
			 
			 @Override
			public CylerenAdView didFailedToLoadAd(String message) {
				 // A failed start ad is treated as shown so myOnResume moves on to launching the
				 // host app. Failures at END only clear the state.
				 isAd_in_Background = false;
				 isAdLoaded = false;
				if(currentInstance.equals(START)) {	 
				 isStartAdShown=true;	
				 isLoading_in_progress=false;
				 //NO fill so start activity immediately without showing ad 
				 myOnResume();
				}
				 return null;
			}
			 
			@Override
			public CylerenAdView didFailedToCacheAd(String message) {
				// At END, isExitAdShown is set so finish still releases the ad objects. If
				// myOnResume is waiting, it re-runs and, with ad_cached false, goes to the rating
				// or close branches.
				isCaching_in_progress = false;
				ad_cached = false;
				isAd_in_Background = false;
				isAdLoaded = false;
				if(currentInstance.equals(START)) {
					isStartAdShown=true; 
					isLoading_in_progress = false;
					myOnResume();
				} else {
				isExitAdShown=true;
				if (showAdOnceCached) {
					showAdOnceCached = false;
					myOnResume();
				}
				}
				return null;
			}

			@Override
			public void willLeaveApp(CylerenAdView adView) {
			}

		};
	}
}
