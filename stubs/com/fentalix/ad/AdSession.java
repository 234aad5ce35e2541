// Stand-in for the ad service's session tracker: there is no ad service here, so it records nothing.
package com.fentalix.ad;

import android.content.Context;

public final class AdSession {
	public static void update(Context context) {
	}
}
