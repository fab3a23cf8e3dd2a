/*
 * Shows rows of thumbnails decoded from the raw resource ids in frameIds, each row with a play
 * icon, a hidden type icon and a visible title. getCount and getItem both read that array, which
 * starts empty. Rows are reused through a holder kept in the view tag.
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
import com.hx.cy.yikeshi.cu.camera.ImageUtils;

public class ThumbnailAdapter extends BaseAdapter {
    private Context context;
    private int[] frameIds = {};
    public ThumbnailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.frameIds.length;
    }

    @Override
    public Object getItem(int id) {
        // Returns the id at that index boxed as an Integer; an index past the array throws
        // ArrayIndexOutOfBoundsException.
        return this.frameIds[id];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ThumbnailViewHolder holder;
        if (view == null) {
            holder = new ThumbnailViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_item, null);
            holder.typeIcon = (ImageView) view.findViewById(R.id.item_type_img);
            holder.thumbnail = (ImageView) view.findViewById(R.id.item_mage);
            holder.playIcon = (ImageView) view.findViewById(R.id.ic_item_play);
            holder.title = (TextView) view.findViewById(R.id.item_new_tite);
            view.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) view.getTag();
        }
        // Every bind sets all three visibilities, so a recycled row never keeps another row's
        // state.
        holder.title.setVisibility(View.VISIBLE);
        holder.typeIcon.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.VISIBLE);
        // The bitmap is decoded again on each bind, on the calling thread, with no cache or cancel
        // step.
        holder.thumbnail.setImageBitmap(ImageUtils.decodeRawResource(context, frameIds[i]));
        holder.title.setText("");

        return view;
    }

    private class ThumbnailViewHolder {
        private ImageView thumbnail;
        private ImageView typeIcon;
        private ImageView playIcon;
        private TextView title;
    }
}
