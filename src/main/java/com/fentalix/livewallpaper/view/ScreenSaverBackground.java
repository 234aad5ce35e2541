/*
 * Full-screen screensaver view that stretches a frame bitmap over the view, draws four effects on
 * top of it and redraws about 25 times a second, using ScreenSaverInvalidator in the same
 * self-posting loop as Background. Frames are loaded by file name in the constructor, before their
 * size is used to place frameRects. Touch events go to four handlers, one of which, slipSound, is
 * never drawn. The view passes itself to RotatingPicture as its InteractiveHost.
 */
package com.fentalix.livewallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.livewallpaper.effects.ClickEffect;
import com.fentalix.livewallpaper.effects.FingerTrail;
import com.fentalix.livewallpaper.effects.LightEffect;
import com.fentalix.livewallpaper.effects.RotatingPicture;
import com.fentalix.livewallpaper.effects.SlipSoundWidget;
import com.fentalix.livewallpaper.host.InteractiveHost;
import com.fentalix.util.BitmapLoader;
import com.fentalix.util.TimeFormatter;

public class ScreenSaverBackground extends View implements InteractiveHost {

	private Paint paint;
	private Rect[] frameRects;
	private Bitmap[] frames;
	private int frameIndex = 0;
	private int frameCounter = 0;
	private final Handler handler = new Handler();
	private final Runnable redrawTask = new ScreenSaverInvalidator(this);
	private LightEffect lightEffect;
	private RotatingPicture rotatingPicture;
	private FingerTrail fingerTrail;
	private ClickEffect clickEffect;
	private SlipSoundWidget slipSound;
	private Context context;

	public ScreenSaverBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		// Must run before the rectangle below, which reads frames[0]'s size; frames[0] must be
		// non-null by then.
		loadFrames();
		this.frameRects = new Rect[1];

		// Screen size is used because the view has not been measured inside its constructor.
		int width = TimeFormatter.getScreenWidth(this.context);
		int height = TimeFormatter.getScreenHeight(this.context);

		// Scales the pixel box (222,128)-(398,314) of the frame image to screen coordinates,
		// multiplying before dividing to keep integer precision: with a 640 px wide frame and a
		// 1280 px wide screen, the left edge is 1280 × 222 / 640 = 444.
		this.frameRects[0] = new Rect(width * 222 / this.frames[0].getWidth(),
				height * 128 / this.frames[0].getHeight(), width * 398
						/ this.frames[0].getWidth(), height * 314
						/ this.frames[0].getHeight());

		lightEffect = new LightEffect(this.context);

		slipSound = new SlipSoundWidget(this.context);
		// Passing this lets the picture widget use this view as its host.
		rotatingPicture = new RotatingPicture(this.context,this);
		fingerTrail = new FingerTrail(this.context);
		clickEffect = new ClickEffect(this.context);
	}

	/**
	 * One bitmap per file name, so the array's length follows the name list.
	 */
	private void loadFrames() {
		String[] fileNames = new String[] { "screensaverbackground.jpg" };
		this.frames = new Bitmap[fileNames.length];
		for (int i = 0; i < this.frames.length; i++) {
			this.frames[i] = BitmapLoader.loadBitmap(context, fileNames[i]);

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {
			// The current frame is stretched over the whole view, with no aspect ratio kept.
			canvas.drawBitmap(this.frames[this.frameIndex], new Rect(0, 0,
					this.frames[this.frameIndex].getWidth(),
					this.frames[this.frameIndex].getHeight()), new Rect(0, 0,
					getWidth(), getHeight()), this.paint);
			// Each effect paints over the ones drawn before it, so click effects end up on top.
			lightEffect.draw(canvas, this.paint);
			rotatingPicture.draw(canvas, paint);
			fingerTrail.draw(canvas, paint);
			clickEffect.draw(canvas, paint);
		}
		// Removing before posting keeps a single pending redraw, 1000 / 25 = 40 ms away.
		handler.removeCallbacks(redrawTask);
		handler.postDelayed(redrawTask, 1000 / 25);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		rotatingPicture.onTouch(event);
		fingerTrail.onTouch(event);
		clickEffect.onTouch(event);
		slipSound.onTouch(event);
		// Consuming every event keeps the rest of each gesture coming to this view.
		return true;
	}
}
