package com.fentalix.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageLauncher {
	/**
	 * Returns true only when the package is installed, lists activities and lets its first declared
	 * activity be started; that activity is the one it starts.
	 */
	public static boolean launchApp(Context context, String appPackageName) {
		boolean result = true;
		PackageInfo packageInfo;
		PackageManager pm = context.getPackageManager();

		try {
			packageInfo = pm.getPackageInfo(appPackageName,PackageManager.GET_ACTIVITIES);
			ActivityInfo[] ai = packageInfo.activities;
			if (ai != null) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				// Uses ai[0] as the entry point, so the declaration order in the package decides
				// which screen opens.
				ComponentName componentName = new ComponentName(appPackageName,ai[0].name);
				i.setComponent(componentName);
				context.startActivity(i);
			} else {
				result = false;
			}
		} catch (PackageManager.NameNotFoundException | SecurityException nof) {
			result = false;
		}
		return result;
	}
}
