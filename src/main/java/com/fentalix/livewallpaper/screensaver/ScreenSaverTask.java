package com.fentalix.livewallpaper.screensaver;

/**
 * Posted on the lock screen's handler to spring the slider back to its start.
 */
final class ScreenSaverTask implements Runnable {
	final ScreenSaverActivity activity;

	ScreenSaverTask(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The handler runs this after a release that did not unlock.
		activity.slideToStart();
	}
}
