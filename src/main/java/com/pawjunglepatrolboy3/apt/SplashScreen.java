/*
 * Starts the game inside an Android activity and acts as its platform handler. sendMessage maps
 * the game's message codes to activity actions: exit finishes the activity, share opens a chooser
 * with the store link as plain text, and each of the two open codes starts a view intent on its
 * link. Other codes do nothing. trackScreen and sendEvent only write to the log under the "MrToc"
 * tag.
 */
package com.pawjunglepatrolboy3.apt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.fendeto.games.mrtoc.IHandler;
import com.fendeto.games.mrtoc.MrToc;

/**
 * The game's Android start. Messages from the game come on the GL thread and are handled on the
 * UI thread.
 */
public class SplashScreen extends AndroidApplication implements IHandler {
	static final String MARKET_LINK = "market://details?id=com.pawjunglepatrolboy3.apt";
	static final String TWITTER_LINK = "https://twitter.com/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The game is given this activity as its handler, which is how its messages reach
		// sendMessage.
		initialize(new MrToc(this), new AndroidApplicationConfiguration());
	}

	@Override
	public void sendMessage(final int msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (msg == MrToc.ON_EXIT) {
					finish();
				} else if (msg == MrToc.ON_SHARE) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_TEXT, MARKET_LINK);
					startActivity(Intent.createChooser(share, "Share"));
				} else if (msg == MrToc.ON_OPEN_MARKET) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_LINK)));
				} else if (msg == MrToc.ON_OPEN_TWITTER) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER_LINK)));
				}
			}
		});
	}

	@Override
	public void trackScreen(String screenName) {
		Log.i("MrToc", "screen " + screenName);
	}

	@Override
	public void sendEvent(String category) {
		Log.i("MrToc", "event " + category);
	}
}
