/*
 * Runs the live wallpaper. The constructor builds each effect once against the service, and the
 * engine then loops on its own Handler by reposting itself as a Runnable. Visibility starts and
 * stops that loop, and surface and engine teardown remove any pending frame. The effects share one
 * anti-aliased Paint and are drawn in a fixed order, so later ones paint over earlier ones; every
 * touch is handed to them. reload() refreshes them all, and the background also reloads on a timer
 * counted from the last reload.
 */
package com.fentalix.livewallpaper.screensaver;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fentalix.livewallpaper.effects.BackgroundControl;
import com.fentalix.livewallpaper.effects.ClickEffect;
import com.fentalix.livewallpaper.effects.ClockWidget;
import com.fentalix.livewallpaper.effects.FingerTrail;
import com.fentalix.livewallpaper.effects.LightEffect;
import com.fentalix.livewallpaper.effects.RotatingPicture;
import com.fentalix.livewallpaper.effects.SignWidget;
import com.fentalix.livewallpaper.effects.SlipSoundWidget;

/**
 * The wallpaper's engine. While visible it draws a frame every LiveWallpaper.defaultDelay ms: the
 * background, then the effects. Every LiveWallpaper.scrollSpeed seconds the next selected
 * background comes.
 */
final class PaperEngine extends WallpaperService.Engine implements Runnable {
	private final LiveWallpaper wallpaper;
	private final Handler handler = new Handler();
	private final Paint paint = new Paint();
	private BackgroundControl background;
	private SignWidget sign;
	private LightEffect light;
	private RotatingPicture picture;
	private FingerTrail trail;
	private ClickEffect click;
	private ClockWidget clock;
	private SlipSoundWidget slipSound;
	private boolean visible = false;
	/**
	 * Uptime in ms of the last background reload; because reload() also resets it, a settings
	 * reload restarts the rotation timer.
	 */
	private long lastReload;

	PaperEngine(LiveWallpaper wallpaper) {
		// Qualified super call: Engine is an inner class, so this engine belongs to this
		// LiveWallpaper service instance.
		wallpaper.super();
		this.wallpaper = wallpaper;
		paint.setAntiAlias(true);
		background = new BackgroundControl(wallpaper);
		lastReload = SystemClock.uptimeMillis();
		sign = new SignWidget(wallpaper);
		light = new LightEffect(wallpaper);
		// Scatters the light spots now, so the very first frame already has them.
		light.start();
		picture = new RotatingPicture(wallpaper, null);
		trail = new FingerTrail(wallpaper);
		click = new ClickEffect(wallpaper);
		clock = new ClockWidget(wallpaper);
		slipSound = new SlipSoundWidget(wallpaper);
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		// Without this the engine receives no onTouchEvent calls, and the touch-driven effects get
		// no input.
		setTouchEventsEnabled(true);
	}

	/**
	 * Re-reads every effect's settings and reloads the background.
	 */
	final void reload() {
		sign.loadSettings();
		light.reset();
		picture.loadPreferences();
		trail.loadPreferences();
		click.reload();
		clock.loadSettings();
		slipSound.loadSettings();
		background.reload();
		lastReload = SystemClock.uptimeMillis();
	}

	/**
	 * Draws one frame and schedules the next while visible.
	 */
	@Override
	public final void run() {
		// Drops any queued frame first, so a call from onVisibilityChanged while a frame is still
		// pending does not leave two loops running.
		handler.removeCallbacks(this);
		if (!visible) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// scrollSpeed is in seconds: with a value of 10, the background reloads once 10000 ms of
		// uptime have passed since lastReload.
		if (now - lastReload >= LiveWallpaper.scrollSpeed * 1000) {
			background.reload();
			lastReload = now;
		}
		SurfaceHolder holder = getSurfaceHolder();
		// lockCanvas can return null, for example while the surface is not ready; that frame is
		// skipped, but the next one is still scheduled below.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			try {
				background.draw(canvas);
				sign.draw(canvas);
				light.draw(canvas, paint);
				picture.draw(canvas, paint);
				trail.draw(canvas, paint);
				click.draw(canvas, paint);
				clock.draw(canvas);
			} finally {
				// Posting in finally releases the surface even when an effect throws while
				// drawing.
				holder.unlockCanvasAndPost(canvas);
			}
		}
		handler.postDelayed(this, (long) LiveWallpaper.defaultDelay);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (visible) {
			run();
		} else {
			handler.removeCallbacks(this);
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		visible = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(this);
	}

	/**
	 * Pans the background when the home screen's x offset changes.
	 */
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
		// Only a changed offset pans the background; lastOffset is kept on the service rather than
		// on this engine.
		if (xOffset != wallpaper.lastOffset) {
			background.updateOffset(xOffset);
			wallpaper.lastOffset = xOffset;
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		// Every effect sees every event and none can consume it, so this order only decides which
		// effect reacts first.
		clock.onTouch(event);
		sign.onTouch(event);
		picture.onTouch(event);
		trail.onTouch(event);
		click.onTouch(event);
		slipSound.onTouch(event);
	}
}
