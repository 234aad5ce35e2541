/*
 * Shows one option's choices as a grid of cells under a grey title. The column count and display
 * mode come from AppData.groups at groupIndex and childIndex, while the choices and title come
 * from the option argument. adapter, context and the two indexes are package-visible so
 * GridItemClickListener can move the selection and save. The grid's height is fixed from its row
 * count.
 */
package com.fentalix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.data.AppData;
import com.fentalix.data.ItemOption;
import com.fentalix.grid.GridAdapter;
import com.fentalix.util.TimeFormatter;

public final class GridItemsView extends LinearLayout {
	GridAdapter adapter;
	private GridView gridView;
	Context context;
	int groupIndex, childIndex;

	public GridItemsView(Context context, int groupIndex, int childIndex,
			ItemOption option, int commonHeight) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(10, 0, 0, 0);

		this.context = context;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
		// Columns must be at least 1, because the cell width and the row count below divide by it.
		int columns = AppData.groups.get(this.groupIndex) // 图片列数
				.getOptions().get(this.childIndex)
				.getColumns();
		int displayMode = AppData.groups.get(this.groupIndex)
				.getOptions().get(this.childIndex).getDisplayMode();

		// 设置屏幕宽
		int screenWidth = TimeFormatter.getScreenWidth(this.context);
		// Each cell is commonHeight + 10 tall and screenWidth / columns − 10 wide: a 720 px screen
		// with 3 columns gives 230 px.
		this.adapter = new GridAdapter(this.context, option.getChoices(),
				commonHeight, AppData.groups.get(this.groupIndex).getOptions()
						.get(this.childIndex).getSelected(), displayMode,
				commonHeight + 10, screenWidth / columns - 10);
		this.gridView = new GridView(context);

		this.gridView.setNumColumns(columns);
		this.gridView.setFocusable(true);
		this.gridView.setGravity(Gravity.CENTER);
		this.gridView.setAdapter(this.adapter);
		this.gridView.setClickable(true);

		// Rounds up: 7 choices in 3 columns gives 2 rows, plus 1 for the remainder, so 3 rows.
		int rows = option.getChoices().size() / columns;
		if (option.getChoices().size() % columns != 0) {
			rows += 1;
		}
		// Height is rows × (commonHeight + 10) + 10: with 3 rows and commonHeight 100 that is 340
		// px.
		this.gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, rows
						* (commonHeight + 10) + 10));
		this.gridView.setPadding(5, 5, 5, 5);
		this.gridView.setOnItemClickListener(new GridItemClickListener(this));

		TextView gridTitle = new TextView(context);
		gridTitle.setTextSize(18);
		gridTitle.setTextColor(Color.DKGRAY);
		if (option.getTitle() != null) {
			gridTitle.setText(option.getTitle());
		} else {
			gridTitle.setText("");
		}
		addView(gridTitle);
		addView(this.gridView);
		setGravity(Gravity.CENTER);
	}
}
