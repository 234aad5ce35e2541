/*
 * Completion callback for the slide sound player; it stores its owner and ignores playback
 * completion.
 */
package com.fentalix.livewallpaper.effects;

import android.media.MediaPlayer;

final class SlipSoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final SlipSoundWidget owner;

	SlipSoundCompletionListener(SlipSoundWidget owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
	}
}
