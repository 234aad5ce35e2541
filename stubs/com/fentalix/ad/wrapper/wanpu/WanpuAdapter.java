// Stand-in for the ad service's banner adapter: there is no ad to fetch here, so resume() reports
// the ad loaded at once.
package com.fentalix.ad.wrapper.wanpu;

import android.content.Context;

import com.fentalix.ad.wrapper.AdLoadListener;

public final class WanpuAdapter {
	private static final WanpuAdapter instance = new WanpuAdapter();
	private AdLoadListener listener;

	public static WanpuAdapter getInstance(Context context) {
		return instance;
	}

	public void setListener(AdLoadListener listener) {
		this.listener = listener;
	}

	public void resume() {
		if (listener != null) {
			listener.a();
		}
	}

	public void finalize() {
	}
}
