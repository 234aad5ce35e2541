/*
 * Root of the effects settings screen. It first records the screen size in AppData, for the size
 * sliders to measure against. It then stacks one expandable section for each group present when it
 * is built.
 */
package com.fentalix.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fentalix.data.AppData;
import com.fentalix.util.TimeFormatter;

/**
 * The effects settings: a scrolling column with one ExpandableItemView per group of AppData.
 */
public final class SettingsView extends ScrollView {
	private final int titleHeight = 48;
	private final int rowHeight = 40;

	public SettingsView(Context context) {
		super(context);
		AppData.screenWidth = TimeFormatter.getScreenWidth(context);
		AppData.screenHeight = TimeFormatter.getScreenHeight(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		// Only groups present now get a section, so AppData.groups needs to be loaded before this
		// view is created.
		for (int i = 0; i < AppData.groups.size(); i++) {
			column.addView(new ExpandableItemView(context, i, titleHeight, rowHeight, android.R.color.white));
		}
		addView(column);
	}
}
