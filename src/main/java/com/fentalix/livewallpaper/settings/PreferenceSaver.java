package com.fentalix.livewallpaper.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.data.AppData;
import com.fentalix.data.ItemGroup;
import com.fentalix.data.ItemOption;

/**
 * Copies the effects settings into "user_pref" in the types the effects read them.
 */
public final class PreferenceSaver {
	private Context context;

	public PreferenceSaver(Context context) {
		this.context = context;
	}

	/**
	 * Switches become booleans, value sliders and the colour grid ints (the colour's position is
	 * its code), and the other grids the chosen text. Options without a key are skipped.
	 */
	public final void saveSettings() {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit();
		for (ItemGroup group : AppData.groups) {
			for (ItemOption option : group.getOptions()) {
				// A null key has no user_pref entry to write, so the option is skipped.
				if (option.getKey() == null) {
					continue;
				}
				switch (option.getDisplayMode()) {
				case ItemOption.SWITCH:
					editor.putBoolean(option.getKey(), option.getSelected() == 1);
					break;
				case ItemOption.VALUE_SLIDER:
				case ItemOption.COLOR_GRID:
					editor.putInt(option.getKey(), option.getSelected());
					break;
				default:
					// If value falls outside choices, this throws before commit and nothing is
					// saved.
					editor.putString(option.getKey(), option.getChoices().get(option.getSelected()));
					break;
				}
			}
		}
		// commit writes synchronously, so effects that read user_pref right afterwards see the new
		// values.
		editor.commit();
	}
}
