/*
 * Feeds a spinner from a list of maps, showing each map's "name" value in a spinner_item row.
 * getItem returns the whole map, so a selection handler gets every field of the chosen entry. Rows
 * are inflated once and reused through a holder in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yikeshi.app.R;

import java.util.List;
import java.util.Map;

public class SpinnerMapAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public SpinnerMapAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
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
        SpinnerViewHolder holder;
        if (view == null) {
            holder = new SpinnerViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
            holder.label = (TextView) view.findViewById(R.id.sp_text1);
            view.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) view.getTag();
        }

        // A map without "name" sets null text, and a non-String value throws ClassCastException.
        holder.label.setText((String) ((Map) items.get(i)).get("name"));

        return view;
    }

    private class SpinnerViewHolder {
        private TextView label;
    }
}
