/*
 * Builds the auto-login POST for StartActivity as a Volley string request whose form body comes
 * from getParams. The listener pair passed in receives the raw string reply or the error.
 */
package com.hx.cy.yikeshi.cu.start;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class LoginRequest extends StringRequest {
    final StartActivity activity;

    LoginRequest(StartActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("cellphone", activity.prefs.getString("cellphone"));
        params.put("password", activity.prefs.getString("password"));
        return params;
    }

}
