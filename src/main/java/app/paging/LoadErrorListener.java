/*
 * Handles a failed page load for PagedListFragment: it stops the loading indicator and shows a
 * toast built from the checkingIntetn string; no retry is made and offset and hasMore are left as
 * they were.
 */
package app.paging;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yikeshi.app.R;

import com.hx.cy.yikeshi.view.ToastUtil;

class LoadErrorListener implements Response.ErrorListener {

    final PagedListFragment owner;

    LoadErrorListener(PagedListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.loadingView.finishLoading();
        ToastUtil.makeText(owner.getHostContext(), owner.getResString(R.string.checkingIntetn), 50).show();
    }
}
