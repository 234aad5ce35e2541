package com.fentalix.livewallpaper.screensaver;

import android.content.Context;
import android.content.Intent;

/**
 * Registered by ScreenSaverService. When the screen goes off while the phone is idle it brings up
 * the lock screen; during a call it suppresses the service instead, and PhoneStatReceiver brings
 * the lock up when the call ends.
 */
final class ScreenStateReceiver extends PhoneStatReceiver {
	final ScreenSaverService service;

	ScreenStateReceiver(ScreenSaverService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			return;
		}
		if (isPhoneIdle()) {
			Intent lock = new Intent(service, ScreenSaverActivity.class);
			// Starting an activity from a service context requires NEW_TASK.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(lock);
			ScreenSaverService.unsuppress();
		} else {
			// While a call is in progress, no lock screen is started from here.
			ScreenSaverService.suppress();
		}
	}
}
