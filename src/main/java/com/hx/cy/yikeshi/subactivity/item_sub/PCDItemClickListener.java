/*
 * Item click handler for the PCD list that opens OPSActivity when the first row, position 0, is
 * tapped; taps on any other row fall through the switch and do nothing.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PCDItemClickListener implements AdapterView.OnItemClickListener {
    final PCDActivity activity;

    PCDItemClickListener(PCDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch(position) {
        case 0:
            Intent intent = new Intent(activity, OPSActivity.class);
            activity.startActivity(intent);
            break;
        }
    }
}
