/*
 * Lets the user pick which bundled backgrounds the wallpaper uses, from an overlapping gallery
 * with a check box, and pick an interval from a spinner. The selection lives in the
 * BackgroundRepository's list. After every click it is mirrored to the "bg_index" preference as
 * one "1_" or "0_" entry per background. countEnabled reads that string back so the last selected
 * background cannot be removed. Scrolling the gallery recycles cached thumbnails outside the
 * visible window, and pause and resume report to the ad session and analytics.
 */
package com.fentalix.livewallpaper.screensaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.fentalix.ad.AdSession;
import com.fentalix.livewallpaper.background.BackgroundAdapter;
import com.fentalix.livewallpaper.background.BackgroundRepository;
import com.fentalix.livewallpaper.effects.BackgroundControl;
import com.fentalix.livewallpaper.view.GalleryFlow;
import com.fentalix.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import dalvik.system.VMRuntime;

import java.io.IOException;
import java.util.HashMap;

public class BackgroundSelectActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	public static boolean ready = false;
	Context context;
	private CheckBox selectCheckBox;

	private Spinner spinner;

	private final String tag = "BackgroundSelectActivity";
	private GalleryFlow gallery;
	private BackgroundRepository loader;
	/**
	 * Thumbnails keyed by gallery position; entries outside the visible window are recycled and
	 * removed in onItemSelected.
	 */
	private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	private int enabledCount;

	/**
	 * Starts from the number of files in the "bgs" asset folder and subtracts one per "0" entry: 5
	 * files and "1_0_1_1_0_" give 3. An empty string counts every file as enabled.
	 */
	private int countEnabled() {
		SharedPreferences preferences = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
		String text = preferences.getString("bg_index", "");
		if (text == null) {
			return enabledCount;
		}
		try {
			String[] list = context.getResources().getAssets().list("bgs");
			enabledCount = list.length;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		while (text.length() > 0) {
			int index = text.indexOf("_");
			// Each entry must end with "_". Without it, indexOf returns -1 and substring throws.
			int flag = Integer.parseInt(text.substring(0, index));
			if (flag == 0) {
				enabledCount--;
			}
			text = StringUtils.removeFirstChars(text, index + 1);
		}
		return enabledCount;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.bgsetup);

		// Sets the runtime's target heap utilization to 0.75 before the gallery adapter is built.
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		selectCheckBox = (CheckBox) findViewById(R.id.select_cb);
		spinner = (Spinner) findViewById(R.id.interval_speed);
		loader = new BackgroundRepository(context);
		BackgroundAdapter adapter = new BackgroundAdapter(context, loader.getOrCreateBackgrounds());
		gallery = (GalleryFlow) findViewById(R.id.gallery_f);
		gallery.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring items overlap by 100 px.
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);

		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.secs,
				android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		// Restores the spinner to the stored "SelectedPosition", which defaults to 0.
		int selectedPosition = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getInt("SelectedPosition", 0);
		spinner.setSelection(selectedPosition);
		spinner.setOnItemSelectedListener(new IntervalSelectListener(this));
		spinner.setOnFocusChangeListener(new FocusVisibilityListener(this));
		sendBroadcast(new Intent("livewallpaper"));
	}

	public void onDestroy() {
		bitmapCache.clear();
		System.gc();
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		BackgroundControl.sourceMode = 4;
		BackgroundControl.offsetX = 0;
		// The check box mirrors the centred item, as set in onItemSelected, so this refuses to
		// unselect when fewer than two backgrounds are enabled.
		if (countEnabled() < 2 && selectCheckBox.isChecked()) {
			Toast.makeText(context, R.string.cannot_all_deleted, Toast.LENGTH_SHORT).show();
		}
		else {
			selectCheckBox.setChecked(!selectCheckBox.isChecked());
			loader.getBackgrounds().get(position).selected = selectCheckBox.isChecked();
			if (loader.getBackgrounds().get(position).selected) {
				Toast.makeText(context, context.getString(R.string.add_wallpaper), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(context, context.getString(R.string.del_wallpaper), Toast.LENGTH_SHORT).show();
			}
		}
		// Rebuilt from every background and saved even when the click was refused: selected,
		// unselected, selected gives "1_0_1_".
		String index = "";
		for (int i = 0; i < loader.getBackgrounds().size(); i++) {
			int val = loader.getBackgrounds().get(i).selected ? 1 : 0;
			index = index + val + "_";
		}
		SharedPreferences prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
		prefs.edit().putString("bg_index", index).commit();
	}

	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// Keeps a window three positions behind the visible range: first visible 5 and last
		// visible 8 give start 2 and end 5, which frees keys 0 and 1 and those after 5.
		int start = gallery.getFirstVisiblePosition() - 3;
		int end = gallery.getLastVisiblePosition() - 3;
		Log.v(tag, "start:" + start);
		Log.v(tag, "end:" + end);
		for (int i = 0; i < start; i++) {
			Bitmap thumb = bitmapCache.get(i);
			Log.i(tag, "del" + i);
			if (thumb != null) {
				Log.v(tag, "release position:" + i);
				bitmapCache.remove(i);
				if (!thumb.isRecycled()) {
					thumb.recycle();
				}
			}
		}
		releaseBitmapsAfter(end);
		Log.v(tag, "select id:" + id);

		boolean isSelected = loader.getBackgrounds().get(position).selected;
		// Syncs the check box to the newly centred background, which onItemClick relies on.
		selectCheckBox.setChecked(isSelected);
	}

	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	private void releaseBitmapsAfter(int end) {
		// The loop bound is the map's current size, re-read on every pass.
		for (int i = end + 1; i < bitmapCache.size(); i++) {
			Bitmap thumb = bitmapCache.get(i);
			if (thumb != null) {
				bitmapCache.remove(i);
				if (!thumb.isRecycled()) {
					thumb.recycle();
				}
				Log.v(tag, "release position:" + i);
			}
		}
		System.gc();
	}

	protected void onPause() {
		super.onPause();
		// Both lifecycle hooks report to the ad session and the umeng analytics agent.
		AdSession.update(this);
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		AdSession.update(this);
		MobclickAgent.onResume(this);
	}
}
