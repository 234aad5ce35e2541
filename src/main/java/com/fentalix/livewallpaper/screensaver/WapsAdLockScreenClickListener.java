/*
 * Makes the same request as WapsAdClickListener but with mode 2; the mode value is the only
 * difference between the two click paths.
 */
package com.fentalix.livewallpaper.screensaver;

import android.view.View;

import com.fentalix.ad.wrapper.wanpu.WapsAdWrapper;

final class WapsAdLockScreenClickListener implements View.OnClickListener
{

    final LaunchActivity launchActivity;

    WapsAdLockScreenClickListener(LaunchActivity activity)
    {
        launchActivity = activity;
    }

    public final void onClick(View view)
    {
        // Set before requestParams so the activity already holds 2 when the request uses it.
        launchActivity.mode = 2;
        WapsAdWrapper adWrapper = WapsAdWrapper.getInstance(launchActivity.context);
        adWrapper.requestParams(launchActivity.context, "WapsAdParams", 0, launchActivity);
    }
}
