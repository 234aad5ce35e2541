// Stand-in for the ad service's online parameters: there are none here, so the request answers at
// once and the app's defaults stand.
package com.fentalix.ad.wrapper.wanpu;

import android.content.Context;

import com.fentalix.ad.wrapper.AdActionListener;

public final class WapsAdWrapper {
	private static final WapsAdWrapper instance = new WapsAdWrapper();

	public static WapsAdWrapper getInstance(Context context) {
		return instance;
	}

	public void requestParams(Context context, String name, int defaultValue, AdActionListener listener) {
		listener.b();
	}
}
