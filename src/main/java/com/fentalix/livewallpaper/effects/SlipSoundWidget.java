/*
 * Plays a sound asset when the user swipes mostly sideways across the wallpaper. The constructor
 * sets up one MediaPlayer at half volume on the music stream. loadSettings reads the on/off flag
 * and the asset name from "user_pref". onTouch records where the finger goes down and tests the
 * lift against it, and a qualifying swipe reloads and restarts that same player.
 */
package com.fentalix.livewallpaper.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

public final class SlipSoundWidget {

	private Context context;

	private int screenWidth;
	private boolean soundEnabled;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Press point of the current gesture; -1 until the first press.
	 */
	private int downX = -1;
	private int downY = -1;
	private String soundFile;

	public SlipSoundWidget(Context context) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setVolume(0.5f, 0.5f);

		this.context = context;

		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		loadSettings();
	}
	
	public void loadSettings() {
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);

			soundEnabled = preferences.getBoolean("slip_sound_islive", true);
			soundFile = preferences.getString("sound_file_name", "snow.mp3");
		}
	}

	public void onTouch(MotionEvent event) {

		if (!soundEnabled) return;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Needs more than a sixth of the screen width in horizontal travel and more horizontal
			// than vertical travel. On a 1080 px screen, 300 across and 100 down passes (300 >
			// 180, ratio 3), while 300 by 300 fails. The ratio is float division, so zero vertical
			// travel gives infinity and passes.
			if (Math.abs(this.downX - event.getX()) > this.screenWidth / 6
					&& Math.abs(this.downX - event.getX()) / Math.abs(this.downY - event.getY()) > 1 && soundEnabled) {
				
				try {
					AssetFileDescriptor afd = context.getAssets().openFd(soundFile);
					// reset returns the player to its idle state, so a new source can be set even
					// while the last sound is playing.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
				}
				catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
				// A sound that fails to load or prepare is printed and not played.
				try {
					mediaPlayer.prepare();
				}
				catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new SlipSoundCompletionListener(this));
			}
		}
	}
}
