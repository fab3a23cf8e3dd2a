/*
 * Acts as the Volley error listener for DetailsActivity requests: any VolleyError, whatever its
 * cause, only shows the checkingIntetn string as a toast, and the error is neither logged nor
 * inspected.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yikeshi.app.R;

class ErrorResponseListener implements Response.ErrorListener {
    final DetailsActivity detailsActivity;

    ErrorResponseListener(DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        detailsActivity.showToast(detailsActivity.getString(R.string.checkingIntetn));
    }
}
