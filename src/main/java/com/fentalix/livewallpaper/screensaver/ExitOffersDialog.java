package com.fentalix.livewallpaper.screensaver;

import android.content.Context;

import com.fentalix.ad.wrapper.offer.OfferWall;
import com.fentalix.util.ConfirmDialog;

/**
 * Exit prompt shown by Back while ads are off: the positive button ("exit") finishes the home
 * screen, the negative one ("show friends") asks the offer wall for its offers.
 */
final class ExitOffersDialog extends ConfirmDialog {
	final LaunchActivity activity;

	ExitOffersDialog(LaunchActivity activity, Context context, String title, String message,
			String positiveText, String negativeText) {
		super(context, title, message, positiveText, negativeText);
		this.activity = activity;
	}

	/**
	 * Here the positive button exits, which is the reverse of ExitDialog, so keep the button texts
	 * in the matching order.
	 */
	@Override
	public void onPositiveClick() {
		activity.exit();
	}

	@Override
	public void onNegativeClick() {
		// The activity serves both as the context for the offer wall's instance and as the screen
		// the offers are shown over.
		OfferWall.getInstance(activity).showOffers(activity);
	}
}
