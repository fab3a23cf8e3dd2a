/*
 * Volley error callback for the search list that steps page back by one pageSize, stops the
 * spinner and shows a toast; e.g. with pageSize 10, a pull-up that raised page to 20 and failed
 * returns it to 10.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

class SearchErrorListener implements Response.ErrorListener {
    final SearchActivity activity;

    SearchErrorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // this page was not shown, so the next pull-up asks for it again
        activity.page -= activity.pageSize;
        activity.listView.onRefreshComplete();
        ToastUtil.makeText(activity, activity.getString(R.string.checkingIntetn), 50).show();
    }
}
