/*
 * Full-screen lock screen showing a scaled background, a clock and date, and a slider whose
 * position is its left padding. onCreate reads look and feedback choices from the "user_pref"
 * preferences, scales both images to the screen width, places the slider and posts slideRunnable.
 * A touch listener and that task are both built with this activity. The time text is refreshed on
 * resume and, while the activity is started, by a time-tick receiver registered in onStart and
 * removed in onStop.
 */
package com.fentalix.livewallpaper.screensaver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.ad.AdManager;
import com.fentalix.livewallpaper.util.TimeUtils;
import com.fentalix.util.TimeFormatter;
import com.umeng.analytics.MobclickAgent;

public class ScreenSaverActivity extends Activity{
    private RelativeLayout rootLayout;
    private ImageView backgroundView;
    private TextView timeText, dateText;
    ImageView sliderView;
    /**
     * slideX is the slider's left padding and slideY its bottom padding. minSlideX is the resting
     * left padding that slideToStart returns it to.
     */
    int slideX,slideY,minSlideX;
    private double scale;
    double smallScale;
    private int bitmapWidth, bitmapHeight;

    //color of the clock text
    private int textColor;

    Context appContext = null;

    /**
     * A non-zero dragState stops slideToStart from moving the slider.
     */
    int dragState = 0;
    float touchScale;
    boolean unlocked = false,finished = false;
    Vibrator vibrator = null;
    boolean active = true;
    private Bitmap sourceBitmap = null, sliderSourceBitmap = null;
    Bitmap scaledBackground = null, scaledSlider = null;
    boolean slideSound, slideVibrate;
    public Handler handler = new Handler();
    private final String timeTickAction = Intent.ACTION_TIME_TICK;
    /**
     * Receives ACTION_TIME_TICK, which Android delivers only to receivers registered at runtime,
     * as onStart does.
     */
    private BroadcastReceiver timeTickReceiver =new TimeTickReceiver(this); 
    
    final void refreshTimeText() {
        // Leaves the text unchanged if either formatter returns null. Each formatter is called
        // again for the text, so both run twice.
        if(TimeUtils.formatTime()==null||TimeUtils.formatDate()==null)
            return;
        timeText.setText(TimeUtils.formatTime());
        dateText.setText(TimeUtils.formatDate());
    }
    
