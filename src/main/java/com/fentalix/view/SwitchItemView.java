/*
 * One row for an on/off option: the title takes the remaining width, followed by a status text and
 * a check box, and both start from the option's value. The check box's listener is handed this
 * view, whose status text and indexes it can reach.
 */
package com.fentalix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.data.ItemOption;

/**
 * An on/off option: its title, the state in words, and a check box.
 */
public final class SwitchItemView extends LinearLayout {
	Context context;
	int groupIndex, optionIndex;
	TextView statusView;
	String onText = "已开启";
	String offText = "已关闭";

	public SwitchItemView(Context context, int groupIndex, int optionIndex, ItemOption option, int rowHeight) {
		super(context);
		this.context = context;
		this.groupIndex = groupIndex;
		this.optionIndex = optionIndex;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(rowHeight);
		setPadding(10, 0, 10, 0);

		TextView title = new TextView(context);
		title.setText(option.getTitle());
		title.setTextColor(Color.BLACK);
		// A zero width with weight 1 lets the title fill whatever space the status text and check
		// box leave.
		addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		// Only exactly 1 counts as on; any other value, such as 0 or 2, shows as off.
		boolean on = option.getSelected() == 1;
		statusView = new TextView(context);
		statusView.setTextColor(Color.DKGRAY);
		statusView.setText(on ? onText : offText);
		addView(statusView);

		CheckBox checkBox = new CheckBox(context);
		checkBox.setChecked(on);
		checkBox.setOnCheckedChangeListener(new SwitchCheckListener(this));
		addView(checkBox);
	}
}
