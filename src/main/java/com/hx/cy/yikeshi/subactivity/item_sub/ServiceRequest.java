/*
 * Volley string request for the Serviceing screen. Its getParams returns an empty map, so the
 * request carries no form parameters beyond what the URL itself holds.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ServiceRequest extends StringRequest {
    final Serviceing serviceing;

    ServiceRequest(Serviceing serviceing, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.serviceing = serviceing;
    }

    @Override
    protected Map getParams() throws AuthFailureError {
        Map map = new HashMap();
        return map;
    }
}
