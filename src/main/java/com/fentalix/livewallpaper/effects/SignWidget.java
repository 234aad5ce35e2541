/*
 * Writes the text in quotes onto the wallpaper one character every five frames, stepping 25 px
 * down from the stored sign position per character. When it reaches the end it clears everything
 * and starts over. The progress, the position and the drawn characters are static fields, so all
 * instances share them. loadSettings reads visibility, lock, position and colour from "user_pref".
 * A press moves the text to the touch point and restarts it, and a lift saves the position.
 */
package com.fentalix.livewallpaper.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.fentalix.livewallpaper.util.SignCell;
import com.fentalix.livewallpaper.util.SignItem;

import java.util.ArrayList;

public final class SignWidget {
	private final String tag = "SignControl";
	private Context context;
	private Paint paint;
	
	private int screenWidth;
	private int screenHeight;
	private boolean isLive;
	private boolean isLocked;
	private int textColor;

	public static int signX;
	public static int signY;
	public static int frameCounter;
	
	public static String quotes = "九幽阴灵 诸天神魔以我血躯 奉为牺牲三生七世 永坠阎罗只为情故 虽死不悔 ";
	public static int charIndex = 0;
	public static int offsetX = 0;
	public static int offsetY = 0;
	public static int frameLimit = 9;
	
	/**
	 * Characters already written, redrawn on every frame and emptied whenever the write-out
	 * restarts.
	 */
	public static ArrayList<SignItem> drawnChars = new ArrayList<SignItem>();

	public SignWidget(Context context) {
		resetPending = false;
		this.context = context;
		this.paint = new Paint();
		
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		loadSettings();
	}
	
	public void loadSettings() {
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			isLive = preferences.getBoolean("sign_islive", true);
			isLocked = preferences.getBoolean("sign_islock", true);
			// Defaults to a tenth of the width and two thirds of the height, for example (108,
			// 1280) on a 1080 x 1920 display.
			signX = preferences.getInt("sign_x", screenWidth / 10);
			signY = preferences.getInt("sign_y", screenHeight * 2 / 3);
			
			// Reads the clock's colour key, so the sign and the clock share one colour setting.
			int selectTextColor = preferences.getInt("timer_text_color", 0);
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
			}
		}
	}
	
	private boolean resetPending = false;

	public void draw(Canvas canvas) {

		if (!isLive) return;
		// A restart clears all progress and draws nothing this frame; the next call starts again
		// from the first character.
		if (charIndex == quotes.length() - 1 || resetPending) {
			charIndex = 0;
			offsetX = 0;
			offsetY = 0;
			drawnChars.clear();
			resetPending = false;
			return;
		}
		
		SignCell cell = new SignCell(charIndex, screenWidth, screenHeight);
		paint.setTextSize(20f);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paint.setStrokeWidth(4f);
		paint.setAntiAlias(true);
		paint.setColor(textColor);
		// Each character is added once, on the fifth call of its cycle, offsetY * 25 px below
		// signY: the third character (charIndex 2) lands at signY + 50.
		if (frameCounter == 4) {
			SignItem item = new SignItem(cell.getCharacter(), signX + offsetX * 25, signY + offsetY * 25);
			drawnChars.add(item);
		}
		
		if (drawnChars.size() > 0) {
			for (int i = 0; i < drawnChars.size(); i++) {
				SignItem tempItem = drawnChars.get(i);
				canvas.drawText(tempItem.getCharacter(), tempItem.getX(), tempItem.getY(), paint);
			}
		}

		// 每 5 帧写出下一个字
		frameCounter++;
		// frameCounter cycles from 0 to 4, so charIndex and offsetY advance once every five
		// frames.
		if(frameCounter == 5) {
			charIndex++;
			offsetY++;
			frameCounter = 0;
		}
	}

	public boolean onTouch(MotionEvent event) {
		// Once the sign is live and locked, this returns true for every event, wherever it lands.
		if (!isLive || !isLocked) return false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			SharedPreferences preferences = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			preferences.edit().putInt("sign_x", signX).putInt("sign_y", signY).commit();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press moves the anchor to the touch point and flags a restart, which draw carries
			// out on its next call.
			signX = x;
			signY = y;
			resetPending = true;
			return true;
		}
		return true;
	}
}
