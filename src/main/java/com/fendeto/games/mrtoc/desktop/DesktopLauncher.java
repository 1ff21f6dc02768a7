/*
 * Hands the game a handler for its platform messages and starts it under LWJGL3 with touch mode
 * off. sendMessage turns the exit id into quitting the application and the share, market and
 * social ids into opening a web page, while screen and event tracking only write to the log.
 */
package com.fendeto.games.mrtoc.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fendeto.games.mrtoc.IHandler;
import com.fendeto.games.mrtoc.MrToc;

/**
 * The desktop start: the game in a 960x540 window, played with the keyboard.
 */
public class DesktopLauncher implements IHandler {
	static final String MARKET_LINK = "https://play.google.com/store/apps/details?id=com.pawjunglepatrolboy3.apt";
	static final String TWITTER_LINK = "https://twitter.com/";

	public static void main(String[] args) {
		// Set before the game object is created, so it starts in keyboard mode.
		MrToc.isTouchDevice = false;
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("MrToc");
		config.setWindowedMode(960, 540);
		new Lwjgl3Application(new MrToc(new DesktopLauncher()), config);
	}

	@Override
	public void sendMessage(int msg) {
		if (msg == MrToc.ON_EXIT) {
			Gdx.app.exit();
		} else if (msg == MrToc.ON_SHARE || msg == MrToc.ON_OPEN_MARKET) {
			// Share and market open the same page; an id matched by no branch is ignored.
			Gdx.net.openURI(MARKET_LINK);
		} else if (msg == MrToc.ON_OPEN_TWITTER) {
			Gdx.net.openURI(TWITTER_LINK);
		}
	}

	@Override
	public void trackScreen(String screenName) {
		Gdx.app.log("MrToc", "screen " + screenName);
	}

	@Override
	public void sendEvent(String category) {
		Gdx.app.log("MrToc", "event " + category);
	}
}
