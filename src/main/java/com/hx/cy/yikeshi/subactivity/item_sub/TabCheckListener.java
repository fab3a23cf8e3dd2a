/*
 * Keeps the news tab strip and its ViewPager in step. When a radio tab is checked, it scales that
 * tab up, clears the scale on the others, and then moves the pager to the matching page.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yikeshi.app.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final NewsActivity activity;
    final ViewPager pager;

    TabCheckListener(NewsActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Enlarge the checked tab, reset the others
        ScaleAnimation animation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(500L);
        // setFillAfter keeps the 1.1 scale after the 500 ms animation ends, and clearAnimation on
        // the other tabs returns them to normal size.
        animation.setFillAfter(true);

        for(int index = 0; index < group.getChildCount(); ++index) {
            RadioButton button = (RadioButton) group.getChildAt(index);
            if (button.isChecked()) {
                button.startAnimation(animation);
            } else {
                button.clearAnimation();
            }
        }

        // Only xinwen_rb1 to xinwen_rb3 map to pages 0 to 2; any other id leaves the pager where
        // it is.
        switch(checkedId) {
        case R.id.xinwen_rb1:
            pager.setCurrentItem(0);
            break;
        case R.id.xinwen_rb2:
            pager.setCurrentItem(1);
            break;
        case R.id.xinwen_rb3:
            pager.setCurrentItem(2);
        }

    }
}
