/*
 * Checks that PageView2 keeps scrolling after the finger lifts and slows down: a swipe moves the
 * page up 150 px in 60 ms, then the scroll made when the finger lifts is compared with the scroll
 * from one animation frame later.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageView2Test {

    @Test
    public void flingGoesOnForSeveralFramesAndSlowsDown() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PageView2 v = new PageView2(a);
        a.setContentView(v);
        // The view needs a real size before touches, because otherwise no touch would fall on its
        // page column.
        v.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        // an upward swipe on the page column
        long t = SystemClock.uptimeMillis();
        // Each step is 50 px up and 20 ms apart, giving the velocity the fling starts from.
        int[] ys = {700, 650, 600, 550};
        for (int i = 0; i < ys.length; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 400, ys[i], 0));
        float before = v.pageScrollOffset;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 400, 550, 0));
        // first is the scroll made by handling the UP itself; at is the offset the next frame
        // starts from.
        float first = before - v.pageScrollOffset, at = v.pageScrollOffset;
        // Idling for exactly one animDelayMs runs one posted frame, so second is that frame's step
        // alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(v.animDelayMs));
        float second = at - v.pageScrollOffset;
        assertTrue(first > 0);
        assertTrue("second frame " + second + " after " + first, second > 0 && second < first);
    }
}
