/*
 * Builds grid cells from a list of strings, making a new vertical, centred LinearLayout for every
 * position without reusing convertView. The displayMode given at construction decides how each
 * string is shown: as the name of a PNG asset, as an int colour, or as a label beside a checkbox.
 * Any other mode leaves the cell empty. The cell at selectedPosition is marked by a background
 * drawable in the first two modes and by a checked box in the third.
 */
package com.fentalix.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.data.ItemOption;
import com.fentalix.util.BitmapLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public  final class GridAdapter extends BaseAdapter {
	private Context context;
	private List<String> items; 
	private int itemSize; 
	/**
	 * Index of the marked cell; a value that matches no position, such as -1, leaves every cell
	 * unmarked.
	 */
	private int selectedPosition;
	private int displayMode;

	private int itemHeight;
	private int itemWidth;
			
	public GridAdapter(Context context,List<String> items, int itemSize, int selectedPosition ,int displayMode,int itemHeight,int itemWidth) {
        this.context = context;
        this.items = items;
        this.itemSize = itemSize;
        this.selectedPosition = selectedPosition;
        this.displayMode = displayMode;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
	}
	
	/**
	 * Only stores the index; cells already built keep their look until the grid asks for them
	 * again.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public  int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, rather than the string at that position.
	 */
	public  Object getItem(int position) {
		return position;
	}

	public  long getItemId(int position) {
		return position;
	}

	public  View getView(int position, View convertView, ViewGroup parent) {
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		
		// mode 4: image items loaded from assets
		if(displayMode == 4) {
			ImageView image = new ImageView(context);
						
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(itemSize,itemSize);
			image.setLayoutParams(layout);
			
			InputStream imageStream;
			try {
				// The item string plus .png names a file at the assets root, so item a1 opens
				// a1.png.
				imageStream = context.getResources().getAssets().open(items.get(position) + ".png");
				Bitmap bm = BitmapFactory.decodeStream(imageStream); 
				imageStream.close();
				Drawable drawable = new BitmapDrawable(bm); 
				image.setImageDrawable(drawable);
			} catch (IOException e) {
				// A missing or unreadable asset only prints the trace; the empty ImageView is
				// still added to the cell.
				e.printStackTrace();
			}		
			linearLayout.addView(image);
			
			if (selectedPosition == position) {
				Drawable drawable = BitmapLoader.loadDrawable(context, "grid_selected.png");
				linearLayout.setBackgroundDrawable(drawable);
			}
		}
		// mode 5: color swatches
		else if (displayMode == ItemOption.COLOR_GRID) {
			LinearLayout color = new LinearLayout(context);			
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(itemSize,itemSize);
			color.setLayoutParams(layout);
			// The string is parsed as a decimal int, so -16777216 gives opaque black, while a form
			// like #000000 throws NumberFormatException.
			color.setBackgroundColor(Integer.valueOf(items.get(position)));
			color.setGravity(Gravity.CENTER);		
			linearLayout.addView(color);
			
			if (selectedPosition == position) {
				Drawable drawable = BitmapLoader.loadDrawable(context, "grid_selected.png");
				linearLayout.setBackgroundDrawable(drawable);
			}
		}
		// mode 6: checkbox with text
		else if (displayMode == 6) {
			LinearLayout textCheckBox = new LinearLayout(context);	
			textCheckBox.setOrientation(LinearLayout.HORIZONTAL);
			
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(itemWidth,itemSize);		
			textCheckBox.setLayoutParams(layout);
			
			CheckBox checkBox = new CheckBox(context);
			// The checkbox takes neither focus nor clicks, so its state comes only from
			// selectedPosition.
			checkBox.setFocusable(false);
			checkBox.setClickable(false);
			TextView text = new TextView(context);	
			text.setText(items.get(position));	
			text.setTextColor(Color.BLACK);
			
			textCheckBox.addView(checkBox);
			textCheckBox.addView(text);
			
			if (selectedPosition == position) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			
			linearLayout.addView(textCheckBox);
		}
		linearLayout.setPadding(5, 5, 5, 5);
		// Every cell gets 5-pixel padding, fills the parent's width and takes itemHeight as its
		// height, whatever its content measures.
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
		
		return linearLayout;
	}
}
