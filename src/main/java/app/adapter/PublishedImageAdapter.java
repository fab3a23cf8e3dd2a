/*
 * Shows up to six images loaded by URL in a grid, with an extra add-picture cell after them while
 * fewer than six are held. Image cells and the add cell share one layout, so each bind sets the
 * remove button's visibility. Each image cell gets a PublishedImageClickListener bound to its
 * position, which passes that position to the SelectionListener's onDeselected.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.yikeshi.app.R;
import app.loader.ImageLoadHelper;
import app.callback.SelectionListener;

import java.util.List;

public class PublishedImageAdapter extends BaseAdapter {

    private List items;
    private Context context;
    SelectionListener callback;

    public PublishedImageAdapter(Context context, List items, SelectionListener callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
    }


    @Override
    public int getCount() {
        // For example, 2 URLs give 3 cells with position 2 as the add cell, while 6 URLs give
        // exactly 6 cells.
        return items.size() < 6 ? items.size() + 1 : items.size();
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

        PublishedImageHolder holder;


        if (convertView == null) {

            holder = new PublishedImageHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.addButton = (Button)convertView.findViewById(R.id.item_grida_bt);

            convertView.setTag(holder);
        } else {
            holder = (PublishedImageHolder) convertView.getTag();
        }

        // Only the position equal to items.size() is the add cell, and it exists only while the
        // count includes it.
        if(position == items.size()) {
            holder.image.setImageResource(R.mipmap.about_addpic);
            holder.addButton.setVisibility(View.GONE);
            if(position==6) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            // A recycled add cell had its remove button hidden: an image row shows it again.
            holder.addButton.setVisibility(View.VISIBLE);
            // Each item is a URL string, requested through ImageLoadHelper at 480 by 480.
            new ImageLoadHelper.ImageRequestBuilder().into(holder.image).url((String)items.get(position)).width(480).height(480).load();
            holder.addButton.setOnClickListener(new PublishedImageClickListener(this, position));
        }


        return convertView;
    }

    public class PublishedImageHolder {
        public ImageView image;
        private Button addButton;
    }

}
