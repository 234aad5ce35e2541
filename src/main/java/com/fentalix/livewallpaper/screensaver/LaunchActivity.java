/*
 * Builds the launcher screen with four rows: recommended apps, starting or stopping the
 * lock-screen service, choosing wallpapers and customising effects, each with its own click
 * listener. A non-cancelable spinner shows while ads load, and a() dismisses it. b() runs the
 * action chosen by mode. For 1 it counts the enabled backgrounds from "bg_index" and asks
 * PackageLauncher to open the live wallpaper picker. For 2 it toggles the screen-saver service and
 * its row label. Startup, pause and resume each broadcast "livewallpaper", and pause and resume
 * also save settings and report to the ad and analytics sessions.
 */
package com.fentalix.livewallpaper.screensaver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.ad.AdSession;
import com.fentalix.ad.wrapper.AdActionListener;
import com.fentalix.ad.wrapper.AdLoadListener;
import com.fentalix.ad.wrapper.AdStyle;
import com.fentalix.ad.wrapper.AdSwitch;
import com.fentalix.ad.wrapper.offer.OfferWall;
import com.fentalix.ad.wrapper.wanpu.WanpuAdapter;
import com.fentalix.livewallpaper.background.BackgroundRepository;
import com.fentalix.livewallpaper.settings.PreferenceSaver;
import com.fentalix.livewallpaper.settings.ScreenSaverServiceHelper;
import com.fentalix.livewallpaper.view.Background;
import com.fentalix.util.PackageLauncher;
import com.fentalix.util.SettingsSaver;
import com.fentalix.util.StringUtils;
import com.fentalix.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class LaunchActivity extends Activity implements AdLoadListener, AdActionListener {
	private PreferenceSaver saverController;
	private final String tag = "LaunchActivity";
	private ProgressDialog progressDialog = null;

	@Override
	public final void a() {
		// Closes the loading dialog from onCreate; that dialog is not cancelable, so the user
		// cannot close it with Back.
		this.progressDialog.cancel();
	}

	@Override
	public final void b() {
		// Counts the same way as BackgroundSelectActivity.countEnabled: asset files in "bgs" minus
		// each "0" entry, so 4 files and "0_1_1_0_" give 2.
		if (this.mode == 1) { // 换壁纸
			SharedPreferences prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			String text = prefs.getString("bg_index", "");
			if (text != null) {
				try {
					String[] list = context.getResources().getAssets().list("bgs");
					this.enabledCount = list.length;
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				while (text.length() > 0) {
					int index = text.indexOf("_");
					int flag = Integer.parseInt(text.substring(0, index));
					if (flag == 0) {
						this.enabledCount--;
					}
					text = StringUtils.removeFirstChars(text, index + 1);
				}
			}
			// The loop consumes text until it is empty, so this branch runs whenever parsing
			// finishes; a count of zero shows a warning and opens nothing.
			if (text.length() == 0) {
				if (this.enabledCount == 0) {
					Toast.makeText(this.context, R.string.cannot_all_deleted, Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(this.context,
					"选择了" + this.enabledCount + "张壁纸", Toast.LENGTH_SHORT).show();

				// 调用壁纸
				sendBroadcast(new Intent("livewallpaper"));
				PackageLauncher.launchApp(context, "com.android.wallpaper.livepicker");
			}
			return;
		}
		if (this.mode == 2) {// 开启锁屏
			// The row's child with id 0 serves as its text label, as in onCreate.
			TextView tv = (TextView) screenSaverRow.findViewById(0);
			// A running service is stopped and the label shows Start; otherwise the helper starts
			// it and the label shows Stop, so the label names the next action.
			if (ScreenSaverServiceHelper.isServiceRunning(this.context)) { // 正在运行的服务就是本服务

				Intent intent = new Intent(context, ScreenSaverService.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.stopService(intent);
				Toast.makeText(context, R.string.stoped, Toast.LENGTH_LONG).show();
				tv.setText(R.string.start);
			}
			else {
				ScreenSaverServiceHelper.startScreenSaver(this.context);
				tv.setText(R.string.stop);
			}
			return;
		}

	}

	Context context;
	private BackgroundRepository loader;
	private int enabledCount;
	public static int resumeCount = 0;

	public final void exit() {
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;
		setContentView(R.layout.bglaunch);

		// Both ad sources report loading back to this activity.
		OfferWall.getInstance(this).setListener((AdLoadListener) this);
		WanpuAdapter.getInstance(this).setListener((AdLoadListener) this);

		loader = new BackgroundRepository(context);
		// Not cancelable, so it stays up until a() cancels it.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage(getResources().getString(R.string.ad_loading));
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
		// A failed settings save is ignored so that startup continues.
		SettingsSaver saver = new SettingsSaver(this);
		try {
			saver.save();
		}
		catch (Exception e) {
		}
		// 推荐应用行
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_package_rows);
		IconTextView row = new IconTextView(this, R.string.rec_apps_tip, R.string.check_rec_apps);
		row.setId(R.string.rec_apps);
		((TextView) row.findViewById(0)).setTextColor(Color.BLACK);
		row.setClickable(true);
		row.setOnClickListener(new WapsAdClickListener(this));
		layout.addView(row);
		// 开启/关闭锁屏行
		layout = (LinearLayout) findViewById(R.id.start_stop_screen_rows);
		screenSaverRow = new IconTextView(this, R.string.lock_screen_tip, R.string.start);
		screenSaverRow.setId(R.string.lock_screen);
		TextView tv = (TextView) screenSaverRow.findViewById(0);
		// The label starts as Stop when the service is already running, matching the toggle in
		// b().
		if (ScreenSaverServiceHelper.isServiceRunning(context)) { // 判断Service是否启动
			tv.setText(R.string.stop);
		}
		else {
			tv.setText(R.string.start);
		}
		tv.setTextColor(Color.BLACK);
		screenSaverRow.setClickable(true);
		screenSaverRow.setOnClickListener(new WapsAdLockScreenClickListener(this));
		layout.addView(screenSaverRow);

		// 选择壁纸行
		layout = (LinearLayout) findViewById(R.id.menu_bg);
		row = new IconTextView(this, R.string.select_wallpaper, R.string.select_wallpaper);
		row.setId(R.string.lock_screen);
		((TextView) row.findViewById(0)).setTextColor(Color.BLACK);
		row.setClickable(true);
		row.setOnClickListener(new OpenBackgroundSelectListener(this));
		layout.addView(row);

		// 个性定制行
		layout = (LinearLayout) findViewById(R.id.menu_config);
		row = new IconTextView(this, R.string.effects_tip, R.string.effects);
		row.setId(R.string.customize);
		((TextView) row.findViewById(0)).setTextColor(Color.BLACK);
		row.setClickable(true);
		row.setOnClickListener(new OpenSettingsListener(this));
		layout.addView(row);

		// Writes the repository's current selection to "bg_index" as "1_"/"0_" entries before
		// broadcasting, so on each launch the string matches the background list.
		String index = "";
		for (int i = 0; i < this.loader.getBackgrounds().size(); i++) {
			int result = loader.getBackgrounds().get(i).selected ? 1 : 0;
			index = index + result + "_";
		}
		SharedPreferences prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
		prefs.edit().putString("bg_index", index).commit();
		sendBroadcast(new Intent("livewallpaper"));

		AdStyle.shortButtonBackground = R.drawable.bg_install_short;
		AdStyle.titleColor = -14540254;
		AdStyle.textColor = Color.BLACK;
		AdStyle.longButtonBackground = R.drawable.bg_install_long;
		AdStyle.installIcon = R.drawable.install;

	}

	protected void onDestroy() {
		super.onDestroy();
		WanpuAdapter.getInstance(this).finalize();
		Log.i(tag, "onDestroy");
	}

	private IconTextView screenSaverRow = null;
	/**
	 * Chooses what b() does: 1 runs the wallpaper check and 2 the lock-screen toggle; 0, the
	 * starting value, and any other value do nothing.
	 */
	int mode = 0;

	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			// Back opens ExitDialog when AdSwitch is enabled and ExitOffersDialog otherwise, then
			// consumes the key instead of closing the screen.
			if (AdSwitch.getInstance(this).isEnabled()) {

				new ExitDialog(this, this, getText(R.string.exit_title).toString(),
					getText(R.string.exit_prompt).toString(), getText(R.string.cancel).toString(), getText(
						R.string.exit).toString());
			}
			else {
				new ExitOffersDialog(this, this,
					getText(R.string.exit_title).toString(), getText(R.string.exit_prompt).toString(), getText(
						R.string.exit).toString(), getText(R.string.show_friends).toString());
			}

			return true;
		}
		return super.onKeyDown(keycode, event);
	}

	protected void onPause() {
		super.onPause();
		// Pause and resume both broadcast, report to the ad session and analytics, and save
		// settings through a new PreferenceSaver.
		sendBroadcast(new Intent("livewallpaper"));
		AdSession.update(this);
		MobclickAgent.onPause(this);
		saverController = new PreferenceSaver(this);
		saverController.saveSettings();
	}

	protected void onResume() {
		super.onResume();
		sendBroadcast(new Intent("livewallpaper"));
		// Unlike pause, resume also resumes WanpuAdapter and resets the effects of the Background
		// in bg_view.
		WanpuAdapter.getInstance(this).resume();
		AdSession.update(this);
		MobclickAgent.onResume(this);
		saverController = new PreferenceSaver(this);
		saverController.saveSettings();
		((Background) findViewById(R.id.bg_view)).resetEffects();
	}

}
