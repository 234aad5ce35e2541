/*
 * Keeps a switch's option in AppData.groups in step with its check state: checked stores 1 and
 * shows onText, unchecked stores 0 and shows offText, and all groups are then saved.
 */
package com.fentalix.view;

import android.widget.CompoundButton;

import com.fentalix.data.AppData;
import com.fentalix.util.SettingsSaver;

final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SwitchItemView owner;

	SwitchCheckListener(SwitchItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			this.owner.statusView.setText(this.owner.onText);
			AppData.groups.get(this.owner.groupIndex).getOptions()
					.get(this.owner.optionIndex).setValue(1);
		} else {
			this.owner.statusView.setText(this.owner.offText);
			AppData.groups.get(this.owner.groupIndex).getOptions()
					.get(this.owner.optionIndex).setValue(0);
		}
		// Saves on every change, whether the user toggled the switch or code called setChecked.
		new SettingsSaver(this.owner.context).save(AppData.groups);
	}
}
