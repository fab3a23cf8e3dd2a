package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import network.BackgroundTask;
import util.IoUtils;

import java.io.FileInputStream;

/**
 * Loads a local file as a bitmap on a background task, caches it under the file path and posts
 * callbacks to the main thread. currentKey holds the path last asked for; each task carries its own
 * path, which it reads and caches under.
 */
public class BitmapLoader {

    private String currentKey;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 计算压缩比例,通过分辨率来提前判断是否要压缩
     *
     * @param srcWidth 原始宽度
     * @param srcHeight 原始高度
     * @param wantedWidth 请求宽度
     * @param wantedHeight 请求高度
     */
    static int computeInSampleSize(int srcWidth, int srcHeight, int wantedWidth, int wantedHeight) {
        // Returns the largest power of two not above the smaller source-to-target ratio. Example:
        // 1000x800 into 300x300 gives ratios 3.33 and 2.67, so 2. Ratios below 2 give 1.
        final double widthRatio = (double)srcWidth / wantedWidth;
        final double heightRatio = (double)srcHeight / wantedHeight;
        final double ratio = Math.min(widthRatio, heightRatio);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int)n;
    }

    private Bitmap decodeBytes(String key, byte[] data, int wantedWidth, int wantedHeight,
            final LoadCallback callback) {

        Bitmap bitmap = null;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // With no positive bound, the file is decoded at full size.
        if (wantedWidth <= 0 && wantedHeight <= 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // First decode with inJustDecodeBounds=true to check dimensions
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // compute target bounds
            final int srcHeight = decodeOptions.outHeight;
            final int srcWidth = decodeOptions.outWidth;
            // The height call swaps the arguments. Example: a 2000x1000 source with wanted 500x500
            // gives a 500x250 target, keeping the 2:1 aspect.
            int targetWidth = computeTargetSize(wantedWidth, wantedHeight, srcWidth, srcHeight);
            int targetHeight = computeTargetSize(wantedHeight, wantedWidth, srcHeight, srcWidth);

            decodeOptions.inJustDecodeBounds = false;

            // Decode to the nearest power of 2.
            decodeOptions.inSampleSize = computeInSampleSize(srcWidth, srcHeight, targetWidth,
                    targetHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // Check to see it the decoding was successful
            if (tempBitmap != null) {
                // Rescale
                if (tempBitmap.getWidth() > targetWidth || tempBitmap.getHeight() > targetHeight) {
                    bitmap = Bitmap.createScaledBitmap(tempBitmap, targetWidth, targetHeight, true);
                    tempBitmap.recycle();
                } else {
                    bitmap = tempBitmap;
                }
            }
        }

        // 通知
        if (bitmap == null) {
            // A null decode result is reported as a failure, and nothing is cached.
            deliverError(callback, new RuntimeException("bitmap create error"));
        } else {
            // The bitmap is cached before delivery, even when no callback was given.
            CacheConfig.memoryCache.put(key, bitmap);
            deliverBitmap(callback, bitmap);
        }

        return bitmap;
    }

    private void deliverBitmap(final LoadCallback callback, Bitmap bitmap) {
        // Deliver the result
        if (callback != null) {
            // Callbacks run on the main looper. With a null callback nothing is posted.
            mainHandler.post(new SuccessNotifier(this, callback, bitmap));
        }
    }

    private void deliverError(final LoadCallback callback, Exception exception) {
        // Deliver the result
        if (callback != null) {
            mainHandler.post(new ErrorNotifier(this, callback, exception));
        }
    }

    /**
     * Returns the primary side (the width, or the height when called swapped) that fits the wanted
     * box at the source aspect ratio. A zero wanted primary side is derived from the secondary
     * ratio, and both zero keep the source side.
     */
    private int computeTargetSize(int wantedPrimary, int wantedSecondary, int srcPrimary,
            int srcSecondary) {
        int targetSize = wantedPrimary;
        // Without bounds keep the source size, otherwise fit to the source aspect ratio
        if (wantedPrimary == 0 && wantedSecondary == 0) {
            targetSize = srcPrimary;
        } else if (wantedPrimary == 0) {
            double ratio = (double)wantedSecondary / (double)srcSecondary;
            targetSize = (int)(ratio * srcPrimary);
        } else if (wantedSecondary != 0) {
            double ratio = (double)srcSecondary / (double)srcPrimary;
            double scaled = wantedPrimary * ratio;
            if (scaled > wantedSecondary) {
                targetSize = (int)(wantedSecondary / ratio);
            }
        }
        return targetSize;
    }

    private byte[] readFileBytes(String key, int wantedWidth, int wantedHeight,
            LoadCallback callback) {
        FileInputStream inputStream = null;
        byte[] data = null;
        // The outer catch reports failures to open the file, the inner one failures while reading
        // or decoding. The stream is closed in every case.
        try {
            inputStream = new FileInputStream(key);
            data = null;
            try {
                if (inputStream != null) {
                    data = IoUtils.readBytes(inputStream);
                }

                decodeBytes(key, data, wantedWidth, wantedHeight, callback);
            } catch (Exception exception) {
                deliverError(callback, exception);
            }
        } catch (Exception e) {
            deliverError(callback, e);
        } finally {
            IoUtils.closeAll(inputStream);
        }
        // Returns the bytes read, or null when the file could not be opened.
        return data;
    }

    public void load(final String key, int wantedWidth, int wantedHeight,
            final LoadCallback callback) {
        currentKey = key;

        FileLoadTask task = new FileLoadTask(key, wantedWidth, wantedHeight, callback);
        task.execute();
    }

    class FileLoadTask extends BackgroundTask {
        private final String key;
        private final int reqHeight;
        private final int reqWidth;
        private final LoadCallback callback;

        public FileLoadTask(String key, int reqWidth, int reqHeight, LoadCallback callback) {
            this.key = key;
            this.reqHeight = reqHeight;
            this.reqWidth = reqWidth;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return loadBytes((Void[])params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onStart fires from onPreExecute, ahead of the background read.
            if (this.callback != null) {
                this.callback.onStart();
            }
        }

        protected byte[] loadBytes(Void... params) {
            // Reads the key that was passed to load, even if a later load changed currentKey.
            return readFileBytes(key, reqWidth, reqHeight, callback);
        }
    }
}
