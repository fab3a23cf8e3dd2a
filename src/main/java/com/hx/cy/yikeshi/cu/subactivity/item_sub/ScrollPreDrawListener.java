/*
 * Scrolls AboutActivity's selectScrollView to x = width once layout is done, removing itself first
 * so later draws are not affected.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.view.ViewTreeObserver;

/**
 * Once, before the next draw, scrolls the image strip to its end so the add cell shows.
 */
class ScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final AboutActivity activity;
    final int width;

    ScrollPreDrawListener(AboutActivity activity, int width) {
        this.activity = activity;
        this.width = width;
    }

    @Override
    public boolean onPreDraw() {
        activity.selectScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.selectScrollView.scrollTo(width, 0);
        // Returning true lets this draw proceed.
        return true;
    }
}
