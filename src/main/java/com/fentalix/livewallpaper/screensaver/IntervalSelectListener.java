/*
 * Spinner selection listener that turns the chosen item into the shared static
 * LiveWallpaper.scrollSpeed. It also stores the item position in the private "user_pref"
 * preferences under "SelectedPosition".
 */
package com.fentalix.livewallpaper.screensaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * 根据选中的选项设置 LiveWallpaper.scrollSpeed，并保存选中的位置。
 */
final class IntervalSelectListener implements AdapterView.OnItemSelectedListener {
    final BackgroundSelectActivity activity;

    IntervalSelectListener(BackgroundSelectActivity activity) {
        this.activity = activity;
    }

    /**
     * 当用户选中某个选项时，根据用户的选择设置数值
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions map 0→1, 1→15, 2→30 and 3→60. Any other position leaves scrollSpeed as it was,
        // but that position is still saved below.
        switch (position) {
        case 0:
            LiveWallpaper.scrollSpeed =1;
            break;
        case 1:
            LiveWallpaper.scrollSpeed =15;
            break;
        case 2:
            LiveWallpaper.scrollSpeed =30;
            break;
        case 3:
            LiveWallpaper.scrollSpeed =60;
            break;
        default:
            break;
        }
        SharedPreferences preferences = activity.context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("SelectedPosition", position);
        // commit writes synchronously, so the saved position is stored before the callback
        // returns.
        editor.commit();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        parent.setVisibility(View.VISIBLE);
    }
}
