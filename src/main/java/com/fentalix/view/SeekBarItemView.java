/*
 * Builds the size row for the group at groupIndex: a title, then a pixel label above a slider for
 * the width, and the same again for the height. Each slider starts from the group's stored size
 * converted by percent. Each slider's listener is handed this view, whose groupIndex and label
 * fields are package-visible.
 */
package com.fentalix.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentalix.data.AppData;
import com.fentalix.data.ItemGroup;
import com.fentalix.data.ItemOption;

/**
 * Width and height sliders for a group, in percent of the screen; the labels show pixels.
 */
public final class SeekBarItemView extends LinearLayout {
	Context context;
	int groupIndex;
	TextView widthText;
	TextView heightText;

	public SeekBarItemView(Context context, int groupIndex, ItemOption option, int rowHeight) {
		super(context);
		this.context = context;
		this.groupIndex = groupIndex;
		setOrientation(LinearLayout.VERTICAL);
		setMinimumHeight(rowHeight);
		setPadding(10, 0, 10, 0);
		// Looked up by index in the shared list, so groupIndex must be valid for AppData.groups
		// when the row is built.
		ItemGroup group = AppData.groups.get(groupIndex);

		TextView title = new TextView(context);
		title.setText(option.getTitle());
		title.setTextColor(Color.BLACK);
		addView(title);

		widthText = new TextView(context);
		widthText.setTextColor(Color.DKGRAY);
		widthText.setText(String.valueOf(group.getWidth()));
		addView(widthText);
		SeekBar width = new SeekBar(context);
		// No setMax is called, so the slider keeps SeekBar's default range of 0..100, which
		// matches the percent conversion.
		width.setProgress(percent(group.getWidth(), AppData.screenWidth));
		width.setOnSeekBarChangeListener(new WidthSeekListener(this));
		addView(width);

		heightText = new TextView(context);
		heightText.setTextColor(Color.DKGRAY);
		heightText.setText(String.valueOf(group.getHeight()));
		addView(heightText);
		SeekBar height = new SeekBar(context);
		height.setProgress(percent(group.getHeight(), AppData.screenHeight));
		height.setOnSeekBarChangeListener(new HeightSeekListener(this));
		addView(height);
	}

	/** The slider position for a stored size: raw in mode 1, else its share of the screen. */
	private static int percent(int size, int screen) {
		// Integer division truncates: a width of 540 on a 1080-pixel screen gives 50, and so does
		// 545. In mode 1 the stored number is used as the slider position directly.
		return AppData.mode == 1 ? size : size * 100 / screen;
	}
}
