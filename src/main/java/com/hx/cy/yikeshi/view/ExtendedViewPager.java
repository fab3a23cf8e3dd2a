package com.hx.cy.yikeshi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	public ExtendedViewPager(Context paramContext) {
		super(paramContext);
		
		
	}

	@Override
	protected boolean canScroll(View paramView, boolean paramBoolean, int paramInt1,
			int paramInt2, int paramInt3)
  {
    if ((paramView instanceof TouchImageView))
    	return ((TouchImageView)paramView).canScrollInDirection(-paramInt1);
    return super.canScroll(paramView, paramBoolean, paramInt1, paramInt2, paramInt3);
  }
}
