// Stand-in for the terms settings store: the player's answers are kept in preferences.
package com.cyleren.android.eula;

import android.content.Context;
import android.content.SharedPreferences;

public class TermsAndConditionSettings {
	private SharedPreferences prefs;

	public TermsAndConditionSettings(Context context) {
		prefs = context.getSharedPreferences("cyleren_eula", Context.MODE_PRIVATE);
	}

	public int getAskMeLaterCount() {
		return prefs.getInt("askMeLaterCount", 0);
	}

	public void saveSetting(int askMeLaterCount, boolean askMeLater, boolean accepted) {
		prefs.edit().putInt("askMeLaterCount", askMeLaterCount).putBoolean("askMeLater", askMeLater)
				.putBoolean("accepted", accepted).commit();
	}

	public boolean isUserAccepted() {
		return prefs.getBoolean("accepted", false);
	}

	public boolean isUserAskMeLater() {
		return prefs.getBoolean("askMeLater", false);
	}
}
