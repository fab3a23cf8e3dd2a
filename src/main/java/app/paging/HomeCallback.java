/*
 * Receives one page of the post feed for HomeFragment, appends it to the shared items list and
 * ends the pull-to-refresh spinner on every outcome; a failed or final page rolls offset back by
 * limit.
 */
package app.paging;

import com.hx.cy.yikeshi.view.ToastUtil;
import com.yikeshi.app.R;

import app.json.ResponseParser2;
import http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Appends one page of posts to HomeFragment.items; a code other than "1" means no more. A page
 * that fails or brings no more steps the offset back, so the next pull-up asks for it again.
 */
class HomeCallback extends ResponseCallback {
    final HomeFragment fragment;

    HomeCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        // this page was not shown, so the next pull-up asks for it again
        fragment.offset = fragment.offset - fragment.limit;
        // Views and strings are touched only while the fragment is attached; the offset rollback
        // above happens either way.
        if (fragment.isAdded()) {
            fragment.listView.onRefreshComplete();
            ToastUtil.makeText(fragment.getActivity(),
                    fragment.getString(R.string.checkingIntetn), 50).show();
        }
    }

    @Override
    public void onSuccess(String content) {
        if (!fragment.isAdded()) {
            return;
        }
        // An empty list adds nothing and keeps the offset, but the refresh is still ended below.
        List posts = ResponseParser2.parseTopicList(content);
        if (posts.size() > 0) {
            if ("1".equals(((Map) posts.get(0)).get("code"))) {
                fragment.items.addAll(posts);
                fragment.adapter.notifyDataSetChanged();
            } else {
                // Example: a pull-up raised offset from 10 to 20; "no more" puts it back to 10, so
                // the following pull-up asks for offset 20 again.
                fragment.offset = fragment.offset - fragment.limit;
                ToastUtil.makeText(fragment.getActivity(),
                        fragment.getString(R.string.nomore), 10).show();
            }
        }
        fragment.listView.onRefreshComplete();
    }
}
