/*
 * On each seek bar change, stores the owner group's width in AppData.groups, shows the matching
 * pixel value in the owner's label and saves all groups.
 */
package com.fentalix.view;

import android.widget.SeekBar;

import com.fentalix.data.AppData;
import com.fentalix.util.SettingsSaver;

final class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SeekBarItemView owner;

	WidthSeekListener(SeekBarItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// mode 1 stores the raw progress, otherwise a share of the screen width
		if (AppData.mode == 1) {
			AppData.groups.get(this.owner.groupIndex).setWidth(progress);
		}
		else {
			// Integer share of the screen width: progress 25 on a 720 px screen gives 720 × 25 /
			// 100 = 180.
			AppData.groups.get(this.owner.groupIndex).setWidth(
					AppData.screenWidth * progress / 100);
		}
		// The label always shows the screen-width share, even in mode 1, where the stored value is
		// the raw progress.
		this.owner.widthText.setText(String.valueOf(AppData.screenWidth
				* progress / 100));
		// Saves on every change, including each step of a drag and programmatic changes, since
		// fromUser is not checked.
		new SettingsSaver(this.owner.context).save(AppData.groups);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
