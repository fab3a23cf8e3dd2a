/*
 * Binds a list of post maps to home_item rows: title, author, hospital, counts, a relative time
 * from inputtime, up to two tags, and two Volley images (an 80x80 avatar and a 480x480 cover).
 * getView reuses rows through a holder kept in the view tag. The holder also stores the image
 * requests still in flight, so a recycled row can cancel them before binding its new item. All
 * instances share one static request queue created on first construction.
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
import com.app.yikeshi.tools.TimeFormatter;
import com.hx.cy.yikeshi.view.CircleImageView;
import app.image.SingletonImageCache;

import java.util.List;
import java.util.Map;

public class HomeListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    /**
     * One queue for all instances of this class, created from the application context by the first
     * constructor call.
     */
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public HomeListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Builds or reuses a row, cancels the row's old image requests, then fills each field from the
     * map at index i. Every value is cast to String, so a non-string value throws
     * ClassCastException.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HomeViewHolder mainViewHolder;
        if (view == null) {
            mainViewHolder = new HomeViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.home_item, null);
            mainViewHolder.tag1 = (TextView) view.findViewById(R.id.home_i_type);
            mainViewHolder.tag2 = (TextView) view.findViewById(R.id.home_ii_type);
            mainViewHolder.avatar = (CircleImageView) view.findViewById(R.id.item_head);
            mainViewHolder.authorName = (TextView) view.findViewById(R.id.item_nane);
            mainViewHolder.technicalTitle = (TextView) view.findViewById(R.id.item_shicheng);
            mainViewHolder.time = (TextView) view.findViewById(R.id.home_context_time);
            mainViewHolder.hospital = (TextView) view.findViewById(R.id.home_unit);
            mainViewHolder.cover = (ImageView) view.findViewById(R.id.home_image);
            mainViewHolder.title = (TextView) view.findViewById(R.id.home_title);
            mainViewHolder.content = (TextView) view.findViewById(R.id.home_context);
            mainViewHolder.praise = (TextView) view.findViewById(R.id.home_prasie);
            mainViewHolder.replyCount = (TextView) view.findViewById(R.id.home_msm);
            mainViewHolder.viewCount = (TextView) view.findViewById(R.id.home_lock);
            mainViewHolder.share = (TextView) view.findViewById(R.id.home_shard);
            view.setTag(mainViewHolder);
        } else {
            mainViewHolder = (HomeViewHolder) view.getTag();
        }
        // A reused row drops its earlier item's requests, so a late picture cannot land on it.
        if (mainViewHolder.avatarRequest != null) {
            mainViewHolder.avatarRequest.cancelRequest();
        }
        if (mainViewHolder.coverRequest != null) {
            mainViewHolder.coverRequest.cancelRequest();
        }
        // With an empty list the row gets only the default avatar and cover and returns before any
        // map is read, because items.get(i) would throw on an empty list.
        if (items.size() == 0) {
            mainViewHolder.avatar.setImageResource(R.mipmap.me_home_usr_img);
            mainViewHolder.cover.setImageResource(R.mipmap.ic_home_bg);
            return view;
        }

        // The raw inputtime string is handed to the formatter unparsed.
        mainViewHolder.time.setText(TimeFormatter.formatTimeAgo((String) ((Map) items.get(i)).get("inputtime")));
        String tag1 = (String) ((Map) items.get(i)).get("tag1");
        String tag2 = (String) ((Map) items.get(i)).get("tag2");
        // A recycled row is cleared first, so an item without tags shows none.
        mainViewHolder.tag1.setText("");
        mainViewHolder.tag2.setText("");
        // A tag is shown only when it is non-null and at least one character long; otherwise the
        // cleared text stays.
        if (tag1!=null&&tag1.length()>=1){
            mainViewHolder.tag1.setText((String) ((Map) items.get(i)).get("tag1"));
        }
        if (tag2!=null&&tag2.length()>=1){
            mainViewHolder.tag2.setText((String) ((Map) items.get(i)).get("tag2"));
        }

        // root is prefixed, with no separator, to both image paths below.
        String root = (String) ((Map) items.get(i)).get("root");
        mainViewHolder.title.setText((String) ((Map) items.get(i)).get("title"));
        mainViewHolder.authorName.setText((String) ((Map) items.get(i)).get("name"));
        mainViewHolder.technicalTitle.setText((String) ((Map) items.get(i)).get("technical"));
        mainViewHolder.hospital.setText((String) ((Map) items.get(i)).get("hospital"));
        // A member_img of three characters or fewer counts as no picture and the default avatar is
        // set directly. A missing key gives null, and length() then throws NullPointerException.
        if (((String) ((Map) items.get(i)).get("member_img")).length() > 3) {
            ImageLoader.ImageListener authorImageListener = ImageLoader.getImageListener(mainViewHolder.avatar,
                    R.mipmap.me_home_usr_img, R.mipmap.me_home_usr_img);
            // The returned container is kept so the next bind of this row can cancel it. The
            // default avatar shows while loading and on error.
            mainViewHolder.avatarRequest = imageLoader.get(root + (String) ((Map) items.get(i)).get("member_img"),
                    authorImageListener, 80, 80);
        } else {
            mainViewHolder.avatar.setImageResource(R.mipmap.me_home_usr_img);
        }

        mainViewHolder.content.setText((String) ((Map) items.get(i)).get("content"));
        mainViewHolder.praise.setText((String) ((Map) items.get(i)).get(""));
        mainViewHolder.replyCount.setText((String) ((Map) items.get(i)).get("reply_num"));
        mainViewHolder.viewCount.setText((String) ((Map) items.get(i)).get("view"));

        // Unlike the avatar, the cover has no length check, so every row with data starts a cover
        // request. The background image covers both loading and error.
        ImageLoader.ImageListener coverImageListener = ImageLoader.getImageListener(mainViewHolder.cover,
                R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);
        mainViewHolder.coverRequest = imageLoader.get(root + (String) ((Map) items.get(i)).get("img0"),
                coverImageListener, 480, 480);

        return view;
    }


    /**
     * Caches a row's child views and its two pending image requests; it lives in the row's tag for
     * as long as the row is reused.
     */
    private class HomeViewHolder {
        private CircleImageView avatar;
        private ImageView cover;
        private ImageLoader.ImageContainer avatarRequest;
        private ImageLoader.ImageContainer coverRequest;
        private TextView authorName;
        private TextView technicalTitle;
        private TextView time;
        private TextView hospital;
        private TextView title;
        private TextView content;
        private TextView tag1;
        private TextView tag2;
        private TextView praise;
        private TextView replyCount;
        private TextView viewCount;
        private TextView share;
    }
}
