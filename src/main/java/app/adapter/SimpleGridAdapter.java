/*
 * Sizes a grid from its list: one cell more than the list until six entries are held, then one
 * cell per entry. List entries are never read to draw a cell, and the remove button of the shared
 * published-grid layout is hidden on every bind.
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

import java.util.List;

/**
 * 网格适配器，每一项都显示添加图片的占位图。
 */
public class SimpleGridAdapter extends BaseAdapter {

    private List items;
    private Context context;

    public SimpleGridAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With 4 entries there are 5 cells; with 6 or more entries there are as many cells as
        // entries.
        return items.size() < 6 ? items.size() + 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Only positions below items.size() index the list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SimpleGridHolder holder;


        if (convertView == null) {

            holder = new SimpleGridHolder();

            // Uses the same layout as the published grids, and looks up its image and remove
            // button here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.addButton = (Button)convertView.findViewById(R.id.item_grida_bt);

            convertView.setTag(holder);
        } else {
            holder = (SimpleGridHolder) convertView.getTag();
        }


        holder.image.setImageResource(R.mipmap.about_addpic);
        holder.addButton.setVisibility(View.GONE);
        if(position==6) {
            holder.image.setVisibility(View.GONE);
        }


        return convertView;
    }

    public class SimpleGridHolder {
        public ImageView image;
        private Button addButton;
    }

}
