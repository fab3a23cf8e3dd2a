/*
 * Mirrors ViewPager movement onto the news tab strip. While a page scrolls, the title indicator
 * slides by its own width per page. When a page is selected, the matching radio tab is checked and
 * the strip scrolls so that tab sits near the middle of the screen.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewsActivity activity;
    final RadioGroup group;
    final HorizontalScrollView scroller;
    final TextView title;

    TabPageChangeListener(NewsActivity activity, RadioGroup group, HorizontalScrollView scroller, TextView title) {
        this.activity = activity;
        this.group = group;
        this.scroller = scroller;
        this.title = title;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        // E.g. a width of 120 px, position 1 and offset 0.5 give a left margin of 180 px; the
        // layout width must be a fixed pixel value for this arithmetic to hold.
        layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
        title.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {
        RadioButton button = (RadioButton) group.getChildAt(position);
        button.setChecked(true);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Scroll so that the selected tab sits in the middle of the screen
        int scrollX = (int) ((double) ((float) position + 0.5F) * ((double) button.getWidth()) - (double) (metrics.widthPixels / 2));
        scroller.scrollTo(scrollX, 0);
    }
}
