package com.hx.cy.yikeshi.subactivity.item_sub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

/** Finger gestures for the item tests. */
public final class Drag {

    /** A drag over a view, from its centre by (dx, dy) in 60 small steps, then lifted. */
    public static void by(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 60; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 60, y + dy * i / 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 610, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Scrolls a pull-to-refresh list to its end and pulls it up for more. */
    public static void pullUp(PullToRefreshListView pull) {
        by(pull, 0, -2000); // a fling to the end (or already the pull, when every row fits)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        by(pull, 0, -600);
    }
}
