/*
 * Dismisses the picker popup before calling ReleaseActivity.openCamera, so the popup is already
 * gone when the camera opens.
 */
package com.hx.cy.yikeshi.ui.conduct;

import android.view.View;

/**
 * Picker popup's camera button: closes the popup and takes a photo.
 */
class CameraClickListener implements View.OnClickListener {
	final ReleaseActivity.ImagePickerPopup popup;
	final ReleaseActivity activity;

	CameraClickListener(ReleaseActivity.ImagePickerPopup popup, ReleaseActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		activity.openCamera();
	}
}
