/*
 * Finishes a comment post for DetailsActivity. A non-null parsed result toasts its msg, refreshes
 * the stats and reloads comments from the first page. On every success the input is then cleared
 * and the comment bar swapped back for the comment layout.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import android.view.View;

import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

class PostActionCallback extends ResponseCallback {
    final DetailsActivity detailsActivity;

    PostActionCallback(DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // Failure resets nothing: no toast is shown, the input keeps its text and commenting keeps
        // its value.
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Map result = ResponseParser2.parseResultCode(content);
        if (result != null) {
            detailsActivity.showToast((String) result.get("msg"));
            detailsActivity.updateStats(1, result);
            // The offset returns to 0 before loadComments(1), so the reload starts from the first
            // page.
            detailsActivity.pageOffset = 0;
            detailsActivity.loadComments(1);
        }
        // These resets run even when the parse returns null, so the bar closes and a new post can
        // begin.
        detailsActivity.commentEdit.setText("");
        detailsActivity.commentLayout.setVisibility(View.VISIBLE);
        detailsActivity.commentBar.setVisibility(View.GONE);
        detailsActivity.commenting = false;
    }
}
