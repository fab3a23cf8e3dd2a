/*
 * Handles a successful page load: Volley passes the body as an Object, onResponse casts it to
 * String, parseArticleList turns it into items, and a non-empty result is appended to the
 * fragment's items with the adapter told to redraw.
 */
package app.paging;

import com.android.volley.Response;

import app.json.ResponseParser2;

import java.util.List;

class LoadSuccessListener implements Response.Listener {

    final PagedListFragment owner;

    LoadSuccessListener(PagedListFragment owner) {
        this.owner = owner;
    }

    public void handleResponse(final String response) {
        owner.loadingView.finishLoading();
        List list = ResponseParser2.parseArticleList(response);

        // An empty page is taken as the end of the data: hasMore is cleared and nothing is
        // appended; offset is not changed in this class.
        if (list.size() > 0) {

            owner.items.addAll(list);
            owner.adapter.notifyDataSetChanged();

        } else {

            /**
             * 数据全部加载完毕时,将标记改为false
             */
            owner.hasMore = false;
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String)response);
    }
}
