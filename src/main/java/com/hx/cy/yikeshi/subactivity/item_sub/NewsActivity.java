/*
 * Runs the news screen, which shows three fragment pages under a row of tabs. onCreate builds the
 * fragment list first, then binds the views and sets a pager adapter that serves pages straight
 * from that list. The radio group and pager are connected through TabCheckListener and
 * TabPageChangeListener, the latter also receiving the scroll view and indicator. The search
 * button sends non-empty text to SearchActivity, and the back button finishes the screen.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;
import app.paging.HotNewsFragment;
import app.paging.LatestNewsFragment;
import app.paging.PagedListFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends FragmentActivity {
    private EditText searchEdit;
    private TextView titleView;
    private NewsPagerAdapter pagerAdapter;
    /**
     * Read by NewsPagerAdapter's getItem and getCount, so the list must be built before the
     * adapter is attached to the pager.
     */
    private List fragments;

    private void initViews() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.xinwen_radiogroup);
        ViewPager viewPager = (ViewPager) findViewById(R.id.xinwen_viewpager);
        HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.xinwen_scroll);
        TextView indicatorView = (TextView) findViewById(R.id.xinwen_indicator);
        titleView = (TextView) findViewById(R.id.title_title);
        titleView.setText(getString(R.string.news_title));
        searchEdit = (EditText) findViewById(R.id.news_Search_edt);
        pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps two pages on each side of the current one alive; with three pages,
        // all three stay created however far the user swipes.
        viewPager.setOffscreenPageLimit(2);
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this, viewPager));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this, radioGroup, scrollView, indicatorView));
    }

    /**
     * The list order is the page order: position 0 is HotNewsFragment, 1 is LatestNewsFragment and
     * 2 is PagedListFragment.
     */
    private void initFragments() {
        fragments = new ArrayList();
        HotNewsFragment hotNewsFragment = new HotNewsFragment();
        fragments.add(hotNewsFragment);
        LatestNewsFragment latestNewsFragment = new LatestNewsFragment();
        fragments.add(latestNewsFragment);
        PagedListFragment pagedListFragment = new PagedListFragment();
        fragments.add(pagedListFragment);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.news_bt:
                String searchStr = searchEdit.getText().toString();
                // toString on the field's text gives a string, so the length test decides. Text of
                // spaces only counts as non-empty and is searched as typed.
                if (searchStr != null && searchStr.length() > 0) {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("str", searchStr);
                    startActivity(intent);
                    // The box is cleared after launching, so coming back shows an empty search
                    // field.
                    searchEdit.setText("");
                } else {
                    AppUtils.showToast(this, getString(R.string.search_n_null));
                }
                break;
            case R.id.rg_back:
                finish();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        // initFragments must run first, because initViews attaches the adapter that reads
        // fragments.
        initFragments();
        initViews();
    }

    /**
     * A non-static inner class, so it can read the activity's fragments list. FragmentPagerAdapter
     * calls getItem only when a position's fragment is not already held by the FragmentManager.
     */
    class NewsPagerAdapter extends FragmentPagerAdapter {
        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance on every call; position runs from 0 to getCount() minus 1,
            // which is 0 to 2 here.
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
