/*
 * Row view that stacks a text label on an icon image, both centered in a RelativeLayout; the text
 * is added second, so it draws above the icon. It exposes the icon and two drawable ids to
 * IconTouchListener, which it installs as its touch listener.
 */
package com.fentalix.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.livewallpaper.screensaver.R;

public final class IconTextView extends RelativeLayout {
	ImageView icon;
	/**
	 * Drawable the icon shows when the row is not pressed.
	 */
	int iconResource = R.drawable.row_icon;
	/** Shown by IconTouchListener while the row is pressed. */
	int altIconResource = R.drawable.row_icon_pressed;

	public IconTextView(Context context, int id, int title) {
		super(context);

		this.icon = new ImageView(context);
		this.icon.setImageResource(this.iconResource);
		// The caller's id goes on the icon; the text always gets id 0.
		this.icon.setId(id);

		TextView text = new TextView(context);
		// title is a string resource id, so this uses the setText overload that looks up a
		// resource.
		text.setText(title);
		text.setId(0);

		addView(this.icon);
		addView(text);

		// addView gave the icon default params of the RelativeLayout type, so the cast succeeds
		// and the result is non-null.
		RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) this.icon
				.getLayoutParams();
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.icon.setLayoutParams(iconParams);
		// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
		this.icon.setScaleType(ImageView.ScaleType.FIT_XY);

		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) text
				.getLayoutParams();
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		text.setLayoutParams(textParams);

		setOnTouchListener(new IconTouchListener(this));
	}
}
