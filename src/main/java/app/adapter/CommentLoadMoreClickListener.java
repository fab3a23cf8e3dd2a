/*
 * Reports a click on the extra row of CommentListAdapter by passing the fixed value 202, not a row
 * position, to onSelected, then hides that row's more text so a GONE view takes no further clicks.
 */
package app.adapter;

import android.view.View;

class CommentLoadMoreClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final CommentListAdapter.CommentHolder holder;

    CommentLoadMoreClickListener(CommentListAdapter adapter, CommentListAdapter.CommentHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onSelected(202);
        holder.moreText.setVisibility(View.GONE);
    }
}
