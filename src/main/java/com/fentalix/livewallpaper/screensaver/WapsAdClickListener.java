/*
 * Click listener that sets LaunchActivity.mode to 1 and requests the "WapsAdParams" parameters
 * through WapsAdWrapper, passing the activity along.
 */
package com.fentalix.livewallpaper.screensaver;

import android.view.View;

import com.fentalix.ad.wrapper.wanpu.WapsAdWrapper;

final class WapsAdClickListener implements View.OnClickListener
{

    final LaunchActivity launchActivity;

    WapsAdClickListener(LaunchActivity activity)
    {
        launchActivity = activity;
    }

    public final void onClick(View view)
    {
        // mode is set first, so it already holds 1 for anything the request later does with
        // launchActivity.
        launchActivity.mode = 1;
        WapsAdWrapper adWrapper = WapsAdWrapper.getInstance(launchActivity.context);
        adWrapper.requestParams(launchActivity.context, "WapsAdParams", 0, launchActivity);
    }
}
