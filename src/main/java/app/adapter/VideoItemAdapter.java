/*
 * Lists videos, each a Map with title, root and img strings, showing the title, a play icon and a
 * cover loaded through ImageLoadHelper from root followed by img. The type icon of the shared item
 * layout is hidden on every bind. One ImageRequestBuilder, made in the constructor, serves every
 * row, and each bind sets its target view and URL again before calling load().
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yikeshi.app.R;
import app.loader.ImageLoadHelper;

import java.util.List;
import java.util.Map;

public class VideoItemAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private ImageLoadHelper.ImageRequestBuilder imageRequestBuilder;

    public VideoItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.imageRequestBuilder = new ImageLoadHelper.ImageRequestBuilder();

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
        VideoItemHolder holder;

        if (convertView == null) {

            holder = new VideoItemHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_item, null);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.item_type_img);
            holder.cover = (ImageView) convertView.findViewById(R.id.item_mage);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.ic_item_play);
            holder.title = (TextView) convertView.findViewById(R.id.item_new_tite);

            convertView.setTag(holder);

        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }


        // The title and play icon are set visible on each bind, so a recycled row shows them
        // whatever it showed before.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText((CharSequence) ((Map) items.get(position)).get("title"));

        holder.playIcon.setVisibility(View.VISIBLE);
        // No width or height is set on this builder, unlike the 480 by 480 used by the published
        // grids.
        this.imageRequestBuilder.into(holder.cover).url((String)((Map)items.get(position)).get("root") + (String)((Map)items.get(position)).get("img")).load();
        holder.typeIcon.setVisibility(View.GONE);

        return convertView;
    }


    private class VideoItemHolder {
        private ImageView cover;
        private ImageView typeIcon;
        private ImageView playIcon;
        private TextView title;

    }
}
