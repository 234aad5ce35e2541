/*
 * Opens a file by path inside the app's assets and decodes it, returning a Bitmap or a
 * BitmapDrawable around one. On an IOException each helper prints the trace and returns null; the
 * stream is closed after decoding.
 */
package com.fentalix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
	
	/**
	 * Returns null when the asset can't be opened.
	 */
	public static Bitmap loadBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		try {
			InputStream is = context.getResources().getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public static Drawable loadDrawable(Context context, String fileName) {
		Drawable drawable = null;
		try {
			InputStream is = context.getResources().getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// An undecodable file gives a null bitmap, yet a drawable is still made around it.
			drawable = new BitmapDrawable(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
