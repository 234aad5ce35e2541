/*
 * Click listener that opens BackgroundSelectActivity from the LaunchActivity it was built with,
 * using custom enter and exit animations.
 */
package com.fentalix.livewallpaper.screensaver;

import android.content.Intent;
import android.view.View;

final class OpenBackgroundSelectListener implements View.OnClickListener
{

    final LaunchActivity launchActivity;

    OpenBackgroundSelectListener(LaunchActivity activity)
    {
        launchActivity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(launchActivity.context, BackgroundSelectActivity.class);
        launchActivity.context.startActivity(intent);
        // The transition is set right after startActivity, which is when Android applies it to
        // that launch.
        launchActivity.overridePendingTransition (R.anim.set_background, R.anim.exit_background);
    }
}
