/*
 * Supplies one settings group's rows to a list. getCount and getItem read the shared options list
 * directly, and getView picks the row widget by the option's display mode. It passes along the
 * group index, the row position and the row height, so that each row can find and edit its own
 * option. getView builds a new row on every call and ignores convertView.
 */
package com.fentalix.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentalix.data.ItemOption;
import com.fentalix.view.GridItemsView;
import com.fentalix.view.SeekBarItemView;
import com.fentalix.view.SwitchItemView;
import com.fentalix.view.ValueTextItemView;

import java.util.List;

/**
 * Makes each option's row of a settings group by its display mode; the grids (4, 5, 6) are
 * GridItemsViews.
 */
public final class OptionListAdapter extends BaseAdapter {
	private Context context;
	private List<ItemOption> options;
	/**
	 * Position of this group in AppData.groups; every row receives it, and SeekBarItemView uses it
	 * to read its group.
	 */
	private int groupIndex;
	private int rowHeight;

	public OptionListAdapter(Context context, List<ItemOption> options, int groupIndex, int rowHeight) {
		this.context = context;
		this.options = options;
		this.groupIndex = groupIndex;
		this.rowHeight = rowHeight;
	}

	public int getCount() {
		return options.size();
	}

	public Object getItem(int position) {
		return options.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemOption option = options.get(position);
		switch (option.getDisplayMode()) {
		case ItemOption.SWITCH:
			return new SwitchItemView(context, groupIndex, position, option, rowHeight);
		case ItemOption.VALUE_SLIDER:
			return new ValueTextItemView(context, groupIndex, position, option, rowHeight);
		case ItemOption.SIZE_SLIDERS:
			// The size sliders get no row position, because they edit the group's width and height
			// rather than one option's value.
			return new SeekBarItemView(context, groupIndex, option, rowHeight);
		// Every other mode becomes a grid, including 0, which is what SettingsSaver gives an
		// option whose file entry has no mode attribute.
		default:
			return new GridItemsView(context, groupIndex, position, option, rowHeight);
		}
	}
}
