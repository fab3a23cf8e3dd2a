/*
 * Lists menu rows whose titles come from the static array AppUtils.menuTitles, so the count and
 * each item follow that array rather than any passed-in list. Each row is a me_listview_item
 * layout reused through a holder in its tag. Per position, only the name text and the visibility
 * of the count view change.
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
import com.app.yikeshi.tools.AppUtils;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Row count is the array length; the constructor takes no list, and the items field is
        // never read.
        return AppUtils.menuTitles.length;
    }

    @Override
    public Object getItem(int i) {
        return AppUtils.menuTitles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuViewHolder holder;
        if (view == null) {
            holder = new MenuViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.me_listview_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.me_item_image);
            holder.count = (TextView) view.findViewById(R.id.me_item_count);
            holder.name = (TextView) view.findViewById(R.id.me_item_name);
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) view.getTag();
        }

        // Positions 2 through 5 inclusive show the count view; the rest hide it with GONE, so it
        // takes no space. Both branches set visibility, because a recycled row would otherwise
        // keep its old state.
        if (i >= 2 && i <= 5) {
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }
        holder.name.setText(AppUtils.menuTitles[i]);

        return view;
    }

    private class MenuViewHolder {
        private ImageView icon;
        private TextView count;
        private TextView name;
    }
}
