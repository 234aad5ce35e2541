package com.fentalix.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The effects settings shown by SettingsView and the screen size its sliders measure against.
 */
public final class AppData {
	/**
	 * SettingsSaver.load replaces this list, and the views look groups up by their position in it.
	 */
	public static List<ItemGroup> groups = new ArrayList<ItemGroup>();
	/** 1 makes the size sliders store raw progress instead of pixels. */
	public static int mode = 0;
	/**
	 * SettingsView sets both sizes, and the size sliders convert against them.
	 */
	public static int screenWidth;
	public static int screenHeight;
}
