/*
 * Binds order maps to rows showing the course title, relative time and total, plus an action view
 * whose handling depends on the order's status string. The adapter holds a ChangeListener.
 * OrderClickListener, in the same package, reads it from the package-private callback field when
 * the action is clicked. Rows are reused through a holder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yikeshi.app.R;
import app.callback.ChangeListener;
import com.app.yikeshi.tools.TimeFormatter;

import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private List orders;
    /**
     * Package-private so that OrderClickListener can call it.
     */
    ChangeListener callback;
    public OrderListAdapter(Context context, List orders,ChangeListener callback) {
        this.context = context;
        this.orders = orders;
        this.callback=callback;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderViewHolder holder;
        if (view == null) {
            holder = new OrderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.meorder_activity, null);
            holder.title = (TextView) view.findViewById(R.id.class_title);
            holder.addDate = (TextView) view.findViewById(R.id.class_add);
            holder.time = (TextView) view.findViewById(R.id.class_time);
            holder.cost = (TextView) view.findViewById(R.id.class_cost);
            holder.actionButton=(TextView)view.findViewById(R.id.jie);
            view.setTag(holder);
        } else {
            holder = (OrderViewHolder) view.getTag();
        }

        holder.title.setText((String) ((Map) orders.get(i)).get("course"));

        holder.time.setText(TimeFormatter.formatTimeAgo((String) ((Map) orders.get(i)).get("inputtime")));
        holder.cost.setText((String) ((Map) orders.get(i)).get("total"));
       // A null status makes the string switch throw NullPointerException. A status other than
       // "0", "1" or "2" leaves the action text as the recycled row had it.
       String status= (String) ((Map) orders.get(i)).get("status");
        // A recycled row keeps the listener of its earlier order: only status "1" gets one below.
        holder.actionButton.setOnClickListener(null);
        // setOnClickListener for status "1" turns clickability back on, so only that status reacts
        // to taps.
        holder.actionButton.setClickable(false);
        switch (status){
            case "0":
                holder.actionButton.setText("");
                break;
            case "1":
                holder.actionButton.setText("");
                // A new listener is made on each bind. Every listener reports the same code, so
                // the callback is not told which order was tapped.
                holder.actionButton.setOnClickListener(new OrderClickListener(this));
                break;
            case "2":
                holder.actionButton.setText("");
                break;
        }


        return view;
    }



    private class OrderViewHolder {
        private TextView title;
        private TextView time;
        private TextView cost;
        private TextView addDate;
        private TextView actionButton;
    }
}
