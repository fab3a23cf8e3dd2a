/*
 * Cancel button of the download dialog: it closes the dialog, marks the activity cancelled and
 * asks its downloader to cancel requests for downloadUrl.
 */
package com.hx.cy.yikeshi.ui.start.login;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final UpDtate_activity activity;

	UpdateCancelListener(UpDtate_activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.cancelled = true;
		activity.downloader.cancelAll(activity.downloadUrl);
	}
}
