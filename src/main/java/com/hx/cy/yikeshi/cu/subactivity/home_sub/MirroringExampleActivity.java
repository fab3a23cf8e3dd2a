/*
 * Shows images from the "list" extra in two zoomable TouchImageView panes. With exactly two URLs
 * the top pane loads the first and the bottom pane the second; any other count loads only the
 * first, into the top pane. Loading goes through a Volley ImageLoader on this activity's own
 * request queue, backed by SingletonImageCache, and the queue is stopped in onDestroy.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.TouchImageView;

import app.image.SingletonImageCache;

import java.util.List;

public class MirroringExampleActivity extends Activity {
    TouchImageView topImage;
    TouchImageView bottomImage;
    private List imageList;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirroring_example);
        // The list must hold at least one URL, since every branch reads index 0.
        imageList = getIntent().getStringArrayListExtra("list");
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
        topImage = (TouchImageView) findViewById(R.id.topImage);
        bottomImage = (TouchImageView) findViewById(R.id.bottomImage);
        topImage.setOnTouchImageViewListener(new FirstZoomListener(this));
        bottomImage.setOnTouchImageViewListener(new SecondZoomListener(this));
        if (imageList.size() == 2) {
            ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(topImage, R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);
            // 480 by 480 caps the decoded size, and ic_home_bg serves as both placeholder and
            // error image.
            imageLoader.get((String) imageList.get(0), imgListener, 480, 480);
            ImageLoader.ImageListener imgListener2 = ImageLoader.getImageListener(bottomImage, R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);
            imageLoader.get((String) imageList.get(1), imgListener2, 480, 480);
        } else {
            ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(topImage, R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);
            imageLoader.get((String) imageList.get(0), imgListener, 480, 480);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
