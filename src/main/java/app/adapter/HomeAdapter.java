/*
 * Binds home feed rows from a list of maps, showing the author, two tags, title, body, counts, the
 * post time and two network pictures. An empty list still reports one row, which is filled only
 * with the default pictures and serves as a placeholder. Pictures come from Volley's ImageLoader
 * over a request queue that a static field shares across instances, backed by SingletonImageCache.
 * Each row keeps its two pending requests in its holder, so a rebind cancels them before it starts
 * new ones.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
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

/**
 * 首页内容适配器
 */

public class HomeAdapter extends BaseAdapter{

    private Context context;
    private List items;
    /**
     * Static, so the queue is built once, from the application context, and reused by every later
     * adapter instead of holding on to the first caller's context.
     */
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;
    public HomeAdapter(Context context,List items){
        this.context = context;
        this.items = items;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // Each adapter gets its own ImageLoader, but all of them share the one queue and the
        // singleton cache.
        imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
    }

    @Override
    public int getCount() {
        // An empty list gives 1, so the list view shows a single placeholder row; three items give
        // 3.
        return items.size() == 0?1:items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeViewHolder holder;
        if (convertView == null){
            holder  = new HomeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_item,null);
            holder.typeOneText = (TextView) convertView.findViewById(R.id.home_i_type);
            holder.typeTwoText = (TextView) convertView.findViewById(R.id.home_ii_type);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.item_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_nane);
            holder.technicalText = (TextView) convertView.findViewById(R.id.item_shicheng);
            holder.timeText = (TextView) convertView.findViewById(R.id.home_context_time);
            holder.unitText = (TextView) convertView.findViewById(R.id.home_unit);
            holder.homeImage = (ImageView) convertView.findViewById(R.id.home_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.home_title);
            holder.contentText = (TextView)convertView.findViewById(R.id.home_context);
            holder.praiseText = (TextView) convertView.findViewById(R.id.home_prasie);
            holder.replyText = (TextView) convertView.findViewById(R.id.home_msm);
            holder.lockText = (TextView) convertView.findViewById(R.id.home_lock);
            holder.shardText = (TextView) convertView.findViewById(R.id.home_shard);

            convertView.setTag(holder);
        }else{
            holder = (HomeViewHolder) convertView.getTag();
        }
        // A reused row drops its earlier item's requests, so a late picture cannot land on it.
        if (holder.headRequest != null) {
            holder.headRequest.cancelRequest();
        }
        if (holder.homeRequest != null) {
            holder.homeRequest.cancelRequest();
        }
        // The placeholder branch sets only the two default pictures and writes no text.
        if (items.size() == 0){
            holder.headImage.setImageResource(R.mipmap.me_home_usr_img);
            holder.homeImage.setImageResource(R.mipmap.ic_home_bg);
        }else{
            // The raw "inputtime" string is passed through TimeFormatter.formatTimeAgo before it
            // is displayed.
            holder.timeText.setText(TimeFormatter.formatTimeAgo((String) ((Map) items.get(position)).get("inputtime")));
            String typeOne = (String) ((Map)items.get(position)).get("tag1");
            String typeTwo = (String) ((Map)items.get(position)).get("tag2");
            // A recycled row is cleared first, so an item without tags shows none.
            holder.typeOneText.setText("");
            holder.typeTwoText.setText("");
            // A null or empty tag leaves the cleared text in place.
            if (typeOne != null && typeOne.length() >= 1){
                holder.typeOneText.setText(typeOne);
            }
            if (typeTwo != null && typeTwo.length() >= 1){
                holder.typeTwoText.setText(typeTwo);
            }
            // The root is joined to each relative path with no separator added: a root "r/" and a
            // path "a.jpg" give "r/a.jpg".
            String imgRoot = (String) ((Map) items.get(position)).get("root");
            holder.titleText.setText((CharSequence)((Map)items.get(position)).get("title"));
            Log.d("position","position:"+position);
            holder.nameText.setText((CharSequence)((Map)items.get(position)).get("name"));
            holder.technicalText.setText((CharSequence)((Map)items.get(position)).get("technical"));
            holder.unitText.setText((CharSequence)((Map)items.get(position)).get("hospital"));
            // A path of three characters or fewer counts as absent, so the default avatar is set
            // without a request; "abc" is skipped, while "a.jpg" is loaded.
            if(((String)((Map) items.get(position)).get("member_img")).length()>3) {
                // The default avatar serves both while the picture loads and if the load fails.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.headImage, R.mipmap.me_home_usr_img, R.mipmap.me_home_usr_img);
                // 80 by 80 bounds the decoded size; the returned container is kept so the next
                // bind of this row can cancel it.
                holder.headRequest = imageLoader.get(imgRoot+(String)((Map)items.get(position)).get("member_img"),listener,80,80);
            }else{
                holder.headImage.setImageResource(R.mipmap.me_home_usr_img);
            }
            holder.contentText.setText((CharSequence)((Map)items.get(position)).get("content"));
            holder.praiseText.setText((CharSequence) ((Map)items.get(position)).get(""));
            holder.replyText.setText((CharSequence)((Map)items.get(position)).get("reply_num"));
            holder.lockText.setText((CharSequence) ((Map)items.get(position)).get("view"));
            // The main picture is requested whatever its path, with ic_home_bg shown while it
            // loads and on error.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.homeImage, R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);
            // The decode is capped at 200 by 200, and the container is stored for cancellation as
            // with the avatar.
            holder.homeRequest = imageLoader.get(imgRoot+(String)(((Map)items.get(position))).get("img0"),listener,200,200);
        }
        return convertView;
    }
    /**
     * Caches the row's views and its two in-flight picture requests.
     */
    private class HomeViewHolder{
        private CircleImageView headImage;
        private ImageView homeImage;
        private ImageLoader.ImageContainer headRequest;
        private ImageLoader.ImageContainer homeRequest;
        private TextView nameText;
        private TextView technicalText;
        private TextView timeText;
        private TextView unitText;
        private TextView titleText;
        private TextView contentText;
        private TextView typeOneText;
        private TextView typeTwoText;
        private TextView praiseText;
        private TextView replyText;
        private TextView lockText;
        private TextView shardText;
    }
}
