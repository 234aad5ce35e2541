/*
 * Paints a full-screen backdrop image stretched to the view's size, then draws four effect widgets
 * on top of it, and keeps redrawing itself about 25 times a second. Each onDraw posts a
 * BackgroundInvalidator on this view's Handler, and that calls postInvalidate, which leads to the
 * next onDraw, so the loop runs on its own once the view is first drawn. Touch events go to three
 * of the widgets, and resetEffects makes all four reload their settings.
 */
package com.fentalix.livewallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.livewallpaper.effects.ClockWidget;
import com.fentalix.livewallpaper.effects.LightEffect;
import com.fentalix.livewallpaper.effects.RotatingPicture;
import com.fentalix.livewallpaper.effects.SignWidget;
import com.fentalix.livewallpaper.screensaver.R;

public class Background extends View {

	private Paint paint;
	private Bitmap bitmap;
	private final Handler handler = new Handler();
	/**
	 * One shared instance, so removeCallbacks in onDraw can find and cancel the task posted on the
	 * frame before.
	 */
	private final Runnable redrawTask = new BackgroundInvalidator(this);
	private ClockWidget clock;
	private RotatingPicture rotatingPicture;
	private LightEffect lightEffect;
	private SignWidget signWidget;
	private Context context;

	public Background(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStyle(Style.FILL);
		// The cast needs the resource to decode as a BitmapDrawable; any other drawable type
		// throws ClassCastException here.
		bitmap = ((BitmapDrawable) this.context.getResources().getDrawable(
				R.drawable.launch_backdrop)).getBitmap();
		signWidget = new SignWidget(this.context);

		lightEffect = new LightEffect(this.context);

		// Only the light effect is started here; the other widgets are just built.
		lightEffect.start();
		rotatingPicture = new RotatingPicture(this.context, null);

		clock = new ClockWidget(this.context);
	}

	/**
	 * Reloads settings in place and requests no redraw; the next frame of the running loop picks
	 * up the new values.
	 */
	public final void resetEffects() {
		clock.loadSettings();
		rotatingPicture.loadPreferences();
		lightEffect.reset();
		signWidget.loadSettings();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			// The source is the whole bitmap and the target is the whole view, so the image is
			// stretched to fill it without keeping its aspect ratio.
			canvas.drawBitmap(
					bitmap,
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new Rect(0, 0, getWidth(), getHeight()), paint);
			// Drawing order sets the layering: each widget paints over the ones before it, so the
			// clock ends up on top.
			signWidget.draw(canvas);
			lightEffect.draw(canvas, paint);
			rotatingPicture.draw(canvas, paint);
			clock.draw(canvas);
		}
		// Removing first keeps at most one pending redraw, so extra invalidations cannot stack
		// timers; 1000 / 25 is integer division, a 40 ms delay.
		handler.removeCallbacks(redrawTask);
		handler.postDelayed(redrawTask, 1000 / 25);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		clock.onTouch(event);
		rotatingPicture.onTouch(event);
		signWidget.onTouch(event);
		// Returning true consumes every event, so the view keeps getting the move and up events of
		// a gesture; the light effect gets no touches.
		return true;
	}
}
