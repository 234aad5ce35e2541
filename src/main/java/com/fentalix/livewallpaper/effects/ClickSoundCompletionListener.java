/*
 * Completion callback that ClickEffect sets after each click sound starts; it holds its owner and
 * does nothing when playback ends.
 */
package com.fentalix.livewallpaper.effects;

import android.media.MediaPlayer;

/**
 * 声音 监听器
 */
final class ClickSoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final ClickEffect owner;

	ClickSoundCompletionListener(ClickEffect owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
	}
}
