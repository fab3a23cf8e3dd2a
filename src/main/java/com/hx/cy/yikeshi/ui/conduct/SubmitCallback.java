/*
 * Handles the publish reply for ReleaseActivity, and both paths close the shared loading dialog
 * first. The canSubmit flag is set back to true on failure and on any code other than "1", so the
 * form can be sent again. On code "1" the flag is left alone while the temp images are deleted,
 * the form is cleared and the screen finishes.
 */
package com.hx.cy.yikeshi.ui.conduct;

import com.app.yikeshi.tools.AppUtils;
import com.hx.cy.yikeshi.view.LoadingDialog;
import com.yikeshi.app.R;

import app.json.ResponseParser2;
import http.ResponseCallback;

import java.util.Map;

/**
 * Result of publishing a post: on code "1" the form and its image files are cleared and the screen
 * closes; otherwise the message shows and the post may be sent again.
 */
class SubmitCallback extends ResponseCallback {
	final ReleaseActivity activity;

	SubmitCallback(ReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String msg) {
		super.onFailure(code, msg);
		LoadingDialog.dismissLoading();
		activity.canSubmit = true;
		AppUtils.showToast(activity, activity.getString(R.string.checkingIntetn));
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		LoadingDialog.dismissLoading();
		Map status = ResponseParser2.parseStatus(content);
		AppUtils.showToast(activity, (String) status.get("msg"));
		if ("1".equals(status.get("code"))) {
			activity.deleteTempImages();
			activity.clearForm();
			activity.finish();
		} else {
			activity.canSubmit = true;
		}
	}
}
