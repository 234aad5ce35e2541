/*
 * Shows a tap icon centred on a touch-down point and plays a click sound from assets, each only
 * for a random share of taps set by the click_rate preference. reload reads the switches and the
 * sound name from "user_pref" and sizes the icon rectangles. onTouch moves the destination
 * rectangle and drives the shared MediaPlayer, and draw paints the icon once a tap has been
 * accepted. The constructor creates the player before calling reload, and onTouch relies on the
 * icon size that reload stored.
 */
package com.fentalix.livewallpaper.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.fentalix.livewallpaper.screensaver.R;

import java.util.Random;

/**
 * 点击效果类
 */
public final class ClickEffect {
	private int iconWidth;
	private int iconHeight;
	/**
	 * -1 means no tap has been accepted yet, and draw skips the icon while touchX keeps that
	 * value.
	 */
	private int touchX = -1;
	private int touchY = -1;
	private Context context;
	private Rect srcRect;
	private Rect dstRect;
	private Random random;
	private boolean pictureOn;
	private boolean soundOn;
	/**
	 * About one touch-down in rate is accepted; 0 turns taps off in onTouch.
	 */
	private int rate;
	private Bitmap icon;
	private String soundFile;
	private MediaPlayer player = null;

	public ClickEffect(Context context) {
		this.context = context;
		this.random = new Random();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setVolume(0.5f, 0.5f);
		reload();
	}

	public final void reload() {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			this.pictureOn = settings.getBoolean("click_picture_islive", true);
			this.rate = settings.getInt("click_rate", 100);
			this.soundOn = settings.getBoolean("click_sound_islive", true);
			this.soundFile = settings.getString("click_sound_file_name", "glass.wav");
		}

		if (context != null) {
			BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(
					R.drawable.tap_icon);
			this.icon = drawable.getBitmap();
		}
		if (icon != null) {
			iconWidth = icon.getWidth();
			iconHeight = icon.getHeight();
		}

		// Before any tap this rectangle starts at (-1,-1); draw only uses it after onTouch has
		// replaced it.
		int right = touchX + iconWidth;
		int bottom = touchY + iconHeight;
		this.dstRect = new Rect(touchX, touchY, right, bottom);
		this.srcRect = new Rect(0, 0, iconWidth, iconHeight);
	}

	public final void draw(Canvas canvas, Paint paint) {
		if (pictureOn) {
			if (touchX != -1) {
				canvas.drawBitmap(icon, srcRect, dstRect, paint);
			}
		}
	}

	public final void onTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && rate != 0) {
			// nextInt(rate) is uniform over 0..rate-1, so the default 100 accepts about one
			// touch-down in 100 and rate 1 accepts each one. The rate != 0 check keeps nextInt
			// from throwing on zero.
			if (random.nextInt(rate) == 0) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Subtracting half the icon size centres it on the finger: a 64x64 icon tapped at
				// (200,300) is drawn from (168,268).
				touchX = x - iconWidth / 2;
				touchY = y - iconHeight / 2;
				int right = touchX + iconWidth;
				int bottom = touchY + iconHeight;
				this.dstRect = new Rect(touchX, touchY, right, bottom);
				this.srcRect = new Rect(0, 0, iconWidth, iconHeight);

				if (soundOn) {
					AssetFileDescriptor fileDescriptor;
					try {
						// The player is reset for each tap. A sound that fails to load or prepare
						// is printed and not played.
						fileDescriptor = context.getAssets().openFd(soundFile);
						player.reset();
						player.setDataSource(fileDescriptor.getFileDescriptor(),
								fileDescriptor.getStartOffset(), fileDescriptor.getLength());
						fileDescriptor.close();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}

					try {
						player.prepare();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}

					player.start();
					player.setOnCompletionListener(new ClickSoundCompletionListener(this));
				}
			}
		}
	}
}
