/*
 * Wallpaper service that listens for the "livewallpaper" broadcast for as long as it exists and
 * builds a PaperEngine on each onCreateEngine call. Its static speed and delay fields are shared
 * with the settings code; IntervalSelectListener, for example, writes scrollSpeed.
 */
package com.fentalix.livewallpaper.screensaver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

public class LiveWallpaper extends WallpaperService{
 
    private String tag="LiveWallpaper";
    PaperEngine engine;
 
    /**
     * Static, so one value serves every engine and can be changed without a reference to the
     * service.
     */
    public static double defaultDelay = 40.0,scrollSpeed=1.0;
    double lastOffset ;
    protected BroadcastReceiver wallpaperReceiver =new LiveWallpaperReceiver(this);
    /**
     * 初始化
     * 注册壁纸设置更新的广播接收器。
     */
    @Override
        public void onCreate() {           
            super.onCreate();
            Log.i("onxxxx", "onCreate0");
            IntentFilter filter=new IntentFilter();
            filter.addAction("livewallpaper");
            // SettingsActivity sends this action from its onCreate. The receiver is unregistered
            // in onDestroy, so registration and removal stay paired over the service's life.
            registerReceiver(wallpaperReceiver,filter);
    }
    @Override
    public void onDestroy() {
        unregisterReceiver(wallpaperReceiver);
        super.onDestroy();
    }
    /**
     * 启动壁纸引擎的入口方法
     * 通过此方法获得壁纸引擎对象；
     */
     @Override
    public Engine onCreateEngine() {   
            Log.i("onxxxx", "Engine1");
            // Each call replaces the stored engine, so the field refers only to the latest one.
            engine = new PaperEngine(this);
        return engine;
    }    
     @Override
     public void onStart(Intent intent, int startId) {      
        Log.i("onxxxx", "onStart");
        super.onStart(intent, startId);
    }
}
