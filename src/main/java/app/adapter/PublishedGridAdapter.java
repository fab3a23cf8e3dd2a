/*
 * Builds one cell per image path, plus a trailing add cell until six paths are held, after which
 * the add cell drops out. Image cells and the add cell share one layout, so each bind sets the
 * remove button's visibility. Each image cell also gets a fresh PublishedGridClickListener bound
 * to its position.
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

/**
 * Grid of local image files with a trailing "add" cell. Removal goes through
 * SelectionListener.onDeselected.
 */
public class PublishedGridAdapter extends BaseAdapter {

    private List items;
    private Context context;
    SelectionListener callback;

    public PublishedGridAdapter(Context context, List items, SelectionListener callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
    }


    @Override
    public int getCount() {
        // With 3 paths the count is 4 and position 3 is the add cell; with 6 paths the count is 6
        // and no add cell is shown.
        return items.size() < 6 ? items.size() + 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // This is meaningful only for image positions, below items.size().
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PublishedGridHolder holder;


        if (convertView == null) {

            holder = new PublishedGridHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.addButton = (Button)convertView.findViewById(R.id.item_grida_bt);

            convertView.setTag(holder);
        } else {
            holder = (PublishedGridHolder) convertView.getTag();
        }

        // The add cell is the one position equal to items.size(), and it is reached only while the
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
            // Each item is an image file path, decoded at 480 by 480.
            new ImageLoadHelper.ImageRequestBuilder().into(holder.image).path((String)items.get(position)).width(480).height(480).load();
            // A new listener on each bind keeps a recycled cell reporting the position it now
            // shows.
            holder.addButton.setOnClickListener(new PublishedGridClickListener(this, position));
        }


        return convertView;
    }

    public class PublishedGridHolder {
        public ImageView image;
        private Button addButton;
    }

}
