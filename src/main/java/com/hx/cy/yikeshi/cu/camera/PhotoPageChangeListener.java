/*
 * Implements ViewPager's three page-change callbacks with empty bodies, so attaching it changes
 * nothing; it only keeps the PhotoActivity it was constructed with.
 */
package com.hx.cy.yikeshi.cu.camera;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoActivity activity;

	PhotoPageChangeListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
