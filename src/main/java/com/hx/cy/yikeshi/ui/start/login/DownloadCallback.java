/*
 * Receives the update download's events for UpDtate_activity. Progress values go through the
 * activity's handler so the bar changes on that handler's thread. A failure closes the dialog and
 * shows a network toast. A success notifies the user, closes the dialog, then posts MSG_INSTALL so
 * UpdateHandler runs the install.
 */
package com.hx.cy.yikeshi.ui.start.login;

import android.os.Message;
import android.util.Log;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;

import http.ResponseCallback;

class DownloadCallback extends ResponseCallback

{
	final UpDtate_activity activity;

	DownloadCallback(UpDtate_activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int response, String reason) {
		super.onFailure(response, reason);
		activity.progressDialog.dismiss();
		AppUtils.showToast(activity, activity.getString(R.string.checkingIntetn));
	}

	@Override
	public void onProgress(long count, long current) {
		super.onProgress(count, current);
		Log.d("cccc", ("count:" + count) + ("current:" + current));
		Message msg = new Message();
		msg.what = UpDtate_activity.MSG_PROGRESS;
		msg.arg1 = (int) current;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(byte data[]) {
		super.onSuccess(data);
		activity.showNotification();
		activity.progressDialog.dismiss();
		activity.handler.sendEmptyMessage(UpDtate_activity.MSG_INSTALL);
	}
}
