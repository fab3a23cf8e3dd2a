/*
 * Handles taps on MainActivity's tab bar. The last tab opens ReleaseActivity and leaves the
 * selection unchanged. Any other tab resets every tab's look, highlights the tapped one and shows
 * its fragment.
 */
package com.hx.cy.yikeshi.cu.start;

import android.content.Intent;
import android.view.View;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.ui.conduct.ReleaseActivity;

class TabClickListener implements View.OnClickListener {

    final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tab view must carry its Integer index as its tag, or this cast fails.
        int pos = (Integer) v.getTag();
        if (pos == activity.mTabs.length - 1) {// 发布
            Intent intent = new Intent(activity, ReleaseActivity.class);
            activity.startActivity(intent);
        } else {//其余标签
            //首先把全部设置成未选中状态
            for (int i = 0; i < activity.mTabs.length; i++) {
                activity.mTabs[i].setEnabled(true);
                activity.mTabIcons[i].setImageResource(activity.normalIcons[i]);
                activity.mTabTexts[i].setTextColor(activity.getResources().getColor(R.color.bai));
            }
            // Disabling the selected tab stops it from firing clicks again until another tab is
            // chosen.
            activity.mTabs[pos].setEnabled(false);
            activity.mTabIcons[pos].setImageResource(activity.selectedIcons[pos]);//更换图片
            activity.mTabTexts[pos].setTextColor(activity.getResources().getColor(R.color.black));

            activity.showFragment(pos);
        }
    }
}
