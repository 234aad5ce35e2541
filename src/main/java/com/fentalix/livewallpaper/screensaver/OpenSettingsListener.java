/*
 * Click listener that opens SettingsActivity from the LaunchActivity it holds and replaces the
 * default launch animation.
 */
package com.fentalix.livewallpaper.screensaver;

import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener
{

    final LaunchActivity launchActivity;

    OpenSettingsListener(LaunchActivity activity)
    {
        launchActivity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(launchActivity.context, SettingsActivity.class);
        launchActivity.context.startActivity(intent);
        // This call must follow startActivity directly for the animation pair to apply to this
        // launch.
        launchActivity.overridePendingTransition (R.anim.open_settings, R.anim.enter_settings); 
    }
}
