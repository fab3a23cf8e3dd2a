/*
 * Handles the reply to UpActivity's upload. A failure shows the connection-check string. A success
 * parses a status map and shows its msg. The activity closes only when the code equals "1" and
 * stays open for any other code or a missing one.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import com.app.yikeshi.tools.AppUtils;
import com.yikeshi.app.R;

import app.json.ResponseParser2;
import http.ResponseCallback;

import java.util.Map;

/**
 * Result of uploading the ECG images: the message shows, and on code "1" the screen closes.
 */
class UploadCallback extends ResponseCallback {
    final UpActivity activity;

    UploadCallback(UpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        AppUtils.showToast(activity, activity.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Map status = ResponseParser2.parseStatus(content);
        AppUtils.showToast(activity, (String) status.get("msg"));
        if ("1".equals(status.get("code"))) {
            activity.finish();
        }
    }
}
