/*
 * Volley error callback for the Serviceing screen that shows the network-check string in a
 * ToastUtil toast; nothing else on the screen changes on failure.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

class ServiceErrorListener implements Response.ErrorListener {
    final Serviceing serviceing;

    ServiceErrorListener(Serviceing serviceing) {
        this.serviceing = serviceing;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.makeText(serviceing, serviceing.getString(R.string.checkingIntetn), 50)
                .show();
    }
}
