/*
 * Supplies a fixed set of guide pages to a ViewPager, one image per page taken from guideImages in
 * array order. instantiateItem delegates to createPageView, which inflates a page, sets its image
 * and adds it to the container. destroyItem removes that same view, and isViewFromObject can
 * compare by identity because the page view itself serves as the key object.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yikeshi.app.R;
import app.loader.ImageLoadHelper;

/**
 * 引导页面适配器
 */

public class GuidePagerAdapter extends PagerAdapter {
    private int pageCount = 4;
    /**
     * getCount uses this array's length, so adding a resource here adds a page.
     */
    private int guideImages[] = new int[]{R.mipmap.gui1,
            R.mipmap.gui2,
            R.mipmap.gui3,
            R.mipmap.gui4
    };
    private Context context;
    private ImageLoadHelper imageLoader;

    public GuidePagerAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoadHelper();
    }

    @TargetApi(21)
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return createPageView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    /**
     * 生成展示页面
     *
     * @param container
     * @param position
     */
    @TargetApi(21)
    public View createPageView(ViewGroup container, int position) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        View pageView = layoutInflater.inflate(R.layout.guide_item, null);

        ImageView guideImage = (ImageView) pageView.findViewById(R.id.guide_imageview);
        guideImage.setImageResource(guideImages[position]);
        // The pager adds nothing on its own; the adapter must attach the page to the container
        // before returning it.
        container.addView(pageView);
        return pageView;
    }

}
