/*
 * Lists comments, each a Map of string fields, and appends one extra row that asks for more. Rows
 * below items.size() show the avatar, name, time, text, like count and like state. The extra row
 * hides that layout and shows the more text instead, and a click on it goes through
 * CommentLoadMoreClickListener to the SelectionListener. Avatars load through a Volley queue
 * shared by all instances, using the cache from SingletonImageCache.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.CircleImageView;
import com.app.yikeshi.tools.TimeFormatter;
import app.callback.SelectionListener;
import app.image.SingletonImageCache;

import java.util.List;
import java.util.Map;

public class CommentListAdapter extends BaseAdapter {

    private Context context;
    private List items;
    SelectionListener callback;
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public CommentListAdapter(Context context, List items, SelectionListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;

        // The queue is created once, from the application context, and the static field then
        // shares it with every later instance.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        this.imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
    }

    // 末尾多出一项用于“加载更多”
    @Override
    public int getCount() {
        // An empty list gives no rows at all, not even the extra one; 10 comments give 11 rows,
        // with position 10 as the extra row.
        return items.size() > 0 ? items.size() + 1 : 0;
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
        CommentHolder holder;


        if (convertView == null) {

            holder = new CommentHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.details_item, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.details_item_head);
            holder.name = (TextView) convertView.findViewById(R.id.details_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.details_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.details_item_conten);
            holder.upCount = (TextView) convertView.findViewById(R.id.is_up);
            holder.moreText = (TextView) convertView.findViewById(R.id.details_item__more);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.details_layot);
            holder.zanButton = (ImageButton)convertView.findViewById(R.id.content_zai);

            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // A reused row drops its earlier item's request, so a late picture cannot land on it.
        if (holder.avatarRequest != null) {
            holder.avatarRequest.cancelRequest();
        }

        // Both branches set the visibility of both the comment layout and the more text, because a
        // recycled view may have been either kind of row.
        if(position < items.size()) {

            holder.moreText.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);

            ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.avatar, R.mipmap.me_home_usr_img, R.mipmap.me_home_usr_img);
            // The avatar URL is the item's root followed by member_img, loaded at most 40 by 40,
            // with me_home_usr_img shown while loading and on error.
            holder.avatarRequest = imageLoader.get((String)((Map)items.get(position)).get("root") + (String)((Map)items.get(position)).get("member_img"), imageListener, 40, 40);
            holder.content.setText((CharSequence)((Map)items.get(position)).get("content"));
            holder.name.setText((CharSequence)((Map)items.get(position)).get("name"));
            holder.upCount.setText((CharSequence)((Map)items.get(position)).get("is_up"));
            String inputTime = TimeFormatter.formatTimeAgo((String)((Map)items.get(position)).get("inputtime"));

            String isZan = (String)((Map)items.get(position)).get("is_zan");
            // Only the exact string "1" shows the liked icon; any other value shows the not-liked
            // one.
            if(isZan.equals("1")) {
                holder.zanButton.setImageResource(R.mipmap.ic_praises);
            } else {
                holder.zanButton.setImageResource(R.mipmap.ic_n_praises);
            }

            holder.time.setText(inputTime);
        } else {
            holder.moreText.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
            // A new listener is set on each bind so that it hides the more text of this row's own
            // holder.
            holder.moreText.setOnClickListener(new CommentLoadMoreClickListener(this, holder));
        }

        // The like button carries its row position as an Integer tag, set on every row including
        // the extra one.
        holder.zanButton.setTag(Integer.valueOf(position));


        return convertView;
    }


    /**
     * Holds one row's child views and its pending avatar request; moreText is not private because
     * CommentLoadMoreClickListener reads it.
     */
    class CommentHolder {
        private CircleImageView avatar;
        private ImageLoader.ImageContainer avatarRequest;
        private TextView name;
        private TextView time;
        private TextView content;
        private TextView upCount;
        private RelativeLayout layout;
        TextView moreText;
        private ImageButton zanButton;

        private CommentHolder() {}
    }

}
