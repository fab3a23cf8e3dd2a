/*
 * Routes taps on UpActivity's image grid by position. The cell just past the last image path
 * starts a gallery pick for a result. Every other cell opens PhotoActivity with the tapped index
 * in the "ID" extra.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.hx.cy.yikeshi.cu.camera.PhotoActivity;

/**
 * UpActivity's grid: the add cell picks an image from the gallery (request 101), any other cell
 * opens the preview at that image.
 */
class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final UpActivity activity;

    UploadItemClickListener(UpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == activity.imagePaths.size()) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back to UpActivity's onActivityResult under request code 101.
            activity.startActivityForResult(pick, 101);
        } else {
            Intent preview = new Intent(activity, PhotoActivity.class);
            preview.putExtra("ID", position);
            activity.startActivity(preview);
        }
    }
}
