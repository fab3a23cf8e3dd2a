/*
 * Lists videos, each a Map with title, root and img strings, as rows showing the title, a play
 * icon and a cover loaded through Volley. The cover URL is root followed by img, requested at most
 * 480 by 480, with ic_home_bg shown while loading and on error. The type icon of the shared item
 * layout is hidden on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import app.image.SingletonImageCache;

import java.util.List;
import java.util.Map;

public class VideoThumbAdapter extends BaseAdapter {

    private Context context;
    private List items;

    private static RequestQueue requestQueue;
    /**
     * Each instance wraps the shared queue in its own ImageLoader, made in the constructor.
     */
    private ImageLoader imageLoader;

    public VideoThumbAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // All adapter instances share one Volley queue, made once from the application context,
        // while the cache is the one returned by SingletonImageCache.getInstance().
        this.imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoThumbHolder holder;

        if (convertView == null) {

            holder = new VideoThumbHolder();

            // Uses the same item layout as the training list, with the play icon also looked up
            // here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_item, null);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.item_type_img);
            holder.cover = (ImageView) convertView.findViewById(R.id.item_mage);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.ic_item_play);
            holder.title = (TextView) convertView.findViewById(R.id.item_new_tite);

            convertView.setTag(holder);

        } else {
            holder = (VideoThumbHolder) convertView.getTag();
        }


        // The title and play icon are made visible on each bind, so a recycled row shows them
        // whatever it showed before.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText((CharSequence) ((Map) items.get(position)).get("title"));

        holder.playIcon.setVisibility(View.VISIBLE);
        // A reused row drops its earlier item's request, so a late picture cannot land on it.
        if (holder.coverRequest != null) {
            holder.coverRequest.cancelRequest();
        }
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.cover, R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);
        // The container is stored so that the cancel step above can stop this request if the row
        // is rebound first.
        holder.coverRequest = imageLoader.get((String) ((Map) items.get(position)).get("root") + (String) ((Map) items.get(position)).get("img"), listener, 480, 480);
        holder.typeIcon.setVisibility(View.GONE);


        return convertView;
    }


    /**
     * Holds one row's views and its pending cover request.
     */
    private class VideoThumbHolder {
        private ImageView cover;
        private ImageLoader.ImageContainer coverRequest;
        private ImageView typeIcon;
        private ImageView playIcon;
        private TextView title;

    }
}
