/*
 * Sets a ListView's height to the sum of its rows so all of them show at once. Each row is built
 * through the adapter and measured with unspecified size, and the total plus dividers goes into
 * the view's layout params. With no adapter the view is left unchanged.
 */
package com.fentalix.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class ListViewUtils {
	public static void setListViewHeightToContent(ListView listView) {
		
		ListAdapter listAdapter = listView.getAdapter(); 
		
		if (listAdapter == null) {
			return;
		}
		
		int totalHeight = 0;
		int size = listAdapter.getCount();
		
		for (int i = 0; i < size; i++) {
	        View listItem = listAdapter.getView(i, null, listView);
	        listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	    }

	    ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
	    // Adds one divider between each pair of rows: 3 rows of 40 with divider 2 give 124; no rows give 0.
	    layoutParams.height = totalHeight + (listView.getDividerHeight() * Math.max(size - 1, 0));
	    listView.setLayoutParams(layoutParams);
	}
}
