package com.fentalix.livewallpaper.screensaver;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * Background service that disables the system keyguard and listens for screen on and off events.
 */
public class ScreenSaverService extends Service {
    public static boolean active = true;
    public static boolean showOnIdle = true;
    private final String tag = "ScreenSaverService";
    public static boolean receiversPending = true;
    public static boolean suppressed = false;
    KeyguardManager keyguardManager = null;
    KeyguardManager.KeyguardLock keyguardLock = null;
    private PhoneStatReceiver screenStateReceiver = null;

    public static void unsuppress() {
        suppressed = false;
    }

    public static void suppress() {
        suppressed = true;
    }

    public static boolean isSuppressed() {
        return suppressed;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    /**
     * 重新启用键盘锁，并取消注册的电话事件接受器
     */
    @Override 
    public void onDestroy() {
        super.onDestroy();
        // Reenabling the keyguard and unregistering the receiver both assume onStart has already
        // run. If it has not, keyguardLock and screenStateReceiver are still null. Whatever stopped the
        // service, the next start registers the receiver again.
        keyguardLock.reenableKeyguard();
        unregisterReceiver(screenStateReceiver);
        receiversPending = true;
    }
    
    /**
     * 首先禁止掉系统键盘锁，然后动态注册屏幕开关事件接收器
     */
    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("in Service", "in Service");
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // A repeated start keeps the one lock, so onDestroy re-enables the keyguard it disabled.
        if (keyguardLock == null) {
            keyguardLock = keyguardManager.newKeyguardLock("");
        }
        keyguardLock.disableKeyguard();
        // The receiver is made and registered only while receivers are pending, so a repeated
        // start keeps the registered one for onDestroy to unregister.
        if (receiversPending) {                     //注册接收屏幕动作执行
            screenStateReceiver = new ScreenStateReceiver(this);
            registerReceiver(screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            registerReceiver(screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            receiversPending = false;
        }
    }
}
