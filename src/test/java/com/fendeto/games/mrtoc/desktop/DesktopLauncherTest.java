/*
 * Checks DesktopLauncher's message handling with Gdx.app and Gdx.net mocked: the twitter code
 * opens its link, share opens the market link, and only the exit code calls exit.
 */
package com.fendeto.games.mrtoc.desktop;

import static org.mockito.Mockito.*;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.fendeto.games.mrtoc.MrToc;

public class DesktopLauncherTest {

	@Test
	public void handlerExitsTheAppAndOpensLinks() {
		Application app = Gdx.app;
		Net net = Gdx.net;
		// The real Gdx.app and Gdx.net are restored in finally, so later tests in the same JVM
		// keep them.
		try {
			Gdx.app = mock(Application.class);
			Gdx.net = mock(Net.class);
			DesktopLauncher handler = new DesktopLauncher();
			handler.sendMessage(MrToc.ON_OPEN_TWITTER);
			verify(Gdx.net).openURI(DesktopLauncher.TWITTER_LINK);
			handler.sendMessage(MrToc.ON_SHARE);
			verify(Gdx.net).openURI(DesktopLauncher.MARKET_LINK);
			verify(Gdx.app, never()).exit();
			handler.sendMessage(MrToc.ON_EXIT);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
			Gdx.net = net;
		}
	}
}
