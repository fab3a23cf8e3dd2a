/*
 * Decodes bitmaps from resources, streams, files and byte arrays, scaled down to fit a maximum
 * width and height. Each sampled path first decodes only the bounds. computeSampleOptions then
 * turns those bounds into an inSampleSize on the same options object, and a second decode reads
 * the pixels. A zero maximum on either side asks for a full-size decode instead, and an
 * OutOfMemoryError there falls through to the sampled path.
 */
package imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import util.IoUtils;

public class BitmapDecoder {

    /**
     * The raw resource stream is closed in the finally block whether or not decoding succeeds; no
     * padding rectangle is requested.
     */
    static public Bitmap decodeResource(Resources res, int id, int maxWidth, int maxHeight) {
        InputStream is = res.openRawResource(id);
        try {
            return decodeStream(is, null, maxWidth, maxHeight);
        } finally {
            IoUtils.closeAll(is);
        }
    }

    /**
     * Reads the whole stream into memory and passes the bytes to decodeByteArray, which runs both
     * decode passes over the same array.
     */
    static public Bitmap decodeStream(InputStream is, int maxWidth, int maxHeight) {
        if (maxHeight == 0 || maxWidth == 0) {
            try {
                return BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                // ignore
            }
        }

        byte[] data = IoUtils.readBytes(is);
        return decodeByteArray(data, 0, data.length, maxWidth, maxHeight);
    }

    static public Bitmap decodeStream(InputStream is, Rect outPadding, int maxWidth, int maxHeight) {
        if (maxHeight == 0 || maxWidth == 0) {
            try {
                return BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                // ignore
            }
        }

        // The bounds pass consumes what it reads: the stream is buffered so the pixel pass can read
        // the data again from the start.
        ByteArrayInputStream data = new ByteArrayInputStream(IoUtils.readBytes(is));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The same options object is reused for the pixel pass, so inPurgeable set here also
        // applies to the second decode.
        options.inPurgeable = true;
        BitmapFactory.decodeStream(data, outPadding, options);

        options = computeSampleOptions(options, maxWidth, maxHeight);
        data.reset();
        return BitmapFactory.decodeStream(data, outPadding, options);
    }

    static public Bitmap decodeFile(String file, int maxWidth, int maxHeight) {
        if (maxHeight == 0 || maxWidth == 0) {
            try {
                return BitmapFactory.decodeFile(file);
            } catch (OutOfMemoryError e) {
                // ignore
            }
        }

        // The file is opened twice by path, once for bounds and once for pixels; inPurgeable is
        // not set on this path.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        options = computeSampleOptions(options, maxWidth, maxHeight);
        return BitmapFactory.decodeFile(file, options);
    }

    // 压缩的比例,尽量小于当前图片尺寸
    static public Bitmap decodeByteArray(byte[] data, int offset, int length, int maxWidth,
            int maxHeight) {
        if (maxHeight == 0 || maxWidth == 0) {
            try {
                return BitmapFactory.decodeByteArray(data, offset, length);
            } catch (OutOfMemoryError e) {
                // ignore
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);

        options = computeSampleOptions(options, maxWidth, maxHeight);
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }

    /**
     * 注意：options会被修改inSampleSize
     */
    static public BitmapFactory.Options computeSampleOptions(BitmapFactory.Options options,
            int maxWidth, int maxHeight) {

        // Requires outWidth and outHeight filled by an earlier inJustDecodeBounds pass.
        int height = options.outHeight;
        int width = options.outWidth;
        int w, h, sampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            h = Math.round((float)height / maxHeight);
            w = Math.round((float)width / maxWidth);
            // Takes the smaller rounded ratio, so the side that needs less shrinking decides.
            // Example: 1600x1200 into 400x400 gives h 3 and w 4, so 3; 1000x300 into 500x500 gives
            // h 1 and w 2, so 1.
            sampleSize = h < w ? h : w;
        }

        options.inSampleSize = sampleSize;
        // Clears inJustDecodeBounds so the caller's next decode returns pixels rather than only
        // bounds.
        options.inJustDecodeBounds = false;
        return options;
    }

}
