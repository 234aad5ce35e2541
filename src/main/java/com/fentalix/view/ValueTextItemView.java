/*
 * Builds a vertical row for a numeric option: its title, a text made of prefix, value and suffix,
 * and a slider ranged to the option's max. The slider's listener is handed this view, with its
 * value text and indexes.
 */
package com.fentalix.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentalix.data.ItemOption;

/**
 * A number option: its title, the value between its prefix and suffix, and a slider up to its
 * maximum.
 */
public final class ValueTextItemView extends LinearLayout {
	Context context;
	int groupIndex, optionIndex;
	TextView valueText;

	public ValueTextItemView(Context context, int groupIndex, int optionIndex, ItemOption option, int rowHeight) {
		super(context);
		this.context = context;
		this.groupIndex = groupIndex;
		this.optionIndex = optionIndex;
		setOrientation(LinearLayout.VERTICAL);
		setMinimumHeight(rowHeight);
		setPadding(10, 0, 10, 0);

		TextView title = new TextView(context);
		title.setText(option.getTitle());
		title.setTextColor(Color.BLACK);
		addView(title);

		valueText = new TextView(context);
		valueText.setTextColor(Color.DKGRAY);
		valueText.setText(option.getPrefix() + option.getSelected() + option.getSuffix());
		addView(valueText);

		SeekBar seekBar = new SeekBar(context);
		// Max is set before progress, so a value above the default 100 is not clamped; with max
		// 255 and value 200 the slider shows 200.
		seekBar.setMax(option.getMax());
		seekBar.setProgress(option.getSelected());
		seekBar.setOnSeekBarChangeListener(new ValueTextSeekListener(this));
		addView(seekBar);
	}
}
