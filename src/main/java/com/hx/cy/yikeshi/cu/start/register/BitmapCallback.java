/*
 * Image-load callback that, after the base class handles success, crops the loaded bitmap to a
 * circle and shows it in RgTwoActivity's avatarView.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.graphics.Bitmap;

import com.hx.cy.yikeshi.cu.camera.ImageUtils;

import imageloader.LoadCallback;

class BitmapCallback extends LoadCallback
{
  BitmapCallback(RgTwoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Bitmap bitmap)
  {
    super.onSuccess(bitmap);
    bitmap = ImageUtils.cropCircle(bitmap);
    activity.avatarView.setImageBitmap(bitmap);
  }

  final RgTwoActivity activity;
}
