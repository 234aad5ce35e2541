/*
 * Robolectric tests cover the background chooser, the home screen's set-wallpaper row, the live
 * wallpaper engine and the wallpaper settings screen. Much of the state is static:
 * BackgroundControl's mode, offset, bitmap and folder, LiveWallpaper.scrollSpeed and SignWidget's
 * text. setUp resets the mode, offset and speed before each test. The chosen pictures live in the
 * user_pref string bg_index, one digit per picture followed by an underscore, with 1 for chosen. A
 * "livewallpaper" broadcast makes the running wallpaper reload them. runWallpaper drives an engine
 * through its system callbacks onto a 320 by 470 bitmap, so the tests check drawing by reading
 * pixels.
 */
package com.fentalix.livewallpaper.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.fentalix.livewallpaper.effects.BackgroundControl;
import com.fentalix.livewallpaper.effects.SignWidget;
import com.fentalix.livewallpaper.view.GalleryFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	/**
	 * Colour at pixel (310, 460) for pictures 0, 2 and 3 respectively.
	 */
	private static final int RED = 0xffc62828, BLUE = 0xff1565c0, AMBER = 0xfff9a825;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("user_pref", 0);
		// Mode 4 is also what restoring the defaults sets, as the last test checks.
		BackgroundControl.sourceMode = 4;
		BackgroundControl.offsetX = 0;
		LiveWallpaper.scrollSpeed = 1;
	}

	private BackgroundSelectActivity chooser(String bgIndex) {
		// Committed before the activity is built, so it reads this selection on create.
		prefs.edit().putString("bg_index", bgIndex).commit();
		return Robolectric.buildActivity(BackgroundSelectActivity.class).setup().get();
	}

	private void tap(BackgroundSelectActivity chooser, int position) {
		GalleryFlow gallery = chooser.findViewById(R.id.gallery_f);
		// Selecting and idling first lets the gallery settle and the checkbox show that picture.
		// The click then toggles it.
		gallery.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		gallery.performItemClick(null, position, position);
	}

	@Test
	public void chooserTogglesPicturesAndSavesBgIndex() {
		BackgroundSelectActivity chooser = chooser("1_1_1_0_");
		assertEquals(4, ((GalleryFlow) chooser.findViewById(R.id.gallery_f)).getAdapter().getCount());
		// Picture 3 was not chosen, so the tap adds it: the add toast shows and digit 3 becomes 1.
		tap(chooser, 3);
		assertTrue(((CheckBox) chooser.findViewById(R.id.select_cb)).isChecked());
		assertEquals(app.getString(R.string.add_wallpaper), ShadowToast.getTextOfLatestToast());
		assertEquals("1_1_1_1_", prefs.getString("bg_index", null));
		// Picture 0 was chosen, so this tap takes it out and its digit becomes 0.
		tap(chooser, 0);
		assertEquals(app.getString(R.string.del_wallpaper), ShadowToast.getTextOfLatestToast());
		assertEquals("0_1_1_1_", prefs.getString("bg_index", null));
	}

	@Test
	public void lastPictureCannotBeTakenOut() {
		BackgroundSelectActivity chooser = chooser("0_0_1_0_");
		// Picture 2 is the only one chosen, so taking it out is refused and bg_index stays as it
		// was.
		tap(chooser, 2);
		assertEquals(app.getString(R.string.cannot_all_deleted), ShadowToast.getTextOfLatestToast());
		assertEquals("0_0_1_0_", prefs.getString("bg_index", null));
	}

	@Test
	public void intervalSpinnerSetsScrollSpeed() {
		BackgroundSelectActivity chooser = chooser("1_1_1_0_");
		// Seconds per picture for each spinner position.
		int[] seconds = { 1, 15, 30, 60 };
		Spinner spinner = chooser.findViewById(R.id.interval_speed);
		// Walking down from the last position makes each selection differ from the one before,
		// because a Spinner reports only changes. Each position must set an exact speed and be
		// stored as SelectedPosition.
		for (int position = 3; position >= 0; position--) {
			spinner.setSelection(position);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(seconds[position], LiveWallpaper.scrollSpeed, 0);
			assertEquals(position, prefs.getInt("SelectedPosition", -1));
		}
	}

	private void tapRow(LaunchActivity home, int rowsId) {
		((ViewGroup) home.findViewById(rowsId)).getChildAt(0).performClick();
	}

	@Test
	public void setWallpaperCountsPicturesAndOpensPicker() {
		// A package with an activity named LiveWallpaperActivity gives the app a wallpaper picker
		// to start.
		PackageInfo picker = new PackageInfo();
		picker.packageName = "com.android.wallpaper.livepicker";
		ActivityInfo pickerActivity = new ActivityInfo();
		pickerActivity.packageName = picker.packageName;
		pickerActivity.name = "LiveWallpaperActivity";
		picker.activities = new ActivityInfo[] { pickerActivity };
		shadowOf(app.getPackageManager()).installPackage(picker);
		LaunchActivity home = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Drops the broadcasts sent during setup, so the first one listed is the tap's.
		shadowOf(app).clearBroadcastIntents();

		tapRow(home, R.id.ad_package_rows);
		// With the default selection the toast counts three pictures. The tap then broadcasts the
		// reload action and opens the picker.
		assertEquals("选择了3张壁纸", ShadowToast.getTextOfLatestToast());
		assertEquals("livewallpaper", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals("LiveWallpaperActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		prefs.edit().putString("bg_index", "0_0_0_0_").commit();
		tapRow(home, R.id.ad_package_rows);
		assertEquals(app.getString(R.string.cannot_all_deleted), ShadowToast.getTextOfLatestToast());
	}

	/** Runs the wallpaper as the system does, onto a bitmap standing for the screen. */
	private Bitmap runWallpaper(LiveWallpaper service) {
		// A 320 by 470 bitmap stands for the screen.
		PaperEngine engine = (PaperEngine) service.onCreateEngine();
		Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = engine.getSurfaceHolder();
		final Canvas canvas = new Canvas(screen);
		// The holder's surface is swapped for one whose lockCanvas returns the bitmap's canvas and
		// whose post does nothing. Every frame the engine draws therefore lands in the bitmap.
		ReflectionHelpers.setField(holder, "mSurface", new Surface() {
			public Canvas lockCanvas(Rect dirty) {
				return canvas;
			}

			public void unlockCanvasAndPost(Canvas locked) {
			}
		});
		// Without a real window the engine would not be allowed to draw, and this flag allows it.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		// The callbacks come in the order the system makes them: create, surface created, then
		// visible.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onVisibilityChanged(true);
		return screen;
	}

	private static int whitePixels(Bitmap screen, int left, int top, int right, int bottom) {
		// Counts the pixels that are exactly white in the half-open area [left, right) by [top,
		// bottom).
		int count = 0;
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				count += screen.getPixel(x, y) == Color.WHITE ? 1 : 0;
			}
		}
		return count;
	}

	private static void touch(PaperEngine engine, int action, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void wallpaperCyclesPansDragsAndReloads() {
		// Pictures 0 and 2 are chosen, and the light and sign effects are off so nothing covers
		// the sampled pixel.
		prefs.edit().putString("bg_index", "1_0_1_0_").putBoolean("light_islive", false).putBoolean("sign_islive", false).commit();
		// At 15 s per picture the pixel is red until 14 s, blue at 15 s, and red again at 30 s, so
		// the cycle wraps after the last chosen picture.
		LiveWallpaper.scrollSpeed = 15;
		LiveWallpaper service = Robolectric.buildService(LiveWallpaper.class).create().get();
		Bitmap screen = runWallpaper(service);
		PaperEngine engine = service.engine;
		assertEquals(RED, screen.getPixel(310, 460));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertEquals(RED, screen.getPixel(310, 460));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(BLUE, screen.getPixel(310, 460));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(RED, screen.getPixel(310, 460));

		// Horizontal offset 0.5 with step 0.25. The test expects the background offset to become
		// 160.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(160, BackgroundControl.offsetX);

		// A 5 px drag starting at (210, 190) moves the clock and stores a new timer_x.
		touch(engine, MotionEvent.ACTION_DOWN, 210, 190);
		touch(engine, MotionEvent.ACTION_MOVE, 215, 195);
		touch(engine, MotionEvent.ACTION_UP, 215, 195);
		assertNotEquals(200, prefs.getInt("timer_x", 200));

		// 100 ms lets a frame draw, and the clock puts white pixels into this area.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(whitePixels(screen, 120, 120, 320, 260) > 0);
		// Turning the clock off and broadcasting the reload removes those pixels from the next
		// frame.
		prefs.edit().putBoolean("timer_islive", false).commit();
		app.sendBroadcast(new Intent("livewallpaper"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, whitePixels(screen, 120, 120, 320, 260));
	}

	@Test
	public void wallpaperStartsBeforeAnyChoiceAndFollowsAShrunkSelection() {
		// With no bg_index stored the wallpaper still starts, and it shows picture 0.
		prefs.edit().putBoolean("light_islive", false).putBoolean("sign_islive", false).commit();
		LiveWallpaper service = Robolectric.buildService(LiveWallpaper.class).create().get();
		Bitmap screen = runWallpaper(service);
		assertEquals(RED, screen.getPixel(310, 460));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Only picture 3 is left, and after the reload broadcast the screen shows it.
		prefs.edit().putString("bg_index", "0_0_0_1_").commit();
		app.sendBroadcast(new Intent("livewallpaper"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(AMBER, screen.getPixel(310, 460));
	}

	@Test
	public void tapAndSwipeSoundsSkipAFileThatCannotBeOpened() {
		// click_rate is 1 and both sound files do not exist. A press at x 10 released at x 300 is
		// both a tap and a swipe.
		prefs.edit().putString("bg_index", "1_1_1_0_").putInt("click_rate", 1)
				.putString("click_sound_file_name", "none.wav").putString("sound_file_name", "none.mp3").commit();
		PaperEngine engine = (PaperEngine) Robolectric.buildService(LiveWallpaper.class).create().get().onCreateEngine();
		touch(engine, MotionEvent.ACTION_DOWN, 10, 100);
		touch(engine, MotionEvent.ACTION_UP, 300, 110);
		for (String[] effect : new String[][] { { "click", "player" }, { "slipSound", "mediaPlayer" } }) {
			// Reads each effect's player by field name. IDLE means the missing file left the
			// player unprepared, and the touches did not throw.
			MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, effect[0]), effect[1]);
			assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
		}
	}

	/** The gallery's side of a folder pick: it tells where the picked image is. */
	public static class PictureProvider extends ContentProvider {
		/**
		 * Set by the test before each pick, and query returns it as the only row. The request must
		 * ask for exactly one column, because the row holds one value; a null path gives a row
		 * holding null.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private LiveWallpaperSettings settings() {
		return Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
	}

	private void pick(LiveWallpaperSettings settings, int keyId, Uri picked) {
		// Finds the preference by its key string and runs the click handler directly. It then
		// answers the started activity request with RESULT_OK and the picked Uri.
		Preference preference = settings.findPreference(settings.getString(keyId));
		settings.onPreferenceClick(preference);
		Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
		shadowOf(settings).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().setData(picked));
	}

	@Test
	public void wallpaperSettingsPickGalleryImageAndFolder() throws Exception {
		LiveWallpaperSettings settings = settings();
		Bitmap before = BackgroundControl.currentBitmap;
		Uri image = Uri.parse("content://media/external/images/media/7");
		File picture = new File("src/main/assets/bgs/bg_3.png");
		// The content resolver returns the asset bg_3.png for this Uri.
		shadowOf(app.getContentResolver()).registerInputStream(image, new FileInputStream(picture));
		pick(settings, R.string.key_gallery_picture, image);
		// A gallery pick sets source mode 2 and replaces the current bitmap.
		assertEquals(2, BackgroundControl.sourceMode);
		assertNotSame(before, BackgroundControl.currentBitmap);

		// A temp folder with two pictures, with bg_2.png in it reported by the provider as the
		// picked file.
		File folder = Files.createTempDirectory("pictures").toFile();
		for (String name : new String[] { "bg_1.png", "bg_2.png" }) {
			Files.copy(new File("src/main/assets/bgs/" + name).toPath(), new File(folder, name).toPath());
		}
		PictureProvider.path = new File(folder, "bg_2.png").getPath();
		Robolectric.setupContentProvider(PictureProvider.class, "pictures");
		Uri picked = Uri.parse("content://pictures/2");
		pick(settings, R.string.key_folder_pictures, picked);
		// A folder pick sets source mode 3 and uses the picked file's parent folder. The toast
		// ends with the picture-count text.
		assertEquals(3, BackgroundControl.sourceMode);
		assertEquals(folder.getPath(), BackgroundControl.folderPath);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("张图片作为壁纸"));
		BackgroundControl background = new BackgroundControl(app);
		int first = BackgroundControl.currentBitmap.getPixel(0, 0);
		// Reload moves on to the other picture, whose corner pixel differs.
		background.reload();
		assertNotEquals(first, BackgroundControl.currentBitmap.getPixel(0, 0));

		// A null path from the provider keeps the folder that was already set.
		PictureProvider.path = null;
		pick(settings, R.string.key_folder_pictures, picked);
		assertEquals(folder.getPath(), BackgroundControl.folderPath);
		for (File file : folder.listFiles()) {
			file.delete();
		}
		folder.delete();
		// With the folder emptied and removed, reload keeps the bitmap already shown.
		Bitmap shown = BackgroundControl.currentBitmap;
		background.reload();
		assertSame(shown, BackgroundControl.currentBitmap);
	}

	@Test
	public void wallpaperSettingsRestartSignatureAndRestoreDefaults() {
		LiveWallpaperSettings settings = settings();
		SharedPreferences defaults = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
		// The default shared preferences drive the signature widget. A new text lands in
		// SignWidget.quotes with three spaces appended, charIndex goes back to 0, and the count
		// key sets frameLimit. The checks right after each commit rely on preference listeners
		// running at once.
		SignWidget.charIndex = 5;
		defaults.edit().putString("个性签名", "你好").commit();
		assertEquals("你好   ", SignWidget.quotes);
		assertEquals(0, SignWidget.charIndex);
		defaults.edit().putString("字数", "4").commit();
		assertEquals(4, SignWidget.frameLimit);

		BackgroundControl.sourceMode = 2;
		CheckBoxPreference restore = (CheckBoxPreference) settings.findPreference("恢复默认设置");
		// Flipping the checkbox either way restores the defaults: the signature text, a count of 9
		// and source mode 4.
		restore.setChecked(!restore.isChecked());
		assertEquals("九幽阴灵 诸天神魔以我血躯 奉为牺牲三生七世 永坠阎罗只为情故 虽死不悔 ", defaults.getString("个性签名", null));
		assertTrue(SignWidget.quotes.startsWith("九幽阴灵"));
		assertEquals(9, SignWidget.frameLimit);
		assertEquals(4, BackgroundControl.sourceMode);
		assertEquals("9", defaults.getString("字数", null));
	}
}
