// Stand-in for the ad service's manager: there is no ad service here, so it records nothing.
package com.fentalix.ad;

import android.content.Context;

public final class AdManager {
	public static void update(Context context) {
	}
}
