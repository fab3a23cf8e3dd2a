/*
 * Builds a Volley string request whose form parameters come from a DetailsActivity. Volley calls
 * getParams when it builds the body, so the values are the activity's articleId, pageOffset,
 * pageSize and memberId at that moment, not at construction.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DetailsStringRequest extends StringRequest {
    final DetailsActivity detailsActivity;

    DetailsStringRequest(DetailsActivity detailsActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.detailsActivity = detailsActivity;
    }

    @Override
    protected Map getParams() throws AuthFailureError {
        Map params = new HashMap();
        params.put("id", detailsActivity.articleId);
        // Offset and limit go out as decimal strings: an offset of 20 and a limit of 10 are sent
        // as "20" and "10".
        params.put("offset", String.valueOf(detailsActivity.pageOffset));
        params.put("limit", String.valueOf(detailsActivity.pageSize));
        params.put("member_id", detailsActivity.memberId);
        return params;
    }
}
