/*
 * Shows a pager over the list of strings passed in the launching Intent. The "list" extra fills
 * pages, a ZoomPagerAdapter renders them, and the "page" extra picks the starting item.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ExtendedViewPager;

import app.adapter.ZoomPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerExampleActivity extends Activity {
    private ExtendedViewPager viewPager;
    private ZoomPagerAdapter pagerAdapter;
    private List pages = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_example);

        Intent intent = getIntent();
        // Without a "page" extra the starting index is 1212.
        int index = intent.getIntExtra("page", 1212);
        ArrayList<String> aList= intent.getStringArrayListExtra("list");
        // A missing list leaves pages empty, so the adapter starts with no pages.
        if(aList!=null){
            pages.addAll(aList);
        }
        this.viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
        // pages is filled before the adapter is built and attached, so the adapter sees the whole
        // list from the start.
        this.pagerAdapter = new ZoomPagerAdapter(this,pages);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setCurrentItem(index);
    }
}
