/*
 * Builds the personal centre menu from the arrays AppUtils.menuTitles and AppUtils.menuIcons, one
 * row per title. Rows at positions 2 to 4 also show a count read from the map given to the
 * constructor, and every other row hides its count view. menuIcons is indexed by the same
 * position, so it must be at least as long as menuTitles.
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

import java.util.Map;

/**
 * 个人中心菜单适配器
 */
public class MenuAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Count values, each cast to CharSequence; position 3 reads "shou" and position 4 reads
     * "fabu".
     */
    private Map data;

    public MenuAdapter2(Context context,Map data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The row count follows the title array, not the size of the data map.
        return AppUtils.menuTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return AppUtils.menuTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if(convertView == null){
            holder = new MenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.me_listview_item, null);
            holder.iconView = (ImageView)convertView.findViewById(R.id.me_item_image);
            holder.countView = (TextView)convertView.findViewById(R.id.me_item_count);
            holder.nameView = (TextView)convertView.findViewById(R.id.me_item_name);
            convertView.setTag(holder);
        }else{
            holder = (MenuViewHolder)convertView.getTag();
        }
        // Visibility is set in both directions on every bind, so a recycled view from a counted
        // row shows no count at, say, position 5, while position 3 shows its count.
        if (position>= 2&&position <=4){
            holder.countView.setVisibility(View.VISIBLE);
        }else{
            holder.countView.setVisibility(View.GONE);
        }
        // Positions without a case leave the count text unchanged, but it is hidden by the step
        // above.
        switch (position){
            case 2:
                holder.countView.setText((CharSequence)data.get(""));
                break;
            case 3:
                holder.countView.setText((CharSequence)data.get("shou"));
                break;
            case 4:
                holder.countView.setText((CharSequence)data.get("fabu"));
                break;
        }
        holder.nameView.setText(AppUtils.menuTitles[position]);
        // The icon is taken from the same position as the title, which keeps the two arrays
        // paired.
        holder.iconView.setImageResource(AppUtils.menuIcons[position]);
        return convertView;

    }

    private class MenuViewHolder{
        private ImageView iconView;
        private TextView nameView;
        private TextView countView;
    }
}
