/*
 * On each seek bar change, stores the raw progress as the owner option's value, shows it with the
 * option's prefix and suffix, and saves all groups.
 */
package com.fentalix.view;

import android.widget.SeekBar;

import com.fentalix.data.AppData;
import com.fentalix.util.SettingsSaver;

final class ValueTextSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ValueTextItemView owner;

	ValueTextSeekListener(ValueTextItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is stored unscaled, so the seek bar's range is the value's range.
		AppData.groups.get(this.owner.groupIndex).getOptions()
				.get(this.owner.optionIndex).setValue(progress);

		// The label reads prefix + number + suffix: for a prefix "Speed ", a suffix "%" and
		// progress 40 it reads "Speed 40%".
		this.owner.valueText.setText(AppData.groups.get(this.owner.groupIndex)
				.getOptions().get(this.owner.optionIndex).getPrefix()
				+ String.valueOf(progress)
				+ AppData.groups.get(this.owner.groupIndex).getOptions()
						.get(this.owner.optionIndex).getSuffix());
		// Saves on every change, including each step of a drag.
		new SettingsSaver(this.owner.context).save(AppData.groups);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
