/*
 * Shows the first-run guide as a swipeable pager with indicator dots and an enter button. Page
 * changes drive two things: onPageSelected shows or hides the button, and onPageScrolled keeps
 * exactly one dot enabled. Clicking a view with id guide_ok writes the "guide" preference and
 * opens RegisterActivity. StartActivity checks that preference with contains() to skip this screen
 * on later launches. Back must be pressed twice within two seconds to end the process.
 */
package com.hx.cy.yikeshi.cu.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.adapter.GuidePagerAdapter;

import app.prefs.PreferenceStore;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.start.register.RegisterActivity;
import com.hx.cy.yikeshi.view.ExtendedViewPager;
import com.hx.cy.yikeshi.view.ToastUtil;

/**
 * 引导界面
 */
public class GuiDeActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/** 管理引导界面页面的容器 */
	private ExtendedViewPager viewPager;
	/** 引导界面的适配器 */
	private GuidePagerAdapter adapter;
	/** 存放小圆点的LinearLayout */
	private LinearLayout dotLayout;
	/** 进入体验按钮 */
	private Button okButton;
	/** 上次点 back 键的时间 */
	private long lastBackPressTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layot);
		initViews();
	}

	/** 初始化View */
	private void initViews() {
		dotLayout = (LinearLayout) findViewById(R.id.guide_dotLayout);
		viewPager = (ExtendedViewPager) findViewById(R.id.guide_viewpage);
		okButton = (Button) findViewById(R.id.guide_ok);
		viewPager.setOnPageChangeListener(this);
		adapter = new GuidePagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnClickListener(this);
	}

	@Override
	public void onPageSelected(int position) {
		// Index 3 is the last page when the adapter holds four pages, as the modulo in
		// onPageScrolled assumes. On every other page the button is removed from layout with GONE.
		if (position == 3) {
			okButton.setVisibility(View.VISIBLE);
		} else {
			okButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 获取当前屏幕的下标（页数）
		int curView = viewPager.getCurrentItem() % 4;
		// 判断有几个小圆点存在父类的容器中
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			// 设置小圆点当前是否是选中或是未选中状态
			dotLayout.getChildAt(i).setEnabled(i == curView);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_ok:
			PreferenceStore ps = new PreferenceStore(
					GuiDeActivity.this);
			// StartActivity only tests whether this key exists, so the stored value itself is not
			// read there.
			ps.putString("guide", "aa");
			startActivity(new Intent(GuiDeActivity.this,
					RegisterActivity.class));
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			// lastBackPressTime starts at 0, so the first press always shows the toast. Presses at
			// t and t+1500 ms exit. A second press at t+2500 ms shows the toast again and restarts
			// the window.
			if ((currentTime - lastBackPressTime) > 2000) {
				ToastUtil.makeText(GuiDeActivity.this, "再按一次退出程序", 500)
						.show();
				lastBackPressTime = currentTime;
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
