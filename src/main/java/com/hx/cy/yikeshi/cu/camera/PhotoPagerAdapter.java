/*
 * Serves prebuilt views as ViewPager pages: each page is the list's view at its index, added to
 * the container when the pager creates the page and removed when it destroys it, so the page key
 * is the view itself.
 */
package com.hx.cy.yikeshi.cu.camera;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of PhotoActivity: one ready-made ImageView per photo; no pages when the list is null.
 */
class PhotoPagerAdapter extends PagerAdapter {
	final List views;

	PhotoPagerAdapter(Context context, List views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This match works because instantiateItem returns the view itself as the page key.
		return view == object;
	}
}
