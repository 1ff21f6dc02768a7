// Stand-in for the reward SDK: it grants nothing and reports completion.
package mobi.cyleren.android;

import android.content.Context;
import android.content.Intent;

public class SmartRewardManager {
	public interface SmartRewardListener {
		void onRewardComplete();
	}

	private SmartRewardListener listener;

	public SmartRewardManager(Context context, SmartRewardListener listener) {
		this.listener = listener;
	}

	public void setMascotImageName(String name) {
	}

	public void setScreenBgColor(String color) {
	}

	public void setMessageTextColor(String color) {
	}

	public void setButtonBgColor(String color) {
	}

	public void setButtonTextColor(String color) {
	}

	public void setThankyouTextMessage(String message) {
	}

	public void setTransactionId(String id) {
	}

	public void grantReward() {
		listener.onRewardComplete();
	}

	public void grantReward(String id) {
		listener.onRewardComplete();
	}

	public void onSmartRewardResult(int requestCode, int resultCode, Intent data) {
		listener.onRewardComplete();
	}
}
