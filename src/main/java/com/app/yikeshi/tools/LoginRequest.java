/*
 * POST request for the automatic login that sends the stored cellphone and password as form
 * parameters.
 */
package com.app.yikeshi.tools;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import app.prefs.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

class LoginRequest extends StringRequest {
    final ApkUpdater owner;

    LoginRequest(ApkUpdater updater, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        owner = updater;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley calls getParams when it builds the request body, so the values are read from
        // preferences at send time, not when the request is created.
        HashMap hashMap = new HashMap();
        PreferenceStore preferences = owner.preferences;
        hashMap.put("cellphone", preferences.getString("cellphone"));
        hashMap.put("password", preferences.getString("password"));
        return hashMap;
    }
}
