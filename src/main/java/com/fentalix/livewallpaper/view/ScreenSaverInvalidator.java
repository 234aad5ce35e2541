/*
 * Runnable that ScreenSaverBackground posts on its handler; running it calls postInvalidate to
 * schedule the next onDraw.
 */
package com.fentalix.livewallpaper.view;

final class ScreenSaverInvalidator implements Runnable {
	final ScreenSaverBackground screenSaver;

	ScreenSaverInvalidator(ScreenSaverBackground screenSaver) {
		this.screenSaver = screenSaver;
	}

	@Override
	public final void run() {
		screenSaver.postInvalidate();
	}
}
