package com.hx.cy.yikeshi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of ECGActivity's list, each item shown as text.
 */
public class EcgAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public EcgAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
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
        TextView row = convertView == null
                ? (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null)
                : (TextView) convertView;
        row.setText(String.valueOf(items.get(position)));
        return row;
    }
}
