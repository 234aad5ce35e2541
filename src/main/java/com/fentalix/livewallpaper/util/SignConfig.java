/*
 * Holds changeable drawing settings for the sign text, such as colours, size, alpha and fill,
 * together with a shared ten-colour palette. The fields are public, so the accessors and direct
 * field writes reach the same values.
 */
package com.fentalix.livewallpaper.util;

import android.graphics.Color;

/**
 * 招牌字配置文件类
 */
public final class SignConfig {
	
	/**
	 * Ten entries, indexes 0 to 9: three grays and white first, then six full colours.
	 */
	public static final int[] PALETTE=new int[]{ 
		Color.DKGRAY,		Color.GRAY,			Color.LTGRAY,		Color.WHITE,
		Color.RED,			Color.GREEN,		Color.BLUE,			Color.YELLOW,
		Color.CYAN,			Color.MAGENTA};
	
	public int count = 0;
	public int pen = Color.WHITE;
	public int brush = Color.WHITE;
	public int width = 0;
	public int height = 0;
	public int colorIndex = 0;
	public final int getColorIndex() {
		return colorIndex;
	}

	public final void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}

	public final int getPen() {
		return pen;
	}

	public final void setPen(int pen) {
		this.pen = pen;
	}

	public final int getBrush() {
		return brush;
	}

	public final void setWidth(int width) {
		this.width = width;
		
	}

	public final int getWidth() {
		return width;
	}

	public final void setBrush(int brush) {
		this.brush = brush;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	/**
	 * count has no setter, so only direct writes to the field change it from 0.
	 */
	public final int getCount() {
		return count;
	}

	public int alpha = 0;
	public boolean filled = false;
}
