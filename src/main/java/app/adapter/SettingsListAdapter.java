/*
 * Shows one text row per entry of the static array AppUtils.serviceTitles, so the list's size and
 * items track that array rather than any list given to the adapter. Each row inflates set_item
 * once and is then reused through a holder in its tag. Only its name text is rebound per position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;

import java.util.List;

public class SettingsListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    public SettingsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return AppUtils.serviceTitles.length;
    }

    @Override
    public Object getItem(int i) {
        return AppUtils.serviceTitles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SettingsViewHolder holder;
        if (view == null) {
            holder = new SettingsViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.set_item, null);
            holder.name=(TextView)view.findViewById(R.id.set_item_name);
            view.setTag(holder);
        } else {
            holder = (SettingsViewHolder) view.getTag();
        }

        // Setting the text on every call is what keeps a recycled row from showing its earlier
        // title.
        holder.name.setText(AppUtils.serviceTitles[i]);

        return view;
    }

    private class SettingsViewHolder {
        private TextView name;
    }
}
