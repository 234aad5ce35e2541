package com.fentalix.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the pressed icon while the row is held and the normal one again on release. It never
 * consumes the touch, so the row's click still runs.
 */
final class IconTouchListener implements View.OnTouchListener {
	final IconTextView owner;

	IconTouchListener(IconTextView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.icon.setImageResource(owner.altIconResource);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			owner.icon.setImageResource(owner.iconResource);
		}
		return false;
	}
}
