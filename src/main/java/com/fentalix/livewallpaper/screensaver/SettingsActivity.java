/*
 * Activity whose content is a SettingsView built in code on a background drawable. onCreate loads
 * saved settings, builds the view, then sends the "livewallpaper" broadcast that LiveWallpaper
 * listens for. Each pause writes the settings back through PreferenceSaver.
 */
package com.fentalix.livewallpaper.screensaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.fentalix.ad.AdManager;
import com.fentalix.livewallpaper.settings.PreferenceSaver;
import com.fentalix.util.SettingsSaver;
import com.fentalix.view.SettingsView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class SettingsActivity extends Activity{

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsSaver saver = new SettingsSaver(this);
        try {
            // A malformed number, bad XML or a read failure is printed, and the screen is still
            // built.
            saver.load();
        } catch (NumberFormatException e) {            
            e.printStackTrace();
        } catch (XmlPullParserException e) {         
            e.printStackTrace();
        } catch (IOException e) {     
            e.printStackTrace();
        }
        RelativeLayout transitionSettingsLayout=new RelativeLayout(this);
        setContentView(transitionSettingsLayout);
        SettingsView customSettingsView=new SettingsView(this);
        transitionSettingsLayout.addView(customSettingsView);
        transitionSettingsLayout.setBackgroundResource(R.drawable.settings_background);
        // The broadcast reaches LiveWallpaper's receiver only while that service is running,
        // because the receiver is registered in its onCreate and removed in its onDestroy.
        Intent settingsActivityIntent = new Intent("livewallpaper");
        sendBroadcast(settingsActivityIntent);
    }

    protected void onPause() {
        super.onPause();
        AdManager.update(this);
        MobclickAgent.onPause(this);
        super.onPause();
        // Saving on every pause stores the current values whenever the screen is left.
        PreferenceSaver saver = new PreferenceSaver(this);
        saver.saveSettings();
    }

    protected void onResume() {
        super.onResume();
        AdManager.update(this);
        MobclickAgent.onResume(this);
    }




}
