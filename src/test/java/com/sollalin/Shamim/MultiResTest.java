/*
 * Robolectric tests of the Quran reader MultiRes and the screens it leads to: the sura list
 * PageView2, audio playback, the ayah popup, Tafsir, options, colours, word hints and the repeat
 * count. setUp installs the sample data at the storage root and loads MainForm's static data and
 * settings directly, as MainForm's start would, because the reader reads those statics. The
 * helpers open a reader from an intent and draw it at a fixed size, then dispatch touches and run
 * the main looper. Other helpers find dialog rows by text and read started intents.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.time.Duration;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MultiResTest {
	/**
	 * Storage root holding the sample data; clip builds audio paths under it.
	 */
	File root;

	@Before
	public void setUp() throws Exception {
		root = Environment.getExternalStorageDirectory();
		SampleData.install(root);
		MainForm.storagePath = root.getAbsolutePath();
		// Starts each test with the translation file named no_trans; the options test expects it
		// to become TarjomehFarsi.mdb.
		MainForm.translationFile = "no_trans";
		MainForm.isFullVersion = false;
		MainForm.loadData();
		MainForm.loadSettings(RuntimeEnvironment.getApplication());
	}

	/**
	 * Controller of the last reader opened, kept so tests can pause, resume or destroy it.
	 */
	ActivityController<MultiRes> controller;

	MultiRes open(Intent intent) {
		controller = Robolectric.buildActivity(MultiRes.class, intent).setup();
		MultiRes m = controller.get();
		// The reader is drawn once here, before tests read its word rectangles.
		draw(m);
		return m;
	}

	MultiRes open(int sura) {
		return open(new Intent(RuntimeEnvironment.getApplication(), MultiRes.class).putExtra("page", sura));
	}

	static void draw(MultiRes m) {
		PageView v = m.quranView;
		// An exact 320 by 400 layout, so sizes measured by different tests compare.
		v.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		v.layout(0, 0, 320, 400);
		v.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));
	}

	static void touch(View v, float x, float y, int... actions) {
		long t = SystemClock.uptimeMillis();
		// Every event shares one time and point, and the actions are sent in the order given.
		for (int a : actions)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, y, 0));
	}

	static RectF word(MultiRes m, int ayah, int word) {
		// wordRects holds, per ayah, a Vector of words, and each word is a Vector whose first
		// element is its RectF.
		return (RectF) ((Vector) ((Vector) m.quranView.wordRects.get(ayah)).get(word)).get(0);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void click(ViewGroup layout, String text) {
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof TextView && text.equals(((TextView) layout.getChildAt(i)).getText().toString())) {
				layout.getChildAt(i).performClick();
				return;
			}
		throw new AssertionError("no row " + text);
	}

	static ViewGroup dialogLayout() {
		return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
	}

	static ViewGroup rows() {
		// The rows are the first child of the latest dialog's content.
		return (ViewGroup) dialogLayout().getChildAt(0);
	}

	static Intent next() {
		// Started intents are taken from the application, one per call, latest first.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void souraListColumnsStartTheReaderAtTheirSura() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PageView2 list = new PageView2(a);
		a.setContentView(list);
		// Laid out at 480 by 800, so rowHeight and margin take their values from that size.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		float row = list.rowHeight;
		// sura column, second row; hizb column, first row; page column, second row
		touch(list, 400, row * 1.5f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		touch(list, list.margin * 1.5f, row / 2, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		touch(list, list.margin / 2, row * 1.5f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		// the latest first
		Intent page = shadowOf(a).getNextStartedActivity(), hizb = shadowOf(a).getNextStartedActivity(),
				sura = shadowOf(a).getNextStartedActivity();
		// The tap in the second row of the sura column opens sura 2.
		assertEquals(2, sura.getIntExtra("page", -1));
		// A hizb row passes its section as the page and the ayah before its first one, which is
		// pageStarts[0] - 1.
		assertEquals(list.sectionIndex[0], hizb.getIntExtra("page", -1));
		assertEquals(list.pageStarts[0] - 1, hizb.getIntExtra("ayeh", -1));
		assertEquals(1, page.getIntExtra("osmanPageNumber", -1));
		assertEquals(2, open(sura).suraNumber);
		// Opening by osmanPageNumber 1 lands on sura 2 at its first ayah, index 0.
		MultiRes m = open(page);
		assertEquals(2, m.suraNumber);
		assertEquals(0, m.currentAyah);
	}

	@Test
	public void readerShowsTheSuraSavesThePlaceAndEdgeTapsChangeSura() {
		// global 0-based ayah 9 is sura 2, ayah 3
		MultiRes m = open(new Intent(RuntimeEnvironment.getApplication(), MultiRes.class).putExtra("page", 2).putExtra("ayeh", 9));
		// currentAyah is 0-based within the sura: global 9 becomes index 2 of sura 2.
		assertEquals(2, m.currentAyah);
		assertEquals(4, m.lineOffsets.size());
		assertEquals(3, m.quranView.wordRects.size());
		assertEquals(8, ((Vector) m.quranView.wordRects.get(1)).size());
		// Pausing saves the place: last_page is the sura (2), and last_ayeh is global ayah 9 plus
		// one, which is 10.
		controller.pause();
		assertEquals(2, MainForm.getIntSetting("last_page", -1));
		assertEquals(10, MainForm.getIntSetting("last_ayeh", -1));
		controller.resume();
		// A tap at the title's left edge goes back to sura 1, which has 7 ayahs. A second left tap
		// stays on sura 1, a tap at the right edge goes forward to sura 2, and a tap in the middle
		// closes the reader.
		touch(m.titleView, 1, 5, MotionEvent.ACTION_DOWN);
		assertEquals(1, m.suraNumber);
		assertEquals(7, m.ayahTexts.size());
		touch(m.titleView, 1, 5, MotionEvent.ACTION_DOWN);
		assertEquals(1, m.suraNumber);
		touch(m.titleView, m.titleView.getWidth() - 1, 5, MotionEvent.ACTION_DOWN);
		assertEquals(2, m.suraNumber);
		touch(m.titleView, m.titleView.getWidth() / 2, 5, MotionEvent.ACTION_DOWN);
		assertTrue(m.isFinishing());
	}

	DataSource clip(int sura, int ayah) {
		// The clip name is the sura and ayah, each padded to three digits; sura 1, ayah 6 gives
		// tartil_001006.wav.
		return DataSource.toDataSource(new File(root, "Shamim/" + String.format("tartil_%03d%03d.wav", sura, ayah)).getPath());
	}

	@Test
	public void playbackRepeatsGoesOnPausesAndStopsAtTheTrialLimit() {
		for (int a = 1; a <= 7; a++)
			ShadowMediaPlayer.addMediaInfo(clip(1, a), new ShadowMediaPlayer.MediaInfo(100, 0));
		// With a repeat of 2, each ayah plays twice: ayah 6 is still loaded after 100 ms, and ayah
		// 7 follows after 200 ms.
		MainForm.saveInt("tartil_repeat", 2);
		MultiRes m = open(1);
		View bar = (View) m.quranView.getParent();
		// The control bar is the third child of the page view's parent.
		bar = ((ViewGroup) bar).getChildAt(2);
		// tap ayah 6, then Play
		RectF r = word(m, 5, 0);
		touch(m.quranView, r.centerX(), r.centerY(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		// The 400 ms idle lets the tap be recognised, which sets startAyah to 5 (ayah 6).
		idle(400);
		assertEquals(5, m.startAyah);
		touch(bar, m.playRect.centerX(), m.playRect.centerY(), MotionEvent.ACTION_DOWN);
		assertEquals(PlaybackState.Play, m.playbackState);
		assertEquals(clip(1, 6), shadowOf(m.tartilPlayer).getDataSource());
		idle(100);
		assertEquals(clip(1, 6), shadowOf(m.tartilPlayer).getDataSource());
		idle(100);
		assertEquals(clip(1, 7), shadowOf(m.tartilPlayer).getDataSource());
		assertEquals(6, m.currentAyah);
		touch(bar, m.pauseRect.centerX(), m.pauseRect.centerY(), MotionEvent.ACTION_DOWN);
		assertEquals(PlaybackState.Pause, m.playbackState);
		assertFalse(m.tartilPlayer.isPlaying());
		touch(bar, m.playRect.centerX(), m.playRect.centerY(), MotionEvent.ACTION_DOWN);
		assertTrue(m.tartilPlayer.isPlaying());
		// the sura ends: continuous play loads sura 2, where a trial user cannot play
		idle(200);
		assertEquals(2, m.suraNumber);
		assertEquals(PlaybackState.Stop, m.playbackState);
		touch(bar, m.playRect.centerX(), m.playRect.centerY(), MotionEvent.ACTION_DOWN);
		assertEquals(PlaybackState.Stop, m.playbackState);
	}

	@Test
	public void ayahPopupBookmarksCopiesSharesAndOpensTafsir() {
		// sura 2's second ayah is global ayah 9 (1-based, as Bookmarks reads it back)
		MultiRes m = open(2);
		RectF r = word(m, 1, 0);
		// A long press opens the ayah popup: the down event, 1000 ms held, then the up event.
		touch(m.quranView, r.centerX(), r.centerY(), MotionEvent.ACTION_DOWN);
		idle(1000);
		touch(m.quranView, r.centerX(), r.centerY(), MotionEvent.ACTION_UP);
		assertEquals(1, m.currentAyah);
		ViewGroup rows = rows();
		click(rows, "یادداشت");
		Intent note = next();
		assertEquals("com.sollalin.Shamim.BookmarksEdit", note.getComponent().getClassName());
		// Extras use the global 1-based ayah: sura 2's second ayah is 9.
		assertEquals(9, note.getIntExtra("ayeh", -1));
		click(rows, "کپی");
		ClipboardManager clip = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(m.getShareText(1), clip.getText().toString());
		click(rows, "ارسال");
		Intent share = next();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(m.getShareText(1), ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		click(rows, "تفسیر ۳");
		click(rows, "تفسیر ۴");
		// Both tafsir rows start a screen. next() returns the latest first, so mode 4 comes before
		// mode 3.
		for (int mode : new int[] { 4, 3 }) {
			Intent tafsir = next();
			assertEquals("com.sollalin.Shamim.Tafsir", tafsir.getComponent().getClassName());
			assertEquals(9, tafsir.getIntExtra("ayeh", -1));
			assertEquals(mode, tafsir.getIntExtra("mode", -1));
		}
	}

	/** Tafsir started by the last action, after its first load. */
	static Tafsir tafsir(int ayah, int mode) {
		// Checks the intent's extras, then builds Tafsir from it; the 200 ms idle lets its first
		// load finish.
		Intent intent = next();
		assertEquals(ayah, intent.getIntExtra("ayeh", -1));
		assertEquals(mode, intent.getIntExtra("mode", -1));
		Tafsir t = Robolectric.buildActivity(Tafsir.class, intent).setup().get();
		idle(200);
		return t;
	}

	/** Tafsir 1's entry for ayah 1 holds this text; the screen opened on it as the reader opens it. */
	Tafsir tafsirOfFirstAyah(String text) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MainForm.tafsirPath1, null, 0);
		// Overwrites row 1 of the Data table in tafsir 1's database before the screen reads it.
		db.execSQL("UPDATE [Data] SET Text = ? WHERE ID = 1", new Object[] { text });
		db.close();
		Tafsir t = Robolectric.buildActivity(Tafsir.class, new Intent().putExtra("ayeh", 1).putExtra("mode", 1)).setup().get();
		idle(200);
		return t;
	}

	@Test
	public void aTafsirEntryOfLineBreaksAloneOpens() {
		Tafsir t = tafsirOfFirstAyah("\n\n");
		assertEquals("\n\n", t.tafsirView.sourceText);
	}

	@Test
	public void aFlingOnALongTafsirLeavesTheShortNextPartAtTheTop() {
		// Forty lines of the same three characters, long enough to need scrolling.
		Tafsir t = tafsirOfFirstAyah(new String(new char[40]).replace("\0", "\u017b\u0178\u0172\n"));
		ScrollTextView v = t.tafsirView;
		long time = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2, y = v.getHeight() - 10;
		// A 200 px drag upward within 40 ms, released at speed, so the view starts a fling and has
		// scrolled, with a negative offset.
		v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, y - 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, x, y - 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y - 200, 0));
		assertTrue(v.scrollOffset < 0);
		// while the text still moves, a tap on the title's left half shows the next part
		touch(t.titleView, 5, 5, MotionEvent.ACTION_DOWN);
		idle(20);
		assertEquals("\u017b\u0178\u0172 2", v.sourceText);
		// the part stays at the top while the fling runs out
		for (int frame = 0; frame < 10; frame++) {
			idle(30);
			// Each of ten 30 ms frames must leave the offset exactly 0, despite the fling still
			// running.
			assertEquals(0, v.scrollOffset, 0);
		}
	}

	@Test
	public void tafsirChoosersListTheLoadedTafsirsAndOpenTheChosenOne() {
		MultiRes m = open(1);
		RectF r = word(m, 2, 0); // ayah 3
		// Tries both choosers with both listed tafsirs; the long press reopens the popup each
		// round.
		for (int chooser = 1; chooser <= 2; chooser++)
			for (int item = 0; item <= 1; item++) {
				touch(m.quranView, r.centerX(), r.centerY(), MotionEvent.ACTION_DOWN);
				idle(1000);
				touch(m.quranView, r.centerX(), r.centerY(), MotionEvent.ACTION_UP);
				click(rows(), chooser == 1 ? "تفسیر ۱" : "تفسیر ۲");
				android.app.AlertDialog list = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
				// Each chooser lists every loaded tafsir name in MainForm.tafsirNames order.
				assertEquals(MainForm.tafsirNames.size(), list.getListView().getAdapter().getCount());
				assertEquals(MainForm.tafsirNames.get(item), list.getListView().getAdapter().getItem(item));
				shadowOf(list).clickOnItem(item);
				Tafsir t = tafsir(3, chooser);
				assertEquals(MainForm.tafsirNames.get(item), t.titleView.message);
				assertEquals(item == 0 ? "\u017b\u0178\u0172 3" : "\u018b\u0181\u0180", t.tafsirView.sourceText);
			}
	}

	@Test
	public void optionsAndColoursAreAppliedSavedAndReadBack() {
		MultiRes m = open(1);
		View bar = ((ViewGroup) m.quranView.getParent()).getChildAt(2);
		// Touching the options rectangle on the control bar opens the options dialog.
		touch(bar, m.optionsRect.centerX(), m.optionsRect.centerY(), MotionEvent.ACTION_DOWN);
		ViewGroup rows = rows();
		((ViewGroup) rows.getChildAt(3)).getChildAt(2).performClick();
		rows.getChildAt(4).performClick();
		rows.getChildAt(6).performClick();
		rows.getChildAt(2).performClick();
		// Selecting item 1 in the third spinner loads a translation, one entry for each of sura
		// 1's 7 ayahs.
		m.optionsThirdButton.getOnItemSelectedListener().onItemSelected(m.optionsThirdButton, null, 1, 1);
		assertEquals(7, m.translations.size());
		// colours: a tap in the side bar opens them
		touch(m.quranView, 2, 50, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		idle(400);
		rows = rows();
		((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
		// Hands the colour straight to the picker's listener, skipping the picker's own UI.
		m.colorPicker.listener.onColorSelected(0xFF123456, ColorPickerDialog.colorIndex);
		click(rows, "رنگ زمینه و ترجمه");
		// the tajvid swatches would reach the tarj/harkat picker the hue dialog set
		assertFalse(m.settingsDialog.isShowing());
		ViewGroup hue = rows();
		((SeekBar) hue.getChildAt(1)).setProgress(90);
		click(hue, "تایید");
		click(rows, "تایید");
		// The reader is destroyed in full, so the new one can only get these values from saved
		// settings.
		controller.pause().stop().destroy();
		MultiRes n = open(1);
		assertEquals(2, n.tartilRepeat);
		assertFalse(n.playContinuous);
		assertTrue(n.tajvidEnabled);
		assertTrue(n.translationEnabled);
		assertEquals("TarjomehFarsi.mdb", MainForm.translationFile);
		assertEquals(0xFF123456, n.qelqeleColor);
		assertEquals(90, n.currentHue);
	}

	@Test
	public void invertedColoursAreReadBackByANewReader() {
		MultiRes m = open(1);
		touch(m.quranView, 2, 50, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		idle(400);
		click(rows(), "رنگ زمینه و ترجمه");
		ViewGroup hue = rows();
		click(hue, "معکوس");
		click(hue, "تایید");
		// Inverting turns the text paint white at once.
		assertEquals(0xFFFFFFFF, m.textPaint.getColor());
		controller.pause().stop().destroy();
		MultiRes n = open(1);
		assertTrue(n.inverted);
		assertEquals(0xFFFFFFFF, n.textPaint.getColor());
	}

	/**
	 * On Android, Toast.makeText gives an app targeting below 30 (this one targets 22) a text view,
	 * which onDoubleTap reads; Robolectric's ShadowToast.makeText makes none whatever the target.
	 */
	@Implements(Toast.class)
	public static class TextViewToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// Builds the toast as Robolectric would, then gives it a bare TextView for onDoubleTap
			// to read.
			Toast toast = ShadowToast.makeText(context, text, duration);
			toast.setView(new TextView(context));
			return toast;
		}
	}

	static void doubleTap(View v, RectF r) {
		// Two taps 100 ms apart make a double tap; the 400 ms idle after them lets the double tap
		// and its toast be handled.
		touch(v, r.centerX(), r.centerY(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		idle(100);
		touch(v, r.centerX(), r.centerY(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		idle(400);
	}

	@Test
	@Config(shadows = TextViewToast.class)
	public void doubleTapShowsTheHintAndRepeatCountStaysIn1To20() {
		MultiRes m = open(1);
		HintView label = new HintView(m);
		// Each HintToggleListener click moves the hint to its next form: both lines, then only the
		// first line, then only the second.
		for (String hint : new String[] { "به نام\nIn the name", "به نام", "In the name" }) {
			doubleTap(m.quranView, word(m, 0, 0));
			assertEquals(hint, ShadowToast.getTextOfLatestToast());
			new HintToggleListener(m, label).onClick(label);
		}
		// a word without a hint shows none
		doubleTap(m.quranView, word(m, 1, 0));
		// The three hinted double taps gave three toasts; the fourth word showed none.
		assertEquals(3, ShadowToast.shownToastCount());
		TextView counter = new TextView(m);
		// The decrement leaves the repeat at 1, and 25 increments stop at 20, so the count stays
		// within 1 to 20.
		new RepeatDecrementListener(m, counter).onClick(counter);
		assertEquals(1, m.tartilRepeat);
		for (int i = 0; i < 25; i++)
			new RepeatIncrementListener(m, counter).onClick(counter);
		assertEquals(20, m.tartilRepeat);
	}
}
