/*
 * Resolves an image Uri to a readable file path, trying three ways in order. A file Uri gives its
 * own path. Otherwise the MediaStore DATA column is used when that file can be read now. Failing
 * both, the stream is copied into the app's cache folder. Any read or write failure during the
 * copy yields null.
 */
package com.hx.cy.yikeshi.cu.dynamic;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import util.IoUtils;

/**
 * Turns a picked image's Uri into a file path.
 */
public class FileUtils {

    /**
     * A file Uri gives its path; a content Uri its MediaStore file, or else a copy of its data in
     * the cache folder. Null when the data cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A query with no projection returns every column, so DATA can be missing (index -1) for
        // providers other than the media store; that case falls through to the copy.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.moveToFirst()) {
                    String path = cursor.getString(column);
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The timestamp gives each copy a new name, so repeated picks do not overwrite earlier
            // copies.
            File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(copy);
            out.write(IoUtils.readBytes(in));
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            IoUtils.closeAll(in, out);
        }
    }
}
