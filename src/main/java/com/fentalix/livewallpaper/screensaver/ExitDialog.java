package com.fentalix.livewallpaper.screensaver;

import android.content.Context;

import com.fentalix.util.ConfirmDialog;

/**
 * Exit prompt shown by Back while ads are on: the positive button ("cancel") only closes it, the
 * negative one ("exit") finishes the home screen.
 */
final class ExitDialog extends ConfirmDialog {
	final LaunchActivity activity;

	ExitDialog(LaunchActivity activity, Context context, String title, String message,
			String positiveText, String negativeText) {
		super(context, title, message, positiveText, negativeText);
		this.activity = activity;
	}

	/**
	 * Only the negative button is overridden, so the positive button does whatever ConfirmDialog
	 * does by default.
	 */
	@Override
	public void onNegativeClick() {
		activity.exit();
	}
}
