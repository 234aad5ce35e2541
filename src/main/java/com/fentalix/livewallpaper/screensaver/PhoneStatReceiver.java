/*
 * Broadcast receiver that tracks in a static flag whether a call is in progress, and starts the
 * screen saver when the device finishes booting. When the call state returns to idle, it may open
 * ScreenSaverActivity, depending on ScreenSaverService's suppressed and showOnIdle flags.
 */
package com.fentalix.livewallpaper.screensaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fentalix.livewallpaper.settings.ScreenSaverServiceHelper;

public class PhoneStatReceiver extends BroadcastReceiver {
    /**
     * Static, so isPhoneIdle reflects the last broadcast seen by any instance. It is true until a
     * call event says otherwise.
     */
    private static boolean phoneIdle = true;
    public static String incomingNumber = null;
    
    public static boolean isPhoneIdle() {
        return phoneIdle;
    }
    
    /**
     * 动态注册电话事件接受器，当有电话事件发生时该方法会被执行
     */
    public void onReceive(Context context, Intent intent) {
        // Boot completion does not return here; it also falls through to the call-state check
        // below.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            ScreenSaverServiceHelper.startScreenSaver(context);

        }
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
            phoneIdle = false;
        }
        else {            
            // 获取来电号码状态
            int state = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: {
                phoneIdle = true;
                // The lock screen is skipped only when the service is not suppressed and
                // showOnIdle is set; in every other idle case it is opened.
                if (!ScreenSaverService.isSuppressed()
                        && ScreenSaverService.showOnIdle) {
                    break;
                }
                Intent i = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setClass(context, ScreenSaverActivity.class);
                context.startActivity(i);               
                break;
            }
            case TelephonyManager.CALL_STATE_RINGING: {
                phoneIdle = false;
                // This is null when the broadcast carries no incoming-number extra.
                incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK:
                phoneIdle = false;
                break;
            default:
                break;
            }
        }
    }

}
