/*
 * Runnable that Background posts on its handler; running it calls postInvalidate, which schedules
 * the next onDraw.
 */
package com.fentalix.livewallpaper.view;

final class BackgroundInvalidator implements Runnable {
	final Background background;

	BackgroundInvalidator(Background background) {
		this.background = background;
	}

	@Override
	public final void run() {
		background.postInvalidate();
	}
}
