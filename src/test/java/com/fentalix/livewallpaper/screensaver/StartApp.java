/*
 * Runs the home screen as a launcher would and prints the label of the first entry in four row
 * containers. It also prints whether a loading dialog is showing, then draws the window into a
 * bitmap and writes it out as a PNG.
 */
package com.fentalix.livewallpaper.screensaver;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start (README): launches the home screen as the launcher does, prints what it shows
 * and writes a screenshot to target/home-screen.png. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Taken through visible() so the decor view is attached and laid out, which gives it a
		// size to draw.
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).create().start().resume().visible().get();
		int[] rows = { R.id.ad_package_rows, R.id.start_stop_screen_rows, R.id.menu_bg, R.id.menu_config };
		for (int row : rows) {
			View item = ((ViewGroup) activity.findViewById(row)).getChildAt(0);
			System.out.println("row: " + ((TextView) item.findViewById(0)).getText());
		}
		// Null when no dialog has been shown.
		Dialog loading = ShadowDialog.getLatestDialog();
		System.out.println("loading dialog showing: " + (loading != null && loading.isShowing()));

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Native graphics mode makes this draw real pixels into the bitmap.
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target directory must already
		// exist or the stream cannot be opened.
		try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home-screen.png (" + shot.getWidth() + "x" + shot.getHeight() + ")");
	}
}
