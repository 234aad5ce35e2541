// Stand-in for the ad service's on/off switch: there is no ad service here, so ads are off unless a
// test turns them on.
package com.fentalix.ad.wrapper;

import android.content.Context;

public final class AdSwitch {
	private static final AdSwitch instance = new AdSwitch();
	private boolean enabled = false;

	public static AdSwitch getInstance(Context context) {
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
