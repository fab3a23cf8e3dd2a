/*
 * Volley string request that asks for a payment order for the current training. Its form body
 * carries the token, hid as member_id, trainId as training_id and the fixed method alipay.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PayOrderRequest extends StringRequest {
    final TrainDetails details;

    PayOrderRequest(TrainDetails details, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.details = details;
    }

    @Override
    protected Map getParams() throws AuthFailureError {
        // Fields are read from TrainDetails when Volley builds the body, so the values sent are
        // whatever they hold at that moment.
        Map map = new HashMap();
        map.put("token", details.token);
        map.put("member_id", details.hid);
        map.put("training_id", details.trainId);
        map.put("pay", "alipay");
        return map;
    }
}
