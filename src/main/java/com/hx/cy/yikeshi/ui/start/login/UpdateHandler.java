/*
 * Runs on the thread that created it and dispatches the download's messages: MSG_INSTALL calls
 * installApk and MSG_PROGRESS sets the bar to arg1.
 */
package com.hx.cy.yikeshi.ui.start.login;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpDtate_activity activity;

	public UpdateHandler(UpDtate_activity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UpDtate_activity.MSG_INSTALL:
			activity.installApk();
			break;
		case UpDtate_activity.MSG_PROGRESS:
			activity.progressBar.setProgress(msg.arg1);
			break;
		}
	}
}
