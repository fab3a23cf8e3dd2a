/*
 * Scrolls ReleaseActivity's horizontalScroll to x = width on the first draw after layout, then
 * never again, because the listener removes itself before scrolling.
 */
package com.hx.cy.yikeshi.ui.conduct;

import android.view.ViewTreeObserver;

/**
 * Once, before the next draw, scrolls the image strip to its end so the add tile shows.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ReleaseActivity activity;
	final int width;

	PreDrawListener(ReleaseActivity activity, int width) {
		this.activity = activity;
		this.width = width;
	}

	@Override
	public boolean onPreDraw() {
		activity.horizontalScroll.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.horizontalScroll.scrollTo(width, 0);
		return true;
	}
}
