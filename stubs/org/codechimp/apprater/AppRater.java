// Stand-in for the app rater: it asks nothing and at once sends the "mobi.cyleren.appirator"
// broadcast that lets the wrapper's exit go on.
package org.codechimp.apprater;

import android.content.Context;
import android.content.Intent;

/**
 * Ignores all four counts, while the library's app_launched prompts for a rating once they are
 * reached.
 */
public class AppRater {
	public static void setMarket(Market market) {
	}

	public static void app_launched(Context context, int daysUntilPrompt, int usesUntilPrompt,
			int daysBeforeReminding, int launchesBeforeReminding) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("mobi.cyleren.appirator"));
	}
}
