// Stand-in for the ad service's styling: it only holds what the app sets.
package com.fentalix.ad.wrapper;

public final class AdStyle {
	public static int shortButtonBackground;
	public static int titleColor;
	public static int textColor;
	public static int longButtonBackground;
	public static int installIcon;
}
