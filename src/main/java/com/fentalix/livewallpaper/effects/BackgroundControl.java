package com.fentalix.livewallpaper.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.fentalix.livewallpaper.util.ImageFiles;
import com.fentalix.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 背景控制类
 */
public final class BackgroundControl {
	private int bitmapWidth;
	private Paint paint;
	private int screenWidth;
	private int screenHeight;
	public static Bitmap currentBitmap;
	/**
	 * Mode 4 cycles through selected asset backgrounds, mode 3 through images in folderPath; other
	 * values leave the bitmap untouched.
	 */
	public static int sourceMode = 4;
	public static String folderPath;
	public static int offsetX;
	private Context context;
	private ArrayList<Integer> flags;
	private ArrayList<String> selectedNames;
	private String[] names;
	private int assetCursor = 0;
	private int folderCursor = 0;
	private final String tag = "BackgroundControl";

	public BackgroundControl(Context context) {
		this.context = context;
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
		Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		reload();
	}

	/**
	 * Loads the next background and advances the matching cursor, wrapping to 0 after the last
	 * image.
	 */
	public final void reload() {
		try {
			if (sourceMode == 4) {
				try {
					names = context.getResources().getAssets().list("bgs");
				} catch (IOException e) {
					e.printStackTrace();
				}
				flags = new ArrayList<Integer>();
				selectedNames = new ArrayList<String>();
				SharedPreferences settings = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
				// bg_index holds one flag per asset file, each followed by "_", e.g. "1_0_1_"
				// selects the first and third files. Before any choice is saved the first three are
				// selected, as in BackgroundRepository; flags line up with names by position.
				String remainFlags = settings.getString("bg_index", "1_1_1_");
				int index;
				while (remainFlags.length() > 0) {
					index = remainFlags.indexOf("_");
					int value = Integer.parseInt(remainFlags.substring(0, index));
					flags.add(value);
					remainFlags = StringUtils.removeFirstChars(remainFlags, index + 1);
				}
				for (int i = 0; i < flags.size() && i < names.length; i++) {
					if (flags.get(i) == 1) {
						selectedNames.add(names[i]);
					}
				}

				// Needs at least one selected flag; an empty selection throws here. A selection that
				// shrank below the cursor starts again from its first picture.
				if (assetCursor >= selectedNames.size()) {
					assetCursor = 0;
				}
				String filename = selectedNames.get(assetCursor);
				try {
					InputStream in = context.getResources().getAssets().open("bgs/" + filename);
					currentBitmap = BitmapFactory.decodeStream(in);
					in.close();
					bitmapWidth = currentBitmap.getWidth();
					assetCursor++;
					if (assetCursor == selectedNames.size()) {
						assetCursor = 0;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (sourceMode == 3) {
				// Mode 3 reads the width of the bitmap already loaded, so a previous bitmap must
				// exist before this runs.
				bitmapWidth = currentBitmap.getWidth();
				names = ImageFiles.listImages(folderPath);
				// No folder (""), or one that is gone or holds no pictures, keeps the current bitmap.
				if (names.length == 0) {
					Toast.makeText(context, "对不起", Toast.LENGTH_SHORT).show();
				} else {
					if (folderCursor >= names.length) {
						folderCursor = 0;
					}
					String filename = names[folderCursor];
					File fe = new File(folderPath + "/" + filename);
					FileInputStream is = new FileInputStream(fe);
					currentBitmap = BitmapFactory.decodeStream(is);
					is.close();

					bitmapWidth = currentBitmap.getWidth();
					folderCursor++;
					if (folderCursor == names.length) {
						folderCursor = 0;
					}

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * percentX in 0..1 pans across the extra width; e.g. bitmap 960, screen 480, 0.5 gives offsetX
	 * 240. A bitmap narrower than the screen gives a negative offset.
	 */
	public final void updateOffset(float percentX) {
		int maxOffsetX = bitmapWidth - screenWidth;
		offsetX = (int) (maxOffsetX * percentX);
	}

	public final void draw(Canvas canvas) {
		// Bitmaps wider than the screen show a screen-wide window starting at offsetX; the others
		// are stretched to fill the screen.
		if (currentBitmap.getWidth() > screenWidth) {
			canvas.drawBitmap(currentBitmap, new Rect(offsetX, 0, offsetX + screenWidth, currentBitmap.getHeight()), new Rect(0, 0, screenWidth, screenHeight), paint);
		} else {
			canvas.drawBitmap(currentBitmap, new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight()), new Rect(0, 0, screenWidth, screenHeight), paint);
		}
	}
}
