/*
 * Binds doctor maps to referral rows with a round avatar, name, technical title and hospital. The
 * avatar is fetched with Volley at full size from root joined directly to the img path. The
 * pending request is stored in the row's holder, so rebinding the row cancels it first. All
 * instances share one static request queue made on first construction, and each wraps it in its
 * own ImageLoader over SingletonImageCache.getInstance().
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.CircleImageView;
import app.image.SingletonImageCache;

import java.util.List;
import java.util.Map;

public class ReferralListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public ReferralListAdapter(Context context, List items) {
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReferralViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ReferralViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.referral_tem, null);
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.item_head);
            viewHolder.hospital = (TextView) view.findViewById(R.id.home_unit);
            viewHolder.name = (TextView) view.findViewById(R.id.item_nane);
            viewHolder.technicalTitle = (TextView) view.findViewById(R.id.item_shicheng);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ReferralViewHolder) view.getTag();
        }

        // A reused row drops its earlier item's request, so a late avatar cannot land on it.
        if (viewHolder.avatarRequest != null) {
            viewHolder.avatarRequest.cancelRequest();
        }
        // An img of three characters or fewer counts as none, and the default avatar is set
        // directly. Longer values are appended to root with no separator between them. A missing
        // img gives null, and length() then throws NullPointerException.
        if (((String) ((Map) items.get(i)).get("img")).length() > 3) {
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.avatar,
                    R.mipmap.me_home_usr_img, R.mipmap.me_home_usr_img);
            // Stored so the next bind of this row can cancel it; the listener shows the default
            // avatar while loading and on error.
            viewHolder.avatarRequest = imageLoader.get((String) ((Map) items.get(i)).get("root") +
                    (String) ((Map) items.get(i)).get("img"), listener);
        }else {
            viewHolder.avatar.setImageResource(R.mipmap.me_home_usr_img);
        }
        viewHolder.hospital.setText((String) ((Map) items.get(i)).get("hospital"));
        viewHolder.name.setText((String) ((Map) items.get(i)).get("name"));
        viewHolder.technicalTitle.setText((String) ((Map) items.get(i)).get("technical"));

        return view;
    }

    /**
     * Caches a row's views and its pending avatar request; it is attached to the row as its tag.
     */
    private class ReferralViewHolder {
        private CircleImageView avatar;
        private ImageLoader.ImageContainer avatarRequest;
        private TextView hospital;
        private TextView name;
        private TextView technicalTitle;
    }
}
