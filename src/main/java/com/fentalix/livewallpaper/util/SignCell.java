/*
 * Holds one character index of the sign text and its position. Its constructor moves SignWidget's
 * shared column counter on and resets the row when x or y falls short of the current cell origin
 * (25 units per step) or the row count reaches frameLimit.
 */
package com.fentalix.livewallpaper.util;

import android.util.Log;

import com.fentalix.livewallpaper.effects.SignWidget;

/**
 * 单个格子文字
 */
public final class SignCell {
	private String tag = "SignLayOutText";
	int index;
	double x;
	double y;

	public SignCell(int i, double x, double y) {
		this.index = i;
		this.x = x;
		this.y = y;
		if (SignWidget.signY + SignWidget.offsetY * 25 > y || SignWidget.signX + SignWidget.offsetX * 25 > x || SignWidget.offsetY == SignWidget.frameLimit) {
			SignWidget.offsetX++;
			SignWidget.offsetY = 0;
			Log.i(tag, "SignControl.column" + SignWidget.offsetX);
			Log.i(tag, "SignControl.row" + SignWidget.offsetY);
		}
	}

	public final String getCharacter() {
		// Returns one character; index must be below the length of the quote text.
		return SignWidget.quotes.substring(index, index + 1);
	}
}
