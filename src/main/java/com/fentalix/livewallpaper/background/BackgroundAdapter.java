/*
 * Supplies gallery cells for images under the bgs asset folder, each with a faded mirror
 * reflection below it. For a position, getView loads the image, scales it to two thirds of the
 * screen width and one third of its height, and caches the scaled bitmap by position. It then
 * draws the image and its reflection into a new bitmap, wraps that in a fresh ImageView, stores
 * the view in an array by position and returns it.
 */
package com.fentalix.livewallpaper.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fentalix.util.BitmapLoader;
import com.fentalix.util.TimeFormatter;

import java.util.HashMap;
import java.util.List;

public final class BackgroundAdapter extends ArrayAdapter<BackgroundItem>{
	private final String TAG = "BackgroundSelectActivity";

	private Context context = null;
	private List<BackgroundItem> items = null;
	
	private ImageView[] imageViews = null;
	/**
	 * Entries are added on first use and never removed, so each image is decoded and scaled once
	 * per adapter.
	 */
	private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	
	public BackgroundAdapter(Context context, List<BackgroundItem> items) {	
		
		super(context, 0, items);
		
		this.context = context;
		this.items = items;
		
		// The array length is fixed to the list size here, so getView needs positions below that
		// size.
		imageViews = new ImageView[items.size()];
	}

	public int getCount() {
		return items.size();
	}

	public BackgroundItem getItem(int position) {
		return items.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap imageReflected = null;
		Bitmap back = null;
		
		// Integer arithmetic: on a 1080 by 1920 screen this gives a cell 720 wide and 640 high.
		int defaultItemHeight = TimeFormatter.getScreenHeight(context) * 4 / 12;
		int defaultItemWidth = TimeFormatter.getScreenWidth(context) * 4 / 6;
		
		Bitmap scaledBitmap = null;
		if (bitmapCache.get(position) != null) {
			scaledBitmap = bitmapCache.get(position);
			Log.i(TAG, "position"+position);
		} else {
			Drawable d = null;
			try{
				d = BitmapLoader.loadDrawable(context, "bgs/"+items.get(position).fileName);
				if(d == null){
					Log.i(TAG, "mImageId"+"can't get");
				}else {
					Log.i(TAG, "mImageId"+"can get");
				}
				BitmapDrawable bd = (BitmapDrawable) d;
				
				Bitmap b=  bd.getBitmap();
				int bitmapWidth = b.getWidth();
				int bitmapHeight = b .getHeight();

				Matrix matrix = new Matrix();
				float scaleWidth = ((float)defaultItemWidth) / bitmapWidth;//需要放大的大小
				float scaleHeight = ((float)defaultItemHeight) / bitmapHeight;//需要缩小的大小
				// Each axis is scaled on its own, so the aspect ratio is not kept: a 1440 by 640
				// image becomes 720 by 640.
				matrix.postScale(scaleWidth, scaleHeight);//使用后乘  
				scaledBitmap = Bitmap.createBitmap(b, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
				bitmapCache.put(position, scaledBitmap);
			}catch(Exception e){
			}
		}
		
		int width = scaledBitmap.getWidth();
		int height = scaledBitmap.getHeight();

		try {
			Matrix flipMatrix = new Matrix();
			flipMatrix.preScale(1, -1);

			// Takes the lower half of the scaled image, flipped; with height 640 these are rows
			// 320 to 639, upside down.
			back = Bitmap.createBitmap(scaledBitmap, 0, 
					height / 2, width,
					height / 2, flipMatrix, false);
			
			// The output is only a quarter taller than the image: at height 640 it is 800 high,
			// and the reflection drawn from y 644 shows just its first 156 rows.
			imageReflected = Bitmap.createBitmap(width, (height / 4) + height,
					Config.RGB_565);

			Canvas canvas = new Canvas(imageReflected);
			canvas.drawBitmap(scaledBitmap, 0, 0, null);
			canvas.drawBitmap(back, 0, height + 4, null);

			Paint fadePaint = new Paint();
			// 线性渐变
//			hColor 起始颜色
//			lColor 终了颜色
			int c_alpha = 112;
			int c_red = 255;
			int c_green = 255;
			int c_blue = 255;
			int hColor = Color.argb(c_alpha, c_red, c_green, c_blue);
			int lColor = Color.argb(0, c_red, c_green, c_blue);
			// White gradient from alpha 112 at the image's bottom edge to alpha 0 four pixels past
			// the bitmap's end; DST_IN weights the reflection by that alpha.
			LinearGradient shader = new LinearGradient(0, scaledBitmap.getHeight(), 0, imageReflected.getHeight() + 4 , hColor, lColor,
					Shader.TileMode.MIRROR);
			fadePaint.setShader(shader);
			fadePaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
			canvas.drawRect(0, height, width, imageReflected.getHeight() + 4,
					fadePaint);
			
			
			imageViews[position] = new ImageView(context);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(imageReflected);
			 
			imageViews[position].setImageDrawable(bitmapDrawable);
			// These params use the height without the reflection, so the ImageView fits the taller
			// bitmap into that box.
			imageViews[position].setLayoutParams(new Gallery.LayoutParams(defaultItemWidth, defaultItemHeight));
			
		} catch (Exception e) {
		} finally {
			if (back != null && back.isRecycled() == false) {
				back.isRecycled();
				back = null;
			}
			if (imageReflected != null && imageReflected.isRecycled() == false) {
				imageReflected.isRecycled();
				imageReflected = null;
			}
		}
		System.gc();
		
		return imageViews[position];
	}
}
