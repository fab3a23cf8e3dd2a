/*
 * Shows a swipeable preview of the image paths in the static photoPaths list, which other screens
 * fill before this one starts. onCreate builds one ImageView per path in list order, hands that
 * list to a pager adapter, and opens the page named by the "ID" intent extra.
 */
package com.hx.cy.yikeshi.cu.camera;

import app.loader.ImageLoadHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yikeshi.app.R;

import java.util.ArrayList;
import java.util.List;

//图片预览
public class PhotoActivity extends Activity {

	// 相册图片URL资源集合
	public static List photoPaths = new ArrayList();
	// 相册ViewPager
	private ViewPager viewPager;
	// 页面适配器
	private PhotoPagerAdapter pagerAdapter;
	// 图片ImageView集合
	private ArrayList imageViews = null;

	// 页面切换监听器
	private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);

	//为图片地址创建ImageView并加入集合
	private void addImageView(String photoUrl) {
		// 初始化imageViews
		if(imageViews == null) {
			// The list is created only when the first path arrives, so it stays null while
			// photoPaths is empty.
			imageViews = new ArrayList();
		}

		ImageView img = new ImageView(this);
		img.setBackgroundColor(Color.BLACK);
		// Loading is requested before the view is attached, and the MATCH_PARENT params make each
		// page fill the pager.
		new ImageLoadHelper.ImageRequestBuilder().into(img).path(photoUrl).load();
		img.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 把View添加到ArrayList中
		imageViews.add(img);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// 注册页面切换监听器
		viewPager.setOnPageChangeListener(pageChangeListener);

		// 为每个图片地址创建ImageView
		for (int i = 0; i < photoPaths.size(); i++) {
			// Views are added in photoPaths order, so page i shows photoPaths.get(i).
			addImageView((String) photoPaths.get(i));
		}

		pagerAdapter = new PhotoPagerAdapter(this, imageViews);
		viewPager.setAdapter(pagerAdapter);// 设置填充ViewPager页面的适配器
		// 跳转到传入的页
		Intent intent = getIntent();
		// Without an "ID" extra the pager opens on page 0, the first image.
		int id = intent.getIntExtra("ID", 0);
		viewPager.setCurrentItem(id);
	}

}
