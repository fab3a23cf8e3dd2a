/*
 * The app object carries the handoff between this grid and the picker. onItemClick registers this
 * listener on the app before starting MyPopupWindow. onSelected reads the avatar path the picker
 * left there, moves it to the selected-image slot and clears it, so a later avatar pick starts
 * empty. The activity's onSelected runs only after the path is in place.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hx.cy.yikeshi.cu.camera.MyPopupWindow;

import app.callback.SelectionListener;

/**
 * AboutActivity's grid: the add cell opens the picker. The picked file comes back here and is
 * handed to the screen as Entirety's selected image path.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener, SelectionListener {
    final AboutActivity activity;

    GridItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the number of selected items is the add cell, one past the last
        // image.
        if (position == AboutActivity.selectedItems.size()) {
            activity.app.setAvatarListener(this);
            activity.startActivity(new Intent(activity, MyPopupWindow.class));
        }
    }

    @Override
    public void onSelected(int position) {
        activity.app.setSelectedImagePath(activity.app.getAvatarPath());
        activity.app.setAvatarPath(null);
        activity.onSelected(position);
    }

    @Override
    public void onDeselected(int position) {
    }
}
