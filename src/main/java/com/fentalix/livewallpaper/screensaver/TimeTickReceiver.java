package com.fentalix.livewallpaper.screensaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the lock screen's time and date on every time tick.
 */
final class TimeTickReceiver extends BroadcastReceiver {
	final ScreenSaverActivity activity;

	TimeTickReceiver(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// ACTION_TIME_TICK comes once a minute and is only delivered to receivers registered in
		// code.
		if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			activity.refreshTimeText();
		}
	}
}
