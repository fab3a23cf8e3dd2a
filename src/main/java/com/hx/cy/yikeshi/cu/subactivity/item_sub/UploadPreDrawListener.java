/*
 * Scrolls UpActivity's scrollView to x = width once, just before the first draw after layout, when
 * the scroll range already covers the new content.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.view.ViewTreeObserver;

/**
 * Once, before the next draw, scrolls the image strip to its end so the add cell shows.
 */
class UploadPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final UpActivity activity;
    final int width;

    UploadPreDrawListener(UpActivity activity, int width) {
        this.activity = activity;
        this.width = width;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so it runs only once.
        activity.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.scrollView.scrollTo(width, 0);
        return true;
    }
}
