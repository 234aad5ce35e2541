package com.fentalix.livewallpaper.background;

/**
 * One background asset and whether it is in the display set.
 */
public final class BackgroundItem {

	/** file name*/
	public String fileName;
	/** false -> not display, true -> display*/
	public boolean selected;
}
