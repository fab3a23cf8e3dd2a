/*
 * Shows a grid of images loaded by URL through Volley, optionally with a check box on each cell.
 * Each bind gives the check box a fresh CheckableGridCheckListener for that position. That
 * listener changes checkedCount on this adapter and reports selections to the SelectionListener,
 * so the count is state shared between the adapter and all of its listeners. Images are requested
 * at most 480 by 480, and the ic_home_bg resource shows while loading and on error.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import app.callback.SelectionListener;
import app.image.SingletonImageCache;

import java.util.List;

public class CheckableGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each entry is an image URL string, cast when its cell is bound.
     */
    private List items;
    SelectionListener callback;
    private boolean checkable = false;
    /**
     * Number of boxes currently checked; it is raised and lowered by CheckableGridCheckListener.
     */
    int checkedCount = 0;
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public CheckableGridAdapter(Context context, List items, boolean checkable, SelectionListener callback) {
        this.context = context;
        this.items = items;
        this.checkable = checkable;
        this.callback = callback;

        // All adapter instances share one Volley queue, made once from the application context,
        // and the cache from SingletonImageCache.getInstance().
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        this.imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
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

        CheckableGridHolder holder;


        if (convertView == null) {


            holder = new CheckableGridHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.gridview_img);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.gridview_checkBox);

            convertView.setTag(holder);
        } else {
            holder = (CheckableGridHolder) convertView.getTag();
        }



        // With checking off, the box is GONE, so it takes no space in the cell either.
        if (!this.checkable) {

            holder.checkBox.setVisibility(View.GONE);

        } else {

            holder.checkBox.setVisibility(View.VISIBLE);

            if(checkedCount > 2) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setClickable(true);
                holder.checkBox.setEnabled(false);
            }

            // The box is tagged with the position it now shows and its listener is replaced, so a
            // recycled cell reports its new position, not the one it was first made for.
            holder.checkBox.setTag(position);
            holder.checkBox.setOnCheckedChangeListener(new CheckableGridCheckListener(this, position));


        }

        // A reused cell drops its earlier item's request, so a late picture cannot land on it.
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
        }
        if (items.size() != 0) {
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.image, R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);
            // The returned container is kept so that the next bind of this cell can cancel it.
            holder.imageRequest = imageLoader.get((String)items.get(position), listener, 480, 480);
        }

        return convertView;
    }


    private class CheckableGridHolder {
        private ImageView image;
        private ImageLoader.ImageContainer imageRequest;
        private CheckBox checkBox;
    }
}
