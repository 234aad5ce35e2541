/*
 * On each seek bar change, stores the owner group's height in AppData.groups, shows the matching
 * pixel value in the owner's label and saves all groups.
 */
package com.fentalix.view;

import android.util.Log;
import android.widget.SeekBar;

import com.fentalix.data.AppData;
import com.fentalix.util.SettingsSaver;

final class HeightSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SeekBarItemView owner;

	HeightSeekListener(SeekBarItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Mode 1 stores the raw progress; any other mode stores a share of the screen height, so
		// progress 50 on a 1280 px screen gives 640.
		if (AppData.mode == 1) {
			AppData.groups.get(this.owner.groupIndex).setHeight(progress);
		} else {
			AppData.groups.get(this.owner.groupIndex).setHeight(
					AppData.screenHeight * progress / 100);
		}
		// The label always shows the screen-height share, even in mode 1, where the stored value
		// is the raw progress.
		this.owner.heightText.setText(String.valueOf(AppData.screenHeight
				* progress / 100));
		Log.i("宽", String.valueOf(AppData.screenWidth));
		Log.i("高", String.valueOf(AppData.screenHeight));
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
