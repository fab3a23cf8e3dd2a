/*
 * Volley error callback for TrainDetails requests: it shows the network-check string as a toast
 * and logs the error under the tag play, with no retry or change of state.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;

class DetailsErrorListener implements Response.ErrorListener {
    final TrainDetails details;

    DetailsErrorListener(TrainDetails details) {
        this.details = details;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.showToast(details, details.getString(R.string.checkingIntetn));
        Log.d("play", "volleyError:" + error);
    }
}
