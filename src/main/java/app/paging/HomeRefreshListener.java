/*
 * Turns the list's two pull gestures into feed requests by moving HomeFragment.offset and calling
 * loadPosts.
 */
package app.paging;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull-down clears the feed and reloads from offset 0. A pull-up adds limit and appends the
 * next page.
 */
class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final HomeFragment fragment;

    HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Emptied and redrawn before the request, so the old rows disappear at once instead of
        // staying until the first page arrives.
        fragment.offset = 0;
        fragment.items.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.loadPosts();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: with limit 10, offset goes 0, 10, 20 on successive pull-ups; HomeCallback steps
        // it back when a page fails.
        fragment.offset = fragment.offset + fragment.limit;
        fragment.loadPosts();
    }
}
