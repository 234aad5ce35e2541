// Stand-in for the ad service's offer wall: there is no ad service here, so it has no offers to show.
package com.fentalix.ad.wrapper.offer;

import android.content.Context;

import com.fentalix.ad.wrapper.AdLoadListener;

public final class OfferWall {
	private static final OfferWall instance = new OfferWall();

	public static OfferWall getInstance(Context context) {
		return instance;
	}

	public void setListener(AdLoadListener listener) {
	}

	public void showOffers(Context context) {
	}
}
