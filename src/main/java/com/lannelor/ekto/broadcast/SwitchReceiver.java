/*
 * On any broadcast it receives, it brings TabFrameActivity to the front, ignoring the intent's
 * action and extras.
 */
package com.lannelor.ekto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannelor.ekto.view.TabFrameActivity;

public class SwitchReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent it = new Intent(context, TabFrameActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A receiver's Context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}
}
