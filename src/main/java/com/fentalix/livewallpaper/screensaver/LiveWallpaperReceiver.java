/*
 * Passes a settings-change broadcast on to LiveWallpaper's current engine.
 */
package com.fentalix.livewallpaper.screensaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the "livewallpaper" broadcast, makes the current engine re-read its settings.
 */
final class LiveWallpaperReceiver extends BroadcastReceiver {
	final LiveWallpaper wallpaper;

	LiveWallpaperReceiver(LiveWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Other actions are ignored, and with a null engine nothing is reloaded.
		if ("livewallpaper".equals(intent.getAction()) && wallpaper.engine != null) {
			wallpaper.engine.reload();
		}
	}
}
