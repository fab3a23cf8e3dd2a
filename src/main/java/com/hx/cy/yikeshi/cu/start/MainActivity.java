/*
 * Hosts the main screen: a bottom tab bar built from the children of main_tab_layout and a content
 * area that swaps fragments. Tab state lives in package-visible arrays so TabClickListener can
 * restyle tabs and call showFragment. The last tab opens another screen instead of a fragment.
 * Leaving the screen clears the session keys token, rz and hid from preferences.
 */
package com.hx.cy.yikeshi.cu.start;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.paging.HomeFragment;
import app.paging.MeFragment;
import app.paging.SenFragment;
import app.prefs.PreferenceStore;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;
import com.app.yikeshi.tools.Entirety;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends android.app.Activity {

    private long lastBackPressTime = 0;
    private Entirety app;
    private PreferenceStore prefs;
    private FragmentManager fragmentManager;

    private LinearLayout mTabLayout;
    LinearLayout[] mTabs;
    ImageView[] mTabIcons;
    TextView[] mTabTexts;
    /**
     * Indexed by tab position, so the layout may hold at most four tabs. The normal icon marks an
     * unselected tab, and the matching selectedIcons entry marks the selected one.
     */
    int[] normalIcons = new int[]{R.mipmap.ic_home, R.mipmap.ic_sen, R.mipmap.ic_me, R.mipmap.ic_item};//底部四个图标
    int[] selectedIcons = new int[]{R.mipmap.ic_y_home, R.mipmap.ic_y_sen, R.mipmap.ic_y_me, R.mipmap.ic_y_item};//四个变换的图片

    /**
     * Holds one fragment per content tab, in tab order. showFragment indexes it by tab tag, so
     * only positions 0 to 2 are valid.
     */
    private List fragments = new ArrayList<Fragment>();

    /**
     * Replaces whatever is in main_context and pushes the change onto the back stack.
     * fragmentManager and the fragment list must be set up first.
     */
    void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_context, (Fragment) fragments.get(position));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void initFragments() {
        fragments.add(new HomeFragment());
        fragments.add(new SenFragment());
        fragments.add(new MeFragment());
    }

    private void initTabs() {
        mTabLayout = (LinearLayout) findViewById(R.id.main_tab_layout);
        int count = mTabLayout.getChildCount();
        mTabs = new LinearLayout[count];
        mTabIcons = new ImageView[count];
        mTabTexts = new TextView[count];
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i] = ((LinearLayout) mTabLayout.getChildAt(i));
            int childCount = mTabs[i].getChildCount();
            for (int j = 0; j < childCount; j++) {
                View childView = mTabs[i].getChildAt(j);
                // Each tab is expected to hold its icon at child 0 and its label at child 1. Other
                // children are ignored, and a view of a different type at those positions fails
                // the cast.
                switch (j) {
                    case 0:
                        mTabIcons[i] = ((ImageView) childView);
                        mTabIcons[i].setImageResource(normalIcons[i]);//设置图片
                        break;
                    case 1:
                        mTabTexts[i] = ((TextView) childView);
                        mTabTexts[i].setTextColor(getResources().getColor(R.color.bai));
                        break;
                }
            }
            mTabs[i].setEnabled(true);
            mTabs[i].setTag(i);

            mTabs[i].setOnClickListener(new TabClickListener(this));
        }
        // Tab 0 starts selected, matching showFragment(0) in onCreate. A disabled tab is the
        // selected one, and TabClickListener keeps that convention.
        mTabs[0].setEnabled(false);
        mTabIcons[0].setImageResource(selectedIcons[0]);
        mTabTexts[0].setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTabs();
        app = (Entirety) getApplication();
        fragmentManager = getFragmentManager();
        prefs = new PreferenceStore(this);
        // Fragments must exist before showFragment(0), which also needs fragmentManager assigned
        // above.
        initFragments();
        showFragment(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        prefs.remove("token");
        prefs.remove("rz");
        prefs.remove("hid");
        prefs.putString("ad", "1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Same two-second double-back rule as the guide screen, but the second press also
            // drops user along with the session keys before finishing.
            if ((currentTime - lastBackPressTime) > 2000) {
                AppUtils.showToast(this, "再按一次退出程序");
                lastBackPressTime = currentTime;
            } else {
                prefs.remove("user");
                prefs.remove("token");
                prefs.remove("rz");
                prefs.remove("hid");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
