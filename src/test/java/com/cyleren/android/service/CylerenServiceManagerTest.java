/*
 * Robolectric tests of the activity that launches the game and shows an ad when the player comes
 * back. Each test starts it and checks that it launched SplashScreen. It then pauses and stops it
 * as if the game had covered it, restarts it, and reads its views by their leading text.
 */
package com.cyleren.android.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pawjunglepatrolboy3.apt.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class CylerenServiceManagerTest {

	/**
	 * Depth-first search of the view tree that returns the first TextView whose text starts with
	 * prefix, or null when none does.
	 */
	private static TextView text(View view, String prefix) {
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) return (TextView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = text(((ViewGroup) view).getChildAt(i), prefix);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static ActivityController<CylerenServiceManager> startAndLeaveForTheGame() {
		ActivityController<CylerenServiceManager> wrapper = Robolectric.buildActivity(CylerenServiceManager.class).setup();
		Intent game = shadowOf(wrapper.get()).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), game.getComponent().getClassName());
		// Pause then stop is the lifecycle an activity goes through when the activity it launched
		// covers it.
		return wrapper.pause().stop();
	}

	@Test
	public void afterTheGameShowsTheExitAdThenThanksAndFinishes() throws Exception {
		ActivityController<CylerenServiceManager> wrapper = startAndLeaveForTheGame();
		// Without this second of main-looper time before the return, the other test shows Loading
		// instead of Close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity activity = wrapper.restart().resume().get();
		View root = activity.getWindow().getDecorView();
		text(root, "Close").performClick();
		assertNotNull(text(root, "Thanks for Playing"));
		assertFalse(activity.isFinishing());
		// Wall-clock time is slept first and only then are queued main-looper tasks run; until
		// that point the activity must not be finishing.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void comingBackWhileTheAdCachesShowsLoadingFirst() {
		ActivityController<CylerenServiceManager> wrapper = startAndLeaveForTheGame();
		Activity activity = wrapper.restart().resume().get();
		View root = activity.getWindow().getDecorView();
		assertNotNull(text(root, "Loading"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(text(root, "Close"));
	}
}
