/*
 * Serves ViewPager pages that are zoomable TouchImageViews, one per URL string in images.
 * instantiateItem delegates to createPageView, which builds the view, starts its image loads, tags
 * it with its position and adds it to the container at full width and height. destroyItem removes
 * the view again, and isViewFromObject matches because the view is itself the key. All instances
 * share one static request queue made on first construction.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.TouchImageView;
import app.image.SingletonImageCache;
import app.loader.ImageLoadHelper;

import java.util.List;

public class ZoomPagerAdapter extends PagerAdapter {
    private Context context;
    private List images;
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public ZoomPagerAdapter(Context context, List images) {
        this.context = context;
        this.images = images;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Starts two loads for the same URL: one through ImageLoadHelper's builder targeting the view,
     * and one through Volley capped at 320 by 320. The Volley load uses the background image as
     * both placeholder and error image.
     */
    public View createPageView(ViewGroup container, int position) {
        TouchImageView image = new TouchImageView(container.getContext());

        new ImageLoadHelper.ImageRequestBuilder().into(image).url((String) images.get(position)).load();

        ImageLoader.ImageListener listener = ImageLoader.getImageListener(image,
                R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);

        imageLoader.get((String) images.get(position), listener, 320, 320);

        // The tag holds the page position as an Integer.
        image.setTag(position);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }
}
