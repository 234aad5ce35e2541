package com.fentalix.livewallpaper.screensaver;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Drags the lock screen's slider. A press on the knob grabs it, moves follow the finger between
 * minSlideX and the end of the track, and reaching the end unlocks. A release before the end lets
 * the slider spring back.
 */
final class ScreenSaverTouchListener implements View.OnTouchListener {
	final ScreenSaverActivity activity;

	ScreenSaverTouchListener(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		ScreenSaverActivity a = activity;
		// Once unlocked, touches are swallowed so the slider cannot move again.
		if (a.finished) {
			return true;
		}
		int x = (int) event.getX();
		int knobWidth = a.scaledSlider.getWidth();
		// The track ends as far from its right edge as minSlideX is from its left.
		int endX = a.scaledBackground.getWidth() - knobWidth - a.minSlideX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The knob position is clamped the same way moves are, so a press is tested against
			// the range the drag uses.
			int knobX = Math.max(a.slideX, a.minSlideX);
			if (x >= knobX && x <= knobX + knobWidth) {
				a.dragState = 1;
				// touchScale keeps where on the knob the finger holds it.
				a.touchScale = x - knobX;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (a.dragState == 0) {
				break;
			}
			// For example, x 200, touchScale 30, minSlideX 20 and endX 300 give slideX 170.
			a.slideX = Math.min(Math.max((int) (x - a.touchScale), a.minSlideX), endX);
			a.sliderView.setPadding(a.slideX, 0, 0, a.slideY);
			// Only exact equality unlocks. The clamp to endX is what makes that value reachable.
			if (a.slideX == endX) {
				a.unlocked = true;
				a.finished = true;
				if (a.slideVibrate) {
					a.vibrator.vibrate(50);
				}
				if (a.slideSound) {
					view.playSoundEffect(SoundEffectConstants.CLICK);
				}
				a.finishAndHide();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			a.dragState = 0;
			// There is no spring-back after unlocking, because finishAndHide has already run.
			if (!a.unlocked) {
				a.handler.post(a.slideRunnable);
			}
			break;
		}
		return true;
	}
}
