/*
 * Static helpers for the lock-screen service: one asks ActivityManager whether it is running, the
 * other starts it. Starting a service that is already running only delivers another start request
 * to it.
 */
package com.fentalix.livewallpaper.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.fentalix.livewallpaper.screensaver.ScreenSaverService;

/**
 * 锁屏服务的启动与状态查询
 */
public final class ScreenSaverServiceHelper {

	/**
	 * True when ScreenSaverService is among the services the ActivityManager reports running.
	 */
	public static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service the system will report.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (ScreenSaverService.class.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static void startScreenSaver(Context context) {
		context.startService(new Intent(context, ScreenSaverService.class));
	}
}
