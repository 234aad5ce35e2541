package com.fentalix.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One setting. The display mode picks its view: SWITCH (value 1 or 0), VALUE_SLIDER (value
 * 0..max, shown between prefix and suffix), SIZE_SLIDERS (its group's width and height), and the
 * grids 4 (asset images), 5 (colour swatches) and 6 (checkboxes with text), whose value is the
 * chosen position in choices. key is the user_pref entry it drives.
 */
public final class ItemOption {
	public static final int SWITCH = 1;
	public static final int VALUE_SLIDER = 2;
	public static final int SIZE_SLIDERS = 3;
	/**
	 * Grid modes 4 and 6 have no constant. OptionListAdapter draws any mode other than 1 to 3 as a
	 * grid.
	 */
	public static final int COLOR_GRID = 5;

	private String key;
	private String title;
	private int displayMode;
	private int value;
	/**
	 * The defaults for columns and max stay in place when the settings file leaves them out.
	 */
	private int columns = 1;
	private int max = 100;
	private String prefix = "";
	private String suffix = "";
	/**
	 * For grids, value indexes this list. PreferenceSaver saves choices.get(value) for the
	 * non-colour grids, so value must stay within the list's size.
	 */
	private List<String> choices = new ArrayList<String>();

	public ItemOption(String key, String title, int displayMode, int value) {
		this.key = key;
		this.title = title;
		this.displayMode = displayMode;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	/** The value: for grids, the chosen position. */
	public int getSelected() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public List<String> getChoices() {
		return choices;
	}
}
