/*
 * Drives the Estekhareh screen. Three taps on its animation view start a draw; each later draw
 * call advances the animation through frames loaded from the sample data; then a result view
 * holding the entry's title, ayah, translation and text is attached to the root layout. drawn
 * replaces the screen's Random so that nextInt always returns the wanted entry id, which makes the
 * result predictable. Tapping the result opens MultiRes at the entry's ayah, and dragging the text
 * must keep its marked passage highlighted.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EstekharehTest {
	/**
	 * A down and an up at (50,50), 20 ms apart, followed by 500 ms of idling so that any posted
	 * click handling and timers run.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 50, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Opens the screen on the sample data and taps through to the draw, which picks entry id. */
	static Estekhareh drawn(final int id) throws Exception {
		SampleData.install(Environment.getExternalStorageDirectory());
		MainForm.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		Estekhareh e = Robolectric.buildActivity(Estekhareh.class).setup().get();
		// Set after setup() but before the taps, so any random pick they trigger returns id.
		e.random = new Random() {
			public int nextInt(int bound) {
				return id;
			}
		};
		for (int i = 0; i < 3; i++)
			tap(e.animationView);
		return e;
	}

	@Test
	public void drawPlaysTheFramesShowsTheEntryAndOpensTheReaderAtItsAyah() throws Exception {
		// ID 299: Soureh 2, AyatNumbers "9 10" (global ayahs: sura 2's second and third)
		Estekhareh e = drawn(299);
		// Three taps leave colorIndex at 3, the stage in which frames are loaded.
		assertEquals(3, e.animationView.colorIndex);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		e.animationView.draw(canvas);
		// Each draw loads the next frame, whose expected widths are 2 and then 3 px.
		assertEquals(2, e.animationBitmap.getWidth());
		e.animationView.draw(canvas);
		assertEquals(3, e.animationBitmap.getWidth());
		// At most 60 more draws are allowed for colorIndex to advance to 4.
		for (int i = 0; i < 60 && e.animationView.colorIndex == 3; i++)
			e.animationView.draw(canvas);
		assertEquals(4, e.animationView.colorIndex);
		e.animationView.draw(canvas);
		// One draw after reaching 4 attaches resultView to rootLayout.
		assertSame(e.rootLayout, e.resultView.getParent());
		assertTrue(e.resultText.contains("Title 299") && e.resultText.contains("Ayeh 299")
				&& e.resultText.contains("Tarjomeh 299") && e.resultText.contains("Text 299"));

		// Runs the posts queued when the result view was added, so it is ready to be tapped.
		shadowOf(Looper.getMainLooper()).idle();
		tap(e.resultView);
		Intent reader = shadowOf(e).getNextStartedActivity();
		assertEquals(MultiRes.class.getName(), reader.getComponent().getClassName());
		MultiRes m = Robolectric.buildActivity(MultiRes.class, reader).setup().get();
		assertEquals(2, m.suraNumber);
		// The reader opens at the first listed ayah, 9, which is position 2 in sura 2.
		assertEquals(2, m.firstAyah + m.currentAyah);
	}

	@Test
	public void drawWithNoAnimationFrameToLoadStillShowsTheEntry() throws Exception {
		SampleData.install(Environment.getExternalStorageDirectory());
		MainForm.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// An empty OtherInfo.mdb gives no frame to read, yet the animation must still end in the
		// entry.
		Files.write(new File(MainForm.storagePath, "Shamim/OtherInfo.mdb").toPath(), new byte[0]); // holds no frames
		Estekhareh e = Robolectric.buildActivity(Estekhareh.class).setup().get();
		for (int i = 0; i < 3; i++)
			tap(e.animationView);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i <= 60; i++) // 60 frames, then the entry
			e.animationView.draw(canvas);
		assertSame(e.rootLayout, e.resultView.getParent());
		assertTrue(e.resultText.contains("Title "));
	}

	/** Draws v and returns {highlighted glyphs, "p" glyphs drawn}. */
	static int[] highlights(View v) {
		// counts[0] tallies yellow rectangles and counts[1] tallies "p" texts; both overrides only
		// count, and all other drawing goes to the real bitmap canvas.
		final int[] counts = new int[2];
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(float l, float t, float r, float b, Paint paint) {
				if (paint.getColor() == Color.YELLOW)
					counts[0]++;
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (text.equals("p"))
					counts[1]++;
			}
		});
		return counts;
	}

	@Test
	public void aMarkedPassageStaysHighlightedOnRedrawAndWhenItsFirstLineScrollsAway() throws Exception {
		// ID 300: its Text is twelve lines "p" between two markers, the first on the top line
		Estekhareh e = drawn(300);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// Draws until the result view is attached, at most 100 times.
		for (int i = 0; i < 100 && e.resultView.getParent() == null; i++)
			e.animationView.draw(canvas);
		shadowOf(Looper.getMainLooper()).idle();
		// Drawing twice checks that a redraw keeps the highlight: every "p" drawn must have
		// exactly one yellow rectangle.
		for (int frame = 0; frame < 2; frame++) {
			int[] counts = highlights(e.resultView);
			assertTrue(counts[1] > 0);
			assertEquals(counts[1], counts[0]);
		}
		// drag the text up by two lines, so the top line with the first marker leaves the view
		long t = SystemClock.uptimeMillis();
		// The drag runs from y 300 to y 140, 160 px upward, which scrollOffset must equal exactly.
		e.resultView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		e.resultView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 140, 0));
		// the finger rests before it lifts, so nothing flings
		e.resultView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 100, 140, 0));
		e.resultView.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 100, 140, 0));
		assertEquals(-160, e.resultView.scrollOffset, 0);
		int[] counts = highlights(e.resultView);
		assertTrue(counts[1] > 0);
		// With the first marker's line scrolled away, each visible "p" must still be highlighted.
		assertEquals(counts[1], counts[0]);
	}
}
