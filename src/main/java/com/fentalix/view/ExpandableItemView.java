/*
 * Builds the vertical block for one settings group, looked up by position in AppData.groups: a
 * white title and, when the group has options, a ListView of them with the given row background.
 * Everything is built once in the constructor. If the position is past the end of the list, the
 * default empty ItemGroup is shown instead.
 */
package com.fentalix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.data.AppData;
import com.fentalix.data.ItemGroup;
import com.fentalix.grid.OptionListAdapter;
import com.fentalix.util.ListViewUtils;

public final class ExpandableItemView extends LinearLayout {
	/**
	 * Default used when the position is out of range, so item is non-null unless the list itself
	 * holds a null entry.
	 */
	private ItemGroup item = new ItemGroup();

	private TextView title;
	private ListView itemList;
	private RelativeLayout titleLayout;
	private LinearLayout layout;
	private Context context;

	private int backgroundRes;

	public ExpandableItemView(Context context, int position, int height,
			int rowHeight, int backgroundRes) {
		super(context);
		this.context = context;
		this.backgroundRes = backgroundRes;
		// A position at or past the list's size keeps the default group rather than throwing.
		if (AppData.groups.size() > position) {
			this.item = AppData.groups.get(position);
		}

		if (this.item != null) {

			setOrientation(LinearLayout.VERTICAL);
			this.titleLayout = new RelativeLayout(context);
			this.layout = new LinearLayout(context);
			this.layout.setOrientation(LinearLayout.VERTICAL);
			this.title = new TextView(context);

			this.title.setTextSize(18);
			// A null title is shown as empty text.
			if (this.item.getTitle() != null) {
				this.title.setText(this.item.getTitle());
			} else {
				this.title.setText("");
			}
			this.title.setGravity(Gravity.CENTER_VERTICAL);
			this.title.setTextColor(Color.WHITE);

			this.title.setPadding(10, 0, 0, 0);
			addView(title);

			// A group without options shows only its title; the list is never created and
			// titleLayout is not added.
			if (this.item.getOptions() != null) {
				this.itemList = new ListView(context);
				itemList.setAdapter(new OptionListAdapter(getContext(),
						this.item.getOptions(), position,
						rowHeight));
				// titleLayout is an empty RelativeLayout, added between the title and the list.
				addView(titleLayout);
				addView(itemList);
				itemList.setBackgroundDrawable(context.getResources()
						.getDrawable(backgroundRes));

				// Called after the adapter is set, since the list's rows come from that adapter.
				ListViewUtils.setListViewHeightToContent(this.itemList);

				// The minimum title height is set only when the group has options.
				this.title.setMinimumHeight(height);
				setGravity(Gravity.CENTER_VERTICAL);

				this.itemList
						.setClickable(true);
			}
		}
	}
}
