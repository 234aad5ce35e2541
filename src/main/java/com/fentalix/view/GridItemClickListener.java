/*
 * Handles a tap in a GridItemsView's grid: it marks the tapped cell as selected, stores the cell's
 * position as the option's value in AppData.groups, and saves all groups.
 */
package com.fentalix.view;

import android.view.View;
import android.widget.AdapterView;

import com.fentalix.data.AppData;
import com.fentalix.util.SettingsSaver;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final GridItemsView owner;

	GridItemClickListener(GridItemsView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.owner.adapter.setSelectedPosition(position);
		// Rebinds the cells so the selection highlight moves to the tapped one.
		this.owner.adapter.notifyDataSetChanged();
		// The tapped cell's position is stored as the value, so the order of choices in the grid
		// sets what each value means.
		AppData.groups.get(this.owner.groupIndex).getOptions()
				.get(this.owner.childIndex).setValue(position);
		new SettingsSaver(this.owner.context).save(AppData.groups);
	}
}
