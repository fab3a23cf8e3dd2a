/*
 * Feeds a spinner from a list of strings, each shown as it is in a spinner_item row. getItem
 * returns the string and getItemId returns its position. Rows are reused through a holder kept in
 * the view tag.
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

public class StringSpinnerAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public StringSpinnerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StringViewHolder holder;
        if (view == null) {
            holder = new StringViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.spinner_item, null);
            holder.label = (TextView) view.findViewById(R.id.sp_text1);
            view.setTag(holder);
        } else {
            holder = (StringViewHolder) view.getTag();
        }
        // Each element is cast to String, so the list must hold only strings or null; a null
        // element shows as empty text.
        holder.label.setText((String) items.get(i));

        return view;
    }

    private class StringViewHolder {
        private TextView label;
    }
}
