/*
 * Feeds a list view from two parallel lists of maps: items gives each row's title, body text and
 * two labels, and extras at the same index gives an optional picture address. getView inflates the
 * row layout only when no recycled view is offered, caches the child views in a holder kept as the
 * view's tag, and rebinds the text on every call. The picture is shown and handed to the
 * ImageLoadHelper builder only when its address is longer than five characters; otherwise the
 * image view is hidden.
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

/**
 * 内容列表适配器
 */
public class ContentListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each element is cast to a Map when bound; the keys read are "name", "content", "lable1" and
     * "lable2".
     */
    private List items;
    /**
     * Read at every position that getCount admits, so it must be at least as long as items; each
     * element is a Map holding an "img" string.
     */
    private List extras;
    public ContentListAdapter(Context context,List items,List extras){
        this.context = context;
        this.items =items;
        this.extras = extras;
    }
    @Override
    public int getCount() {
        // The row count comes from items alone; extras is not consulted.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder;
        if (convertView == null){
            holder = new ContentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_item,null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.item_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_nane);
            holder.technicalText = (TextView) convertView.findViewById(R.id.item_shicheng);
            holder.unitText = (TextView) convertView.findViewById(R.id.home_unit);
            holder.homeImage = (ImageView) convertView.findViewById(R.id.home_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.home_title);
            holder.contentText = (TextView)convertView.findViewById(R.id.home_context);
            holder.label1Text = (TextView) convertView.findViewById(R.id.home_i_type);
            holder.label2Text = (TextView) convertView.findViewById(R.id.home_ii_type);
            // Storing the holder on the view lets a recycled row skip every findViewById lookup.
            convertView.setTag(holder);
        }else{
            holder = (ContentViewHolder) convertView.getTag();
        }
        holder.titleText.setText((CharSequence)((Map)items.get(position)).get("name"));
        holder.contentText.setText((CharSequence)((Map)items.get(position)).get("content"));
        holder.label1Text.setText((CharSequence)((Map)items.get(position)).get("lable1"));
        holder.label2Text.setText((CharSequence)((Map)items.get(position)).get("lable2"));
        String extraImgUri = (String)((Map)extras.get(position)).get("img");
        // Short addresses count as no picture: "" or "a.png" (5 characters) hide the view, while a
        // six-character address is loaded.
        if(extraImgUri.length() > 5){
            holder.homeImage.setVisibility(View.VISIBLE);
            new ImageLoadHelper.ImageRequestBuilder().into(holder.homeImage).url(extraImgUri).load();
        }else{
            // GONE also removes the view's space, so a row without a picture collapses, and a
            // recycled row cannot keep showing its earlier picture.
            holder.homeImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views so that each bind can reach them without searching the layout
     * again.
     */
    private class ContentViewHolder{
        private ImageView headImage;
        private ImageView homeImage;
        private TextView nameText;
        private TextView technicalText;
        private TextView unitText;
        private TextView titleText;
        private TextView contentText;
        private TextView extraText;
        private TextView label1Text;
        private TextView label2Text;
    }
}
