/*
 * Draws a coloured line that follows a moving finger and fades away after it stops. onTouch
 * records each move point in the parallel xs and ys lists and picks a base colour on each
 * touch-down. draw first trims the lists, then joins each pair of neighbouring points with a pixel
 * walk. The drawing flag links the two: a move sets it, so trimming keeps the newest five points,
 * and each draw clears it, so frames with no new moves drop up to three points each until the
 * trail is gone.
 */
package com.fentalix.livewallpaper.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 手指移动拖尾类
 */
public final class FingerTrail {
	private int color;
	private Context context;
	private List<Integer> xs;
	private List<Integer> ys;
	private boolean drawing;
	private boolean enabled;
	private Random random;

	public FingerTrail(Context context) {
		this.context = context;
		random = new Random();
		xs = new ArrayList<Integer>();
		ys = new ArrayList<Integer>();
		loadPreferences();
	}

	/**
	 * Because onTouch trims after each added point, the lists hold at most five points while
	 * moving.
	 */
	private void trimTrail() {
		int size = 0;
		if (!drawing) {
			for (int i = 0; i < 3; i++) {
				size = ys.size();
				if (size > 0) {
					xs.remove(0);
					ys.remove(0);
				}
			}
		} else {
			size = ys.size();
			if (size > 5) {
				xs.remove(0);
				ys.remove(0);
			}
		}
	}

	public final void loadPreferences() {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			this.enabled = settings.getBoolean("finger_slip_locus_islive", true);
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		trimTrail();
		if (enabled) {
			int c = 0;
			for (int i = 0; i < xs.size() - 1; i++) {
				Integer currentX = xs.get(i);
				Integer currentY = ys.get(i);
				Integer nextX = xs.get(i + 1);
				Integer nextY = ys.get(i + 1);

				canvas.drawPoint(currentX.intValue(), currentY.intValue(), paint);
				int dX = xs.get(i) - nextX;
				int dY = ys.get(i) - nextY;
				// Ratio |dX|/|dY| the walk tries to follow, e.g. dX 4 and dY 2 give 2.0; with dY
				// zero and dX nonzero, float division gives infinity.
				float targetSlope = 0.0f + (Math.abs(dX) + 0.0f) / Math.abs(dY);

				// Walks one pixel at a time from the current point toward the next point, stepping
				// whichever axis keeps the slope nearest targetSlope, and stops once an axis
				// overshoots or both differences reach zero.
				while (true) {
					int dCurrentX = currentX.intValue() - nextX.intValue();
					if (dCurrentX * dX < 0) {
						break;
					}
					int dCurrentY = currentY.intValue() - nextY.intValue();
					if (dCurrentY * dY < 0) {
						break;
					}
					if (dCurrentX * dCurrentY != 0) {
						float currentK = (Math.abs(dCurrentX) + 0.0f) / (Math.abs(dCurrentY) + 0.0f);
						if (currentK > targetSlope) {
							currentX = currentX.intValue() - dCurrentX / Math.abs(dCurrentX);
						} else if (currentK < targetSlope) {
							currentY = currentY.intValue() - dCurrentY / Math.abs(dCurrentY);
						} else if (currentK == targetSlope) {
							currentX = currentX.intValue() - dCurrentX / Math.abs(dCurrentX);
							currentY = currentY.intValue() - dCurrentY / Math.abs(dCurrentY);
						}
					} else {
						if (dCurrentY == 0 && dCurrentX != 0) {
							currentX = currentX.intValue() - dCurrentX / Math.abs(dCurrentX);
						} else if (currentX.intValue() - nextX.intValue() == 0 && dCurrentY != 0) {
							currentY = currentY.intValue() - dCurrentY / Math.abs(dCurrentY);
						} else
							break;
					}
					c++;
					// Adds 100 to the packed ARGB value for each pixel stepped in this frame, so
					// the low colour bytes shift along the trail.
					paint.setColor(color + c * 100);
					// Segment i is stamped 2i+1 pixels wide along the diagonal, so newer segments
					// are thicker: segment 0 is one pixel and segment 2 is five.
					for (int count = -i; count <= i; count++) {
						canvas.drawPoint(currentX.intValue() + count, currentY.intValue()
								+ count, paint);
					}
				}
			}
		}
		drawing = false;
	}

	public final void onTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			xs.add(x);
			ys.add(y);
			drawing = true;
			trimTrail();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The base colour is chosen at random on each touch-down and kept for the whole
			// stroke.
			switch (random.nextInt(5)) {
				case 0:
					color = 0xff55ff55;
					break;
				case 1:
					color = 0xffff5555;
					break;
				case 2:
					color = 0xff5555ff;
					break;
				case 3:
					color = 0xffff8888;
					break;
				case 4:
					color = 0xff88ff88;
					break;
				default:
					color = 0xff8888ff;
					break;
			}
		}
	}
}
