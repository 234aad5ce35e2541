/*
 * Focus listener built with a BackgroundSelectActivity that, on every focus change, gained or
 * lost, sets the view visible and ignores hasFocus.
 */
package com.fentalix.livewallpaper.screensaver;

import android.view.View;

/**
 * 控制选框可见性的焦点变化监听器。
 */
final class FocusVisibilityListener implements View.OnFocusChangeListener {

    final BackgroundSelectActivity activity;

    FocusVisibilityListener(BackgroundSelectActivity activity) {
        this.activity = activity;        
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        view.setVisibility(View.VISIBLE);
    }
}
