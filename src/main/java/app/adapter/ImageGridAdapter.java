/*
 * Shows a grid of pictures from two parallel arrays of resource ids that callers set directly:
 * imageIds gives each cell's main picture and typeIds its small type picture. Both start empty, so
 * the grid has no cells until imageIds is assigned. Every getView call decodes both resources
 * through ImageUtils.decodeRawResource, with no cache between binds.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.camera.ImageUtils;

/**
 * 图片适配器
 */

public class ImageGridAdapter extends BaseAdapter{
    /**
     * Sets the cell count; after assigning it, callers must call notifyDataSetChanged for the grid
     * to pick up the change.
     */
    public int[] imageIds = {};
    /**
     * Indexed by the same position as imageIds, so it must be at least as long.
     */
    public int[] typeIds = {};
    private Context context;
    public ImageGridAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed resource id, not a decoded picture.
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageGridViewHolder holder;
        if (convertView == null){
            holder = new ImageGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_item,null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_mage);
            holder.typeImageView = (ImageView) convertView.findViewById(R.id.item_type_img);
            convertView.setTag(holder);
        }else{
            holder = (ImageGridViewHolder) convertView.getTag();
        }
        // Both pictures are decoded again each time a cell is bound, including when a recycled
        // view is reused.
        holder.imageView.setImageBitmap(ImageUtils.decodeRawResource(context, imageIds[position]));
        holder.typeImageView.setImageBitmap(ImageUtils.decodeRawResource(context, typeIds[position]));
        return convertView;
    }
    private class ImageGridViewHolder{
        private ImageView imageView;
        private ImageView typeImageView;
    }
}
