/*
 * Drives the About and Help screens and the MarqueeView title bar under Robolectric, where the
 * main looper is paused and moves only when a test advances its fake clock. idle and idleUntil are
 * therefore the only way time passes: every assertion follows an explicit advance. Each test
 * builds its activity with setup() and then reads the package-visible scroll fields directly to
 * watch the timed auto-scrolling.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {
	/**
	 * Advances the fake clock by ms and runs every task due in that window, so one long call lets
	 * a repeating timed post run many times.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper in 15 ms steps until done holds (at most 5000 steps). */
	static void idleUntil(BooleanSupplier done) {
		// Steps of 15 ms, at most 5000 of them, cap the wait at 75 simulated seconds; the assert
		// below fails the test if done never became true.
		for (int i = 0; i < 5000 && !done.getAsBoolean(); i++)
			idle(15);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void aboutScrollsWhenShownAndReturnsToTopAtTheEnd() {
		final About about = Robolectric.buildActivity(About.class).setup().get();
		idle(300);
		// 300 ms after setup the view must already have moved, so scrolling starts without any
		// touch.
		assertTrue(about.scrollView.getScrollY() > 0);
		idleUntil(() -> about.scrollOffset == 0);
		// When scrollOffset is back at 0 the view is expected near its bottom: maxScroll minus the
		// viewport height, with one pixel of rounding slack.
		assertTrue(about.scrollView.getScrollY() >= about.maxScroll - about.scrollView.getHeight() - 1);
		idle(2500);
		// After 2.5 s more the view must be back near the top, under 100 px.
		assertTrue(about.scrollView.getScrollY() < 100);
	}

	@Test
	public void helpScrollsWhenShownAndWrapsToBelowTheScreen() {
		final Help help = Robolectric.buildActivity(Help.class).setup().get();
		idle(300);
		assertTrue(help.helpImage.getScrollY() > 0);
		idleUntil(() -> help.helpImage.getScrollY() >= help.scrollMax - 2);
		// Having reached scrollMax, the view must wrap to a negative scroll, which places the
		// content below the screen, and then start close to scrollMin.
		idleUntil(() -> help.helpImage.getScrollY() < 0);
		assertTrue(help.helpImage.getScrollY() < help.scrollMin + 5);
	}

	@Test
	public void onlyATitleWiderThanTheBarScrolls() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		MarqueeView bar = about.header;
		bar.setMessage("nHq", true);
		idle(5000);
		// A three-letter title fits the bar, so overflow is negative and scrollPos stays 0 even
		// after 5 seconds.
		assertTrue(bar.overflow < 0);
		assertEquals(0, bar.scrollPos);
		// A 400-character run of 'H' is far wider than any bar; overflow is already positive right
		// after setMessage, before any time passes.
		bar.setMessage(new String(new char[400]).replace('\0', 'H'), true);
		assertTrue(bar.overflow > 0);
		idle(3300);
		assertTrue(bar.scrollPos > 0);
	}

	@Test
	@Config(qualifiers = "w240dp-h320dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // measured text widths
	public void theScreensOwnTitleScrollsWhenWiderThanTheBarOfANarrowScreen() {
		// On a 240dp-wide screen the screen's own title is expected to be wider than its bar, so
		// 3.3 s are enough for it to start moving.
		About about = Robolectric.buildActivity(About.class).setup().get();
		idle(3300);
		assertTrue(about.header.scrollPos > 0);
	}
}
