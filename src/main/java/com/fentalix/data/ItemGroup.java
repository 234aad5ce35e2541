package com.fentalix.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One settings group: a title, its options, and the size that its size sliders set.
 */
public final class ItemGroup {
	private String title;
	/**
	 * Never null. SettingsSaver.parse appends options to it in file order.
	 */
	private List<ItemOption> options = new ArrayList<ItemOption>();
	/**
	 * Stored in pixels, or as raw slider progress when AppData.mode is 1.
	 */
	private int width;
	private int height;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ItemOption> getOptions() {
		return options;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
