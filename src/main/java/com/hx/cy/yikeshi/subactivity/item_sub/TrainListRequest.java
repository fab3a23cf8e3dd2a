/*
 * Volley string request for the training list whose form body sends page as offset and pageSize as
 * limit, read from TrainActivity.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class TrainListRequest extends StringRequest {
    final TrainActivity activity;

    TrainListRequest(TrainActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map getParams() throws AuthFailureError {
        // E.g. page 20 and pageSize 10 are sent as "20" and "10"; Volley uses these only for
        // methods that carry a body, such as POST.
        Map map = new HashMap();
        map.put("offset", String.valueOf(activity.page));
        map.put("limit", String.valueOf(activity.pageSize));
        return map;
    }
}
