/*
 * Animates a picture from groups of frames loaded as drawable resources. It cycles frames within a
 * group and moves to the next group after a set number of draws or on a touch-down. While
 * rotate_picture_islock is set, the user can drag it and its position is saved. loadPreferences
 * runs first: it reads the position and switches, fills frames from consecutive resource ids and
 * builds the rectangles that draw and onTouch later replace.
 */
package com.fentalix.livewallpaper.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.fentalix.livewallpaper.marker.Marker;
import com.fentalix.livewallpaper.screensaver.R;
import com.fentalix.livewallpaper.util.ImageCounts;


public final class RotatingPicture {
	private int x;
	private int y;
	private boolean locked;
	private int width;
	private int height;
	/**
	 * The frame index moves once every frameDelay draws, so each frame stays on screen for two
	 * draws.
	 */
	private final int frameDelay = 2;
	private int frameTick = 0;
	/**
	 * tick climbs to maxTicks and the next draw resets it, so the group changes once every 201
	 * draws.
	 */
	private int maxTicks = 200;
	private int tick = 0;
	private Context context;
	private Bitmap[][] frames;
	private Rect srcRect;
	private Rect dstRect;
	private boolean enabled;
	private int frameIndex = 0;
	private int groupIndex = 0;
	private boolean dragging = false;
	private Marker host;

	public RotatingPicture(Context context, Marker host) {
		this.context = context;
		this.host = host;
		loadPreferences();
	}

	private void advanceGroup() {
		// After the last group it wraps to the first, and each new group starts again at its first
		// frame.
		if (groupIndex == ImageCounts.IMAGE_COUNTS.length - 1) {
			groupIndex = 0;
		} else {
			groupIndex++;
		}
		frameIndex = 0;
	}

	public final void loadPreferences() {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			enabled = settings.getBoolean("rotate_picture_islive", true);
			locked = settings.getBoolean("rotate_picture_islock", true);
			x = settings.getInt("rotate_picture_x", 100);
			y = settings.getInt("rotate_picture_y", 100);
		}

		int w = 0;
		for (int i = 0; i < ImageCounts.IMAGE_COUNTS.length; i++) {
			if (w < ImageCounts.IMAGE_COUNTS[i].intValue()) {
				w = ImageCounts.IMAGE_COUNTS[i].intValue();
			}
		}
		// Rows are sized to the longest group so groups of different lengths fit; with counts {13,
		// 13} this is 2 by 13.
		frames = new Bitmap[ImageCounts.IMAGE_COUNTS.length][w];

		if (context != null) {
			int rid = 0;
			for (int i = 0; i < ImageCounts.IMAGE_COUNTS.length; i++) {
				for (int j = 0; j < ImageCounts.IMAGE_COUNTS[i].intValue(); j++) {
					BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(
							R.drawable.rotate_1_01 + rid);
					frames[i][j] = drawable.getBitmap();
					rid++;
				}
			}
		}
		if (frames != null) {
			if (frames.length > 0) {
				// The first frame sets the initial size; draw reads it again for each frame.
				width = frames[0][0].getWidth();
				height = frames[0][0].getHeight();
			}
		}
		int right = x + width;
		int bottom = y + height;
		this.dstRect = new Rect(x, y, right, bottom);
		this.srcRect = new Rect(0, 0, width, height);
	}

	public final void draw(Canvas canvas, Paint paint) {
		if (enabled) {
			if (maxTicks == tick) {
				tick = 0;
				advanceGroup();
			} else {
				tick++;
			}
			canvas.drawBitmap(frames[groupIndex][frameIndex], srcRect, dstRect, paint);
			this.frameTick++;
			if (frameDelay == frameTick) {
				frameTick = 0;
				// Wraps on the current group's own count: after frame 12 of a 13-frame group it
				// returns to 0.
				if (frameIndex == ImageCounts.IMAGE_COUNTS[groupIndex].intValue() - 1) {
					frameIndex = 0;
				} else {
					frameIndex++;
				}
			}
			// The rectangles are rebuilt from the frame shown next, so frames of different sizes
			// keep their top-left corner at (x,y).
			width = frames[groupIndex][frameIndex].getWidth();
			height = frames[groupIndex][frameIndex].getHeight();
			int right = x + width;
			int bottom = y + height;
			this.dstRect = new Rect(x, y, right, bottom);
			this.srcRect = new Rect(0, 0, width, height);
		}
	}

	public final void onTouch(MotionEvent event) {
		if (enabled) {
			// Touches count only while this flag is true and only strictly inside the picture's
			// bounds; an up outside them neither saves the position nor clears dragging.
			if (locked) {
				int tx = (int) event.getX();
				int ty = (int) event.getY();
				if (tx > x && tx < (x + width) && ty > y && ty < (y + height)) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						SharedPreferences settings = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
						// The saved keys are the ones loadPreferences reads back for the starting
						// position.
						settings.edit().putInt("rotate_picture_x", x).putInt("rotate_picture_y", y).commit();
						dragging = false;
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (dragging) {
							// Each move recentres the picture under the finger, so the next move
							// still falls inside its bounds.
							x = tx - width / 2;
							y = ty - height / 2;
							int right = x + width;
							int bottom = y + height;
							dstRect = new Rect(x, y, right, bottom);
							srcRect = new Rect(0, 0, width, height);
						}
					}
					// A touch-down restarts the group timer, shows the next group and starts a
					// drag.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						tick = 0;
						advanceGroup();
						dragging = true;
					}
				}
			}
		}
	}
}
