/*
 * Passes the grid position it was created for to the adapter's SelectionListener through
 * onDeselected when its remove button is clicked.
 */
package app.adapter;

import android.view.View;

class PublishedImageClickListener implements View.OnClickListener {
    final PublishedImageAdapter adapter;
    final int position;

    PublishedImageClickListener(PublishedImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onDeselected(position);
    }
}
