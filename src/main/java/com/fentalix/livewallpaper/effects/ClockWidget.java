/*
 * Draws a two-line clock on the wallpaper canvas: the current hour and minute at the stored
 * position, with the date at half size centred under it. loadSettings reads visibility, lock,
 * colour, position and size from the "user_pref" preferences, then measures both lines to build
 * the box that onTouch hit-tests. draw re-formats and re-measures the text on every frame into
 * local rects. A drag that starts inside the box moves the clock, and the lift that ends it saves
 * the new position back to the same preferences.
 */
package com.fentalix.livewallpaper.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.fentalix.util.TimeFormat;
import com.fentalix.util.TimeFormatter;

public final class ClockWidget {

	private Context context;
	
	/**
	 * Left end and baseline of the time line, as passed to drawText; the date line and the touch
	 * box are both placed from this point.
	 */
	private int timerX;
	private int timerY;
	private int textSize;
	private int textColor;
	private Paint paint;
	private boolean timerOn;
	private boolean timerLocked;

	private int textWidth;
	private int textHeight;

	/**
	 * Box height spans both lines plus padding: a 60 px time line and a 30 px date line give 60 +
	 * 30 + 10 = 100.
	 */
	private int totalHeight;
	
	private final int padding = 10;

	private String dateText;

	private int timeFormat;
	
	private String timeText;

	public ClockWidget(Context context) {
		dragging = false;

		this.context = context;
		paint = new Paint();

		loadSettings();
	}

	public void loadSettings() {
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			
			timerOn = preferences.getBoolean("timer_islive", true);
			timerLocked = preferences.getBoolean("timer_islock", true);

			// Values 0 to 4 pick a colour; any other value leaves textColor as it was, which is 0
			// before the first load.
			int selectTextColor = preferences.getInt("timer_text_color", 0);
			switch (selectTextColor) {
			case 0:
				// The same colours as SignWidget's.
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
			}
			
			timerX = preferences.getInt("timer_x", 200);
			timerY = preferences.getInt("timer_y", 200);
			textSize = preferences.getInt("timer_text_size", 50);
		}

		paint.setColor(textColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2.0f);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL);
		
		AssetManager am = context.getAssets();

		String timerFont = "fonts/en1.ttf";
		Typeface typeface = Typeface.createFromAsset(am, timerFont);
		if (typeface != null) {
			paint.setTypeface(typeface);
			paint.setFakeBoldText(true);
		}

		timeText = TimeFormatter.formatHourMinute(timeFormat);

		// 计算区域
		Rect bounds = new Rect();
		paint.setTextSize(textSize);
		// The time is measured at full size and the date at half size, so the box fits the text as
		// it reads at load time; draw measures into its own rects and does not update these
		// fields.
		paint.getTextBounds(timeText, 0, timeText.length(), bounds);

		textWidth = bounds.width();
		textHeight = bounds.height();

		dateText = TimeFormatter.formatTime(TimeFormat.EMonthDateWeek);

		Rect rect = new Rect();
		paint.setTextSize(textSize / 2);
		paint.getTextBounds(dateText, 0, dateText.length(), rect);

		// Keeps the wider of the two lines: a 200 px time and a 240 px date give textWidth 240.
		if (textWidth < rect.width()) {
			textWidth = rect.width();
		}

		totalHeight = textHeight + rect.height() + padding;
	}

	public void draw(Canvas canvas) {

		if (!timerOn) {
			return;
		}
		
		timeText = TimeFormatter.formatHourMinute(timeFormat);

		// 计算区域
		Rect bounds = new Rect();
		// Text size is set before each measurement because loadSettings and the previous frame
		// leave the paint at half size.
		paint.setTextSize(textSize);
		paint.getTextBounds(timeText, 0, timeText.length(), bounds);

		canvas.drawText(timeText, timerX, timerY, paint);

		dateText = TimeFormatter.formatTime(TimeFormat.EMonthDateWeek);

		// 计算区域
		Rect rect = new Rect();

		paint.setTextSize(textSize / 2);
		// The date is shifted right by half the width difference: a time 200 px wide and a date
		// 120 px wide give an offset of 40, and a wider date gives a negative offset. Its baseline
		// sits the time's height plus padding below the time's baseline.
		paint.getTextBounds(dateText, 0, dateText.length(), rect);

		// 日期居中显示在时间下方
		canvas.drawText(dateText, timerX + (bounds.width() - rect.width()) / 2, timerY + bounds.height() + padding, paint);
	}

	private boolean dragging;

	/**
	 * Only responds while the clock is shown and locked. Touches outside the box return false, so
	 * other widgets can handle them; only the lift that ends a drag counts wherever it lands.
	 */
	public boolean onTouch(MotionEvent event) {
		if (!timerOn || !timerLocked) return false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		// 只在时钟区域内响应拖动
		if (dragging && event.getAction() == MotionEvent.ACTION_UP || x > timerX && x < timerX + textWidth && y > timerY - textHeight && y < timerY - textHeight + totalHeight) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				dragging = false;
				SharedPreferences preferences = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
				// commit writes the preferences synchronously on this thread.
				preferences.edit().putInt("timer_x", timerX).putInt("timer_y", timerY).commit();
			}
			
			if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
				// Re-centres the box on the finger: with textWidth 200, totalHeight 100,
				// textHeight 60 and a touch at (300, 400), timerX becomes 200 and timerY becomes
				// 400 - 50 + 60 = 410.
				timerX = x - textWidth / 2;
				timerY = y - (totalHeight) / 2 + textHeight;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A press inside the box arms dragging; moves are ignored until then.
				dragging = true;
			}
			return true;
		}
		return false;
	}
}
