/*
 * Sends the grid position it was built with to the adapter's SelectionListener through
 * onDeselected when the remove button is clicked.
 */
package app.adapter;

import android.view.View;

class PublishedGridClickListener implements View.OnClickListener {
    final PublishedGridAdapter adapter;
    final int position;

    PublishedGridClickListener(PublishedGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onDeselected(position);
    }
}
