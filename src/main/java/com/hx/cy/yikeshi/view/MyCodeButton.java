/*
 * All instances share one static end stamp in elapsed realtime. performClick sets the stamp and
 * ticks once at once. Each tick rewrites the text and posts itself again until the time has
 * passed, when the button is re-enabled with the idle text.
 */
package com.hx.cy.yikeshi.view;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * "Get code" button: a click runs the screen's listener (which sends the SMS code request), then
 * the button is disabled and counts down ("59s后重新获取") until it may be pressed again. The end
 * time is kept statically so a recreated screen continues the countdown (restoreState).
 */
public class MyCodeButton extends Button implements Runnable {
    private static long countdownEnd;

    private String countingText = "";
    private String idleText = "";
    private long duration = 60 * 1000L;

    public MyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCodeButton setCountingText(String countingText) {
        this.countingText = countingText;
        return this;
    }

    public MyCodeButton setIdleText(String idleText) {
        this.idleText = idleText;
        if (isEnabled()) {
            setText(idleText);
        }
        return this;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Continues a running countdown when the screen is being recreated. */
    public void restoreState(Bundle savedInstanceState) {
        // A saved state is required, so a fresh launch ignores a stamp left by another screen.
        if (savedInstanceState != null && countdownEnd > SystemClock.elapsedRealtime()) {
            setEnabled(false);
            post(this);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the
        // remaining time stays correct.
        countdownEnd = SystemClock.elapsedRealtime() + duration;
        setEnabled(false);
        run();
        return handled;
    }

    /** One tick of the countdown. */
    @Override
    public void run() {
        long left = countdownEnd - SystemClock.elapsedRealtime();
        if (left <= 0) {
            setEnabled(true);
            setText(idleText);
            return;
        }
        // Seconds are rounded up: 59,001 ms left shows 60 and 58,999 ms shows 59.
        setText((left + 999) / 1000 + countingText);
        // Each tick waits until the next whole-second boundary: with 59,001 ms left the delay is 1
        // ms, and with 59,000 ms it is 1000 ms.
        postDelayed(this, (left - 1) % 1000 + 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick chain so a detached button is not updated; restoreState can start it
        // again.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
