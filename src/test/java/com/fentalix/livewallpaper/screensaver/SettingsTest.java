/*
 * Robolectric tests cover the customise screen, which is built from the static AppData.groups
 * list, and SettingsSaver, which writes that list to an app-private file and reads it back. setUp
 * replaces the list with an empty one before each test. A call to save() on that empty list leaves
 * eight default groups, and later steps rely on this. The find and first helpers search the
 * activity's view tree by class, so the tests reach the switch, seek bar and colour grid without
 * ids.
 */
package com.fentalix.livewallpaper.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentalix.data.AppData;
import com.fentalix.data.ItemGroup;
import com.fentalix.data.ItemOption;
import com.fentalix.util.SettingsSaver;
import com.fentalix.view.ExpandableItemView;
import com.fentalix.view.SettingsView;
import com.fentalix.view.SwitchItemView;
import com.fentalix.view.ValueTextItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppData.groups = new ArrayList<ItemGroup>();
	}

	/**
	 * Searches depth-first with a parent before its children, so first() gets the topmost match in
	 * layout order. Matches are appended to found, and the same list is returned.
	 */
	private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private static <T extends View> T first(ActivityController<SettingsActivity> screen, Class<T> type) {
		// Throws IndexOutOfBoundsException when no view of that type is on screen.
		return find(screen.get().getWindow().getDecorView(), type, new ArrayList<T>()).get(0);
	}

	@Test
	public void customizeEditsSaveAndReachTheEffects() throws Exception {
		ActivityController<LaunchActivity> home = Robolectric.buildActivity(LaunchActivity.class).setup();
		((ViewGroup) home.get().findViewById(R.id.menu_config)).getChildAt(0).performClick();
		// The row click only starts the settings intent. The intent is taken from the home
		// activity's queue to build the screen, and home is paused as if it were covered.
		Intent open = shadowOf(home.get()).getNextStartedActivity();
		home.pause();
		ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, open).setup();
		// One row for each of the eight default groups.
		assertEquals(8, ((ViewGroup) first(screen, SettingsView.class).getChildAt(0)).getChildCount());

		SwitchItemView clock = first(screen, SwitchItemView.class);
		// In a switch row the status label is child 1 and the checkbox is child 2.
		CheckBox clockBox = (CheckBox) clock.getChildAt(2);
		assertTrue(clockBox.isChecked());
		clockBox.performClick();
		assertEquals("已关闭", ((TextView) clock.getChildAt(1)).getText().toString());

		ValueTextItemView size = first(screen, ValueTextItemView.class);
		// The seek bar at child 2 drives the label at child 1: it starts at 50 and then shows 30.
		assertEquals("字号 50 像素", ((TextView) size.getChildAt(1)).getText().toString());
		((SeekBar) size.getChildAt(2)).setProgress(30);
		assertEquals("字号 30 像素", ((TextView) size.getChildAt(1)).getText().toString());

		GridView colours = first(screen, GridView.class);
		// Position and id 4 pick the fifth colour in the grid.
		colours.performItemClick(null, 4, 4);

		// Clearing the list and loading it from the file shows that each edit was written at once,
		// not only when leaving the screen.
		AppData.groups = new ArrayList<ItemGroup>();
		new SettingsSaver(app).load();
		List<ItemOption> saved = AppData.groups.get(0).getOptions();
		assertEquals(0, saved.get(0).getSelected());
		assertEquals(30, saved.get(2).getSelected());
		assertEquals(4, saved.get(3).getSelected());

		screen.pause().stop().destroy();
		SharedPreferences prefs = app.getSharedPreferences("user_pref", 0);
		// Once the settings screen is destroyed and home resumes, user_pref holds the edited clock
		// values and the default sound file names.
		home.resume();
		assertFalse(prefs.getBoolean("timer_islive", true));
		assertEquals(4, prefs.getInt("timer_text_color", 0));
		assertEquals(30, prefs.getInt("timer_text_size", 0));
		assertEquals("glass.wav", prefs.getString("click_sound_file_name", null));
		assertEquals("snow.mp3", prefs.getString("sound_file_name", null));

		// A new settings screen reads the stored state, so the clock switch stays off.
		ActivityController<SettingsActivity> again = Robolectric.buildActivity(SettingsActivity.class).setup();
		assertFalse(((CheckBox) first(again, SwitchItemView.class).getChildAt(2)).isChecked());
	}

	@Test
	public void saverRoundTripsAndFallsBackToDefaults() throws Exception {
		// With the list empty, save() writes the defaults and fills the list with eight groups.
		SettingsSaver saver = new SettingsSaver(app);
		saver.save();
		assertTrue(app.getFileStreamPath(SettingsSaver.FILE_NAME).exists());
		assertEquals(8, AppData.groups.size());
		ItemOption sound = AppData.groups.get(4).getOptions().get(1);
		assertEquals("sound_file_name", sound.getKey());
		// Option 1 of group 4 is set to 0 and the group width to 120, then both are saved through
		// the explicit list.
		sound.setValue(0);
		AppData.groups.get(4).setWidth(120);
		saver.save(AppData.groups);

		AppData.groups = new ArrayList<ItemGroup>();
		// Loading back keeps the edited selection and width. Fields that were never edited, such
		// as display mode, choices and prefix, also come through.
		saver.load();
		ItemOption loaded = AppData.groups.get(4).getOptions().get(1);
		assertEquals(0, loaded.getSelected());
		assertEquals(6, loaded.getDisplayMode());
		assertEquals("snow.mp3", loaded.getChoices().get(1));
		assertEquals(120, AppData.groups.get(4).getWidth());
		assertEquals("字号 ", AppData.groups.get(0).getOptions().get(2).getPrefix());

		// With no file present, load falls back to the defaults, where the selection is 1.
		assertTrue(app.getFileStreamPath(SettingsSaver.FILE_NAME).delete());
		saver.load();
		assertEquals(1, AppData.groups.get(4).getOptions().get(1).getSelected());
	}

	@Test
	public void unparsableFileKeepsTheGroupsAndTheScreenOpens() throws Exception {
		new SettingsSaver(app).save();
		List<ItemGroup> before = AppData.groups;
		// A truncated XML document replaces the saved file.
		try (FileOutputStream out = app.openFileOutput(SettingsSaver.FILE_NAME, 0)) {
			out.write("<settings><group".getBytes("UTF-8"));
		}
		// The parse error reaches the caller, and the list that was assigned before is kept
		// unchanged.
		try {
			new SettingsSaver(app).load();
			fail();
		} catch (XmlPullParserException expected) {
		}
		assertEquals(before, AppData.groups);
		// The settings screen still opens with eight rows after the failed load.
		ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
		assertEquals(8, ((ViewGroup) first(screen, SettingsView.class).getChildAt(0)).getChildCount());
	}

	@Test
	public void sectionPastTheStoredGroupsShowsAnEmptyList() throws Exception {
		new SettingsSaver(app).save();
		// The index equals the group count, one past the last group. The section still builds,
		// with an empty list.
		ExpandableItemView section = new ExpandableItemView(app, AppData.groups.size(), 48, 40, android.R.color.white);
		assertEquals(0, ((ListView) section.getChildAt(2)).getAdapter().getCount());
	}
}
