/*
 * Binds news maps to news_item rows that show a cover picture, a title and a yyyy-MM-dd date built
 * from a timestamp in seconds. Rows are reused through a holder in the view tag. The holder also
 * keeps the cover's pending Volley request, so it can be cancelled when the row is rebound. All
 * instances share one static request queue made on first construction.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewsListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public NewsListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
    }

    /**
     * Turns a string of seconds since the epoch into a date in the device's default time zone. For
     * example, "86400" becomes 86400000 ms, which prints as 1970-01-02 where the zone is UTC.
     * Integer.parseInt throws NumberFormatException on a non-numeric or null string. The long
     * multiply stops values past about 2.1 million seconds from overflowing int.
     */
    private String formatDate(String timestamp) {
        SimpleDateFormat inputTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        int seconds = Integer.parseInt(timestamp);
        return inputTimeFormat.format(new Date(seconds * 1000L));
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NewsViewHolder holder;
        if (view == null) {
            holder = new NewsViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.news_item, null);
            holder.cover = (ImageView) view.findViewById(R.id.news_item_image);
            holder.title = (TextView) view.findViewById(R.id.news_item_title);
            holder.time = (TextView) view.findViewById(R.id.news_item_time);
            holder.comments = (TextView) view.findViewById(R.id.news_item_comments);
            view.setTag(holder);
        } else {
            holder = (NewsViewHolder) view.getTag();
        }
        // A reused row drops its earlier item's request, so a late picture cannot land on it.
        if (holder.coverRequest != null) {
            holder.coverRequest.cancelRequest();
        }
        // 字符串"0" 而不是 int型
        if (!((String) ((Map) items.get(i)).get("img")).equals("0")) {
            holder.cover.setVisibility(View.VISIBLE);
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.cover,
                    R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);
            // Stored so the next bind of this row can cancel it; the background image shows while
            // loading and on error.
            holder.coverRequest = imageLoader.get((String) ((Map) items.get(i)).get("root") + "/" +
                    (String) ((Map) items.get(i)).get("img"), listener);
        }else {
            holder.cover.setVisibility(View.GONE);
        }
        holder.title.setText((String) ((Map) items.get(i)).get("title"));
        String timestamp = (String) ((Map) items.get(i)).get("inputtime");
        String date = formatDate(timestamp);
        holder.time.setText(date);

        return view;
    }

    private class NewsViewHolder {
        private ImageView cover;
        private ImageLoader.ImageContainer coverRequest;
        private TextView title;
        private TextView time;
        private TextView comments;
    }
}
