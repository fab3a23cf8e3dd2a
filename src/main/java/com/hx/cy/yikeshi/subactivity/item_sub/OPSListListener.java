/*
 * Volley listener that casts each response to String, which a StringRequest delivers, and forwards
 * it to handleResponse.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.Response;

class OPSListListener implements Response.Listener {
    final OPSActivity activity;

    OPSListListener(OPSActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(String response) {
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((String)response);
    }
}
