/*
 * ViewPager that asks a TouchImageView child whether it can still scroll before it pages, so that
 * image gets the horizontal drag while it can scroll, and other views keep the default check.
 */
package com.hx.cy.yikeshi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedViewPager(Context context) {
		super(context);
		
		
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx,
			int x, int y)
  {
    if ((v instanceof TouchImageView))
    	return ((TouchImageView)v).canScrollInDirection(-dx);
    return super.canScroll(v, checkV, dx, x, y);
  }
}
