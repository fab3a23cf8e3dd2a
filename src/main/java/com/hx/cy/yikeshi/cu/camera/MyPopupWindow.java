/*
 * Gets a photo from the camera or the gallery, copies it into photoFile, shows it in a crop view
 * and saves the framed square as a new JPEG. Control runs from onClick through the permission
 * request and openCamera, or through the gallery pick, into onActivityResult, copyToPhotoFile and
 * showCrop. The confirm button then leads to saveCrop. saveCrop stores the file's path with
 * Entirety.setAvatarPath and calls onSelected(0) on Entirety's avatar listener before finishing.
 * The pick and crop panels swap visibility to show which step is active.
 */
package com.hx.cy.yikeshi.cu.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.app.yikeshi.tools.Entirety;
import com.hx.cy.yikeshi.view.ClipImageView;
import com.hx.cy.yikeshi.view.ClipView;
import com.yikeshi.app.R;

import app.util.BitmapUtils;
import app.util.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an avatar: camera, gallery or cancel, then a square crop. The cropped file's path goes to
 * Entirety.setToken and the screen that opened this one hears getUserListener().onSelected(0).
 */
public class MyPopupWindow extends Activity implements View.OnClickListener {
    /**
     * These request codes tell onActivityResult which source answered; REQUEST_CAMERA is also the
     * permission request code.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK = 2;
    private View pickPanel;
    private View cropPanel;
    private ClipImageView clipImage;
    private ClipView clipView;
    /**
     * The MediaStore entry the camera writes into, kept from openCamera until onActivityResult.
     */
    private Uri cameraUri;
    /**
     * The camera's photo and a gallery pick are copied here, so both crop from one file.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_crop);
        pickPanel = findViewById(R.id.popup_pick);
        cropPanel = findViewById(R.id.popup_crop);
        clipImage = (ClipImageView) findViewById(R.id.popup_clip_image);
        clipView = (ClipView) findViewById(R.id.popup_clip_view);
        findViewById(R.id.popup_camera).setOnClickListener(this);
        findViewById(R.id.popup_gallery).setOnClickListener(this);
        findViewById(R.id.popup_cancel).setOnClickListener(this);
        findViewById(R.id.popup_crop_ok).setOnClickListener(this);
        File dir = getExternalFilesDir(null);
        // Falls back to the internal cache when external storage is unavailable; every pick
        // overwrites the same file name.
        photoFile = new File(dir != null ? dir : getCacheDir(), "photo.jpg");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_camera:
                // The manifest declares CAMERA, so from API 23 the camera intent needs it granted;
                // before API 29 the MediaStore entry the camera writes to needs storage access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            : new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {
                    openCamera();
                }
                break;
            case R.id.popup_gallery:
                // ACTION_PICK on the images collection returns the chosen item's content URI in
                // data.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                break;
            case R.id.popup_crop_ok:
                saveCrop();
                break;
            default:
                // Cancel, or any other click, closes the screen without calling the avatar
                // listener.
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied permission stops here, so the camera opens only when everything asked for was
        // granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result, as when the request is interrupted, also leaves the camera closed.
        if (grantResults.length > 0) {
            openCamera();
        }
    }

    /**
     * The camera writes into a new MediaStore entry; a file:// URI is refused from API 24 on.
     */
    private void openCamera() {
        // insert creates an empty entry and returns its URI, which is passed as EXTRA_OUTPUT so
        // the full-size photo is written there.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new ContentValues());
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returns no data, so its URI is the stored cameraUri; a gallery pick supplies
        // its URI in data.
        Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : data != null ? data.getData() : null;
        // Nothing is copied when the user cancelled or no URI came back.
        boolean copied = resultCode == RESULT_OK && uri != null && copyToPhotoFile(uri);
        // Deleted whether or not the shot succeeded, so a cancelled capture leaves no empty entry
        // behind.
        if (requestCode == REQUEST_CAMERA && cameraUri != null) {
            // The entry only carried the photo; the copy in photoFile is what gets cropped.
            getContentResolver().delete(cameraUri, null, null);
        }
        if (copied) {
            showCrop();
        }
    }

    private boolean copyToPhotoFile(Uri uri) {
        try {
            // Reading through the content resolver works for both the camera entry and a gallery
            // item, neither of which need be a plain file.
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(photoFile);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks, overwriting the previous photo.jpg.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the photo, scaled to fit the screen and turned upright, under the square frame.
     */
    private void showCrop() {
        String path = photoFile.getPath();
        // Decoded against the screen size to limit memory; a null bitmap leaves the pick panel
        // showing.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, UiUtils.getScreenWidth(),
                UiUtils.getScreenHeight());
        if (bitmap != null) {
            clipImage.setImageBitmap(BitmapUtils.rotateBitmap(bitmap,
                    BitmapUtils.readRotationDegrees(path)));
            pickPanel.setVisibility(View.GONE);
            cropPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the part of the image inside the frame into a square JPEG. Each crop gets a new
     * name, so a screen that caches images by path shows the new one.
     */
    private void saveCrop() {
        // The output has the frame's size in pixels, e.g. a 600 by 600 frame gives a 600 by 600
        // image.
        Bitmap square = Bitmap.createBitmap(clipView.clipWidth, clipView.clipHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        // Shifting by the frame's top-left corner puts that corner at (0, 0), e.g. with a frame at
        // (60, 300) the view's point (60, 300) lands on the output's first pixel, and whatever
        // lies outside the frame is clipped.
        canvas.translate(-clipView.getTopX(), -clipView.getTopY());
        clipImage.draw(canvas);
        // Saved beside photoFile under a new timestamped name.
        File file = new File(photoFile.getParentFile(), "avatar" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; on a write error the method returns, the screen stays open and
            // no path is recorded.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            return;
        }
        // The path is stored before the listener is told, so the listener can read it through
        // getAvatarPath.
        Entirety app = (Entirety) getApplication();
        app.setAvatarPath(file.getPath());
        app.getAvatarListener().onSelected(0);
        finish();
    }
}
