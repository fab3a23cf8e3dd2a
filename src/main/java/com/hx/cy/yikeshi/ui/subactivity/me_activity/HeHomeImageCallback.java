/*
 * Sets HeHome's head image from an image load. A loaded bitmap is shown cropped to a circle by
 * ImageUtils.cropCircle, and any failure falls back to the bundled default user picture.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.graphics.Bitmap;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.camera.ImageUtils;

import imageloader.LoadCallback;

class HeHomeImageCallback extends LoadCallback {
	HeHomeImageCallback(HeHome activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onFailure(Exception error) {
		super.onFailure(error);
		activity.head.setImageResource(R.mipmap.me_home_usr_img);
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		super.onSuccess(bitmap);
		activity.head.setImageBitmap(ImageUtils.cropCircle(bitmap));
	}

	final HeHome activity;
}