    public final void setWindowOverlay() {
        // TYPE_SYSTEM_ALERT lets the window show above other apps' windows; Android requires the
        // SYSTEM_ALERT_WINDOW permission for it.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }
    
    Runnable slideRunnable = new ScreenSaverTask(this);
    
    public final void slideToStart() {
        // Nothing moves while the slider is already left of its resting place, is being dragged,
        // or the screen is unlocked.
        if (slideX < minSlideX || dragState != 0 || unlocked)
            return;
        // Moves left 20 px per step until past minSlideX, then clamps. For example, slideX 75 with
        // minSlideX 31 goes 55, 35, 15, then is clamped to 31.
        while (slideX >= minSlideX) {
            slideX -= 20;
            sliderView.setPadding(slideX, 0, 0, slideY);
        }
        if (slideX <= minSlideX) {
            slideX = minSlideX;
            sliderView.setPadding(slideX, 0, 0, slideY);
        }
    } 

    /**
     * 结束锁屏界面并播放退出动画。
     */
    public final void finishAndHide() {
        // super.onStop runs only the base Activity onStop. The time-tick receiver is unregistered
        // in this class's onStop, which the system calls when it stops the activity.
        super.onStop();
        handler.removeCallbacks(null); 
        rootLayout.destroyDrawingCache();
        rootLayout.setVisibility(View.GONE);
        System.gc();
        finish();        
        ((Activity) appContext).overridePendingTransition(R.anim.zoom_out, R.anim.zoom_keep);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lockscreen);
        // appContext is this activity, which is why finishAndHide can cast it to Activity.
        appContext = this;

        if (appContext != null) {
            SharedPreferences pref = 
                    appContext.getSharedPreferences("user_pref", Context.MODE_PRIVATE);

            slideSound = pref.getBoolean("slip_unlock_sound_islive",true);
            slideVibrate = pref.getBoolean("slip_slider_vibrate_islive",true);
            // Index 0–4 selects white, magenta, black, gray or yellow. Any other value leaves
            // textColor at 0, which is Color.TRANSPARENT.
            int selectTextColor = pref.getInt("timer_text_color",0);
            switch (selectTextColor) {
            case 0:
                textColor = Color.WHITE;
                break;
            case 1:
                textColor = Color.MAGENTA;
                break;
            case 2:
                textColor = Color.BLACK;
                break;
            case 3:
                textColor = Color.GRAY;
                break;
            case 4:
                textColor = Color.YELLOW;
                break;
            default:
                break;
            }            
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        rootLayout = ((RelativeLayout) findViewById(R.id.ss_layout));
        vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));        
        backgroundView = ((ImageView) findViewById(R.id.iv_bg));
        sliderView = ((ImageView) findViewById(R.id.slider_btn));
        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_lock_bg);        
        sliderSourceBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.img_tab_lock);
        RelativeLayout layout =(RelativeLayout)findViewById(R.id.theShapeLayout);
        layout.setBackgroundResource(R.drawable.shape);
        // Drawable alpha runs from 0 to 255, so 50 is about 20% opaque.
        layout.getBackground().setAlpha(50); 

        //scale the image to fit the width of the screen, which the height can be beyond the screen.
        scale = TimeFormatter.getScreenWidth(appContext)*0.01/(sourceBitmap.getWidth()*0.01);  
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();  
        // The matrix scales both axes by scale, the screen width divided by the bitmap width. The
        // 0.01 factors make that division floating point; for example, 720 / 480 gives 1.5, so a
        // 480×800 image becomes 720×1200.
        Matrix matrix = new Matrix(); 
        matrix.postScale((float)scale, (float)scale); 

        // With filter set to true, createBitmap smooths the scaled result.
        scaledBackground = Bitmap.createBitmap(sourceBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);       
        backgroundView.setImageBitmap(scaledBackground); 
        // ImageView.setAlpha(int) also takes 0–255, so the background is drawn at about 20%
        // opacity.
        backgroundView.setAlpha(50);
        
        //slide ruler should be scaled appropriately  
        smallScale = (scale/1.85);
        // The slider image uses smallScale = scale / 1.85; for example, 1.5 / 1.85 ≈ 0.81.
        bitmapWidth = sliderSourceBitmap.getWidth();
        bitmapHeight = sliderSourceBitmap.getHeight();     
        Matrix matrix2 = new Matrix();   
        matrix2.postScale((float)smallScale, (float)smallScale); 

        scaledSlider = Bitmap.createBitmap(sliderSourceBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix2, true);       
        sliderView.setImageBitmap(scaledSlider); 

        // With scale 1.5, minSlideX is (int) 31.5, which is 31.
        minSlideX = (int)(21*scale);
        // The bottom padding centres the slider vertically against the background, minus scale
        // pixels; the 1d factors keep the arithmetic in doubles. For example, heights 1200 and 100
        // give 1100 / 2 − 1.5 = 548.5, cast to 548.
        slideY = (int)((scaledBackground.getHeight()-scaledSlider.getHeight())*1d/2-(scale*1d));
        // The handler was created on the main thread, so slideRunnable first runs there 200 ms
        // later.
        handler.postDelayed(slideRunnable, 200L);
        // Starts the slider at its resting place.
        sliderView.setPadding(minSlideX, 0, 0, slideY);
        sliderView.setOnTouchListener(new ScreenSaverTouchListener(this));
        
        timeText = ((TextView) findViewById(R.id.timerText));
        dateText = ((TextView) findViewById(R.id.dateText));
        // Set after the preferences switch, so an unmapped colour index shows the transparent
        // default.
        timeText.setTextColor(textColor);
        dateText.setTextColor(textColor);        
    }
    
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * 屏蔽所有按键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    protected void onPause() {
        super.onPause();
        AdManager.update(this);
        MobclickAgent.onPause(this);
    }
    protected void onResume() {
        super.onResume();
        // Brings the clock up to date for time that passed while no ticks were being received.
        refreshTimeText();
        AdManager.update(this);
        MobclickAgent.onResume(this);
    }
    protected void onStart()
    {
        super.onStart();
        IntentFilter filter = new IntentFilter(timeTickAction);
        // Registered here and unregistered in onStop, so each start is matched by one stop; ticks
        // arrive once a minute.
        this.registerReceiver(timeTickReceiver, filter);
    } 
    protected void onStop()
    {
       super.onStop();
       this.unregisterReceiver(timeTickReceiver);
    }  
}
