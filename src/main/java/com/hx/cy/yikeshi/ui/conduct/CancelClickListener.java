/*
 * Dismisses the picker popup and does nothing else, so no image is picked and the activity is left
 * unchanged.
 */
package com.hx.cy.yikeshi.ui.conduct;

import android.view.View;

/**
 * Picker popup's cancel button.
 */
class CancelClickListener implements View.OnClickListener {
	final ReleaseActivity.ImagePickerPopup popup;
	final ReleaseActivity activity;

	CancelClickListener(ReleaseActivity.ImagePickerPopup popup, ReleaseActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
