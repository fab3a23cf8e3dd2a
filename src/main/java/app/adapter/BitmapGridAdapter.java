/*
 * Shows a list of Bitmaps as a grid, one image cell per list entry, and reuses each cell's views
 * through a holder kept in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.yikeshi.app.R;

import java.util.List;

public class BitmapGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Entries are cast to Bitmap in getView, so an entry of any other type fails there with a
     * ClassCastException.
     */
    private List bitmaps;

    public BitmapGridAdapter(Context context, List bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }


    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BitmapGridHolder holder;

        // A cell is inflated and given a holder only when the list has no view to recycle; a
        // recycled view already carries its holder in the tag.
        if (convertView == null) {

            holder = new BitmapGridHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.de_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.de_img);


            convertView.setTag(holder);
        } else {
            holder = (BitmapGridHolder) convertView.getTag();
        }

        holder.image.setImageBitmap((Bitmap) this.bitmaps.get(position));

        return convertView;
    }


    private class BitmapGridHolder {
        private ImageView image;
        private CheckBox checkBox;
    }
}
