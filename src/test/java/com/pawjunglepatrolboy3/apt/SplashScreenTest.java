/*
 * Builds SplashScreen without running its lifecycle, sends it the game's message codes and reads
 * Robolectric's record of started activities: share opens a chooser around a send intent, opening
 * the market views a market: link, and exit finishes the activity.
 */
package com.pawjunglepatrolboy3.apt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.fendeto.games.mrtoc.MrToc;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void handlerExitsSharesAndOpensTheMarket() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).get();

		splash.sendMessage(MrToc.ON_SHARE);
		// getNextStartedActivity takes the oldest recorded start, so each message's intent is read
		// in turn.
		Intent chooser = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		splash.sendMessage(MrToc.ON_OPEN_MARKET);
		Intent market = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		assertFalse(splash.isFinishing());
		splash.sendMessage(MrToc.ON_EXIT);
		assertTrue(splash.isFinishing());
	}
}
