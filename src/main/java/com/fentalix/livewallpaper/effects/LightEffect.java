package com.fentalix.livewallpaper.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fentalix.util.TimeFormatter;

import java.util.Random;

/**
 * 光点效果类: light spots that drift across the picture and twinkle.
 */
public final class LightEffect {
	/**
	 * All per-spot arrays are sized by this count.
	 */
	private final int count = 12;
	private Context context;
	private Random random = new Random();
	private int screenWidth;
	private int screenHeight;
	private boolean enabled;
	private boolean running;
	private float[] xs = new float[count];
	private float[] ys = new float[count];
	private float[] dxs = new float[count];
	private float[] dys = new float[count];
	/** Each spot's brightness runs 0..510: rising to 255, then falling back. */
	private int[] phases = new int[count];

	public LightEffect(Context context) {
		this.context = context;
		screenWidth = TimeFormatter.getScreenWidth(context);
		screenHeight = TimeFormatter.getScreenHeight(context);
		loadPreferences();
	}

	private void loadPreferences() {
		SharedPreferences settings = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
		enabled = settings.getBoolean("light_islive", true);
	}

	/**
	 * Scatters the spots at random places with random drifts and sets them going.
	 */
	public final void start() {
		for (int i = 0; i < count; i++) {
			// nextInt needs a positive bound, so the screen sizes must be nonzero before start
			// runs.
			xs[i] = random.nextInt(screenWidth);
			ys[i] = random.nextInt(screenHeight);
			// Each spot drifts between -1 and 1 px per frame on each axis.
			dxs[i] = random.nextFloat() * 2 - 1;
			dys[i] = random.nextFloat() * 2 - 1;
			// A bound of 511 gives phases 0..510, which is the full rise-and-fall range.
			phases[i] = random.nextInt(511);
		}
		running = true;
	}

	/**
	 * Re-reads the on/off switch and starts the spots again.
	 */
	public final void reset() {
		loadPreferences();
		start();
	}

	/**
	 * Moves each spot one step, wrapping at the screen's edges, and draws it at its brightness.
	 * The paint's colour is given back afterwards.
	 */
	public final void draw(Canvas canvas, Paint paint) {
		if (!enabled || !running) {
			return;
		}
		int color = paint.getColor();
		for (int i = 0; i < count; i++) {
			// Adding the screen size before % keeps the result non-negative when a spot drifts
			// left or up. For example, x 0.5 with dx -0.8 on a 480 px screen gives (0.5 - 0.8 +
			// 480) % 480 = 479.7.
			xs[i] = (xs[i] + dxs[i] + screenWidth) % screenWidth;
			ys[i] = (ys[i] + dys[i] + screenHeight) % screenHeight;
			phases[i] = (phases[i] + 15) % 511;
			// Phase 300 gives alpha 210, and phase 510 gives 0.
			int alpha = phases[i] > 255 ? 510 - phases[i] : phases[i];
			paint.setColor(Color.argb(alpha, 255, 255, 200));
			// The radius grows from 3 to 6 px with brightness, since 255 / 64 = 3.
			canvas.drawCircle(xs[i], ys[i], 3 + alpha / 64, paint);
		}
		paint.setColor(color);
	}
}
