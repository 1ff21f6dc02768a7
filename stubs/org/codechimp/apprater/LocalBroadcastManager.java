// Stand-in for the rater's in-process broadcast manager: receivers registered here get the
// broadcasts sent here whose action their filter matches, on the main thread.
package org.codechimp.apprater;

import java.util.ArrayList;
import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps receivers and filters in parallel lists and delivers broadcasts later on the main thread.
 */
public class LocalBroadcastManager {
	private static LocalBroadcastManager instance;

	private Context context;
	private List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
	private List<IntentFilter> filters = new ArrayList<IntentFilter>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized LocalBroadcastManager getInstance(Context context) {
		if (instance == null) instance = new LocalBroadcastManager(context.getApplicationContext());
		return instance;
	}

	private LocalBroadcastManager(Context context) {
		this.context = context;
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		receivers.add(receiver);
		filters.add(filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		int i = receivers.indexOf(receiver);
		if (i < 0) return;
		receivers.remove(i);
		filters.remove(i);
	}

	public void sendBroadcast(final Intent intent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
				for (int i = 0; i < receivers.size(); i++) {
					// Matches only the action; the support library also checks data and
					// categories.
					if (filters.get(i).hasAction(intent.getAction())) targets.add(receivers.get(i));
				}
				for (BroadcastReceiver receiver : targets) receiver.onReceive(context, intent);
			}
		});
	}
}
