/*
 * Dismisses the picker popup, then asks the system gallery to pick from the external image store.
 * The chosen Uri returns to ReleaseActivity's onActivityResult under REQUEST_PICK.
 */
package com.hx.cy.yikeshi.ui.conduct;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picker popup's gallery button: closes the popup and picks an image (REQUEST_PICK).
 */
class PhotoClickListener implements View.OnClickListener {
	final ReleaseActivity.ImagePickerPopup popup;
	final ReleaseActivity activity;

	PhotoClickListener(ReleaseActivity.ImagePickerPopup popup, ReleaseActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, ReleaseActivity.REQUEST_PICK);
	}
}
