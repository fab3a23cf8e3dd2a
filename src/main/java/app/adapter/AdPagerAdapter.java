/*
 * Supplies ViewPager pages for a list of ad maps; each page is an inflated ad_item layout whose
 * picture is fetched with Volley. instantiateItem builds a page and attaches it to the container,
 * and destroyItem detaches it. isViewFromObject matches the two because the page view itself
 * serves as the key object. Every instance of this class shares one request queue, made on first
 * construction.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import app.image.SingletonImageCache;

import java.util.List;
import java.util.Map;

 public class AdPagerAdapter extends PagerAdapter {
    private Context context;
    private List ads;
    /**
     * Static, so later instances reuse the first queue; it is built from the application context
     * rather than the caller's context.
     */
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public AdPagerAdapter(Context context, List ads) {
        this.context = context;
        this.ads = ads;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.ad_item, null);

        ImageLoader.ImageListener listener = ImageLoader.getImageListener((ImageView) view.findViewById(R.id.ad_item_image),
                R.mipmap.me_img, R.mipmap.me_img);

        // The URL is the item's "root" value joined with no separator to a second map value. The
        // request asks for at most 200 by 200 pixels, and me_img shows both while loading and on
        // error.
        imageLoader.get((String) ((Map) ads.get(position)).get("root") + (String) ((Map) ads.get(position)).get(""), listener, 200, 200);

        container.addView(view);

        return view;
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
        return ads.size();
    }

}
