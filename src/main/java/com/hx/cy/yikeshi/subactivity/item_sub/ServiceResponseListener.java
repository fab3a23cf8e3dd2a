/*
 * Volley listener that parses user statistics from the reply and replaces Serviceing.resultMap
 * with them; an empty parse keeps the previous values instead of wiping them.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.Response;

import app.json.ResponseParser2;

import java.util.Map;

class ServiceResponseListener implements Response.Listener {
    final Serviceing serviceing;

    ServiceResponseListener(Serviceing serviceing) {
        this.serviceing = serviceing;
    }

    public void handleResponse(String response) {
        Map map = ResponseParser2.parseUserStats(response);
        if (map.size() != 0) {
            serviceing.resultMap.clear();
            serviceing.resultMap.putAll(map);
        }
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((String)response);
    }
}
