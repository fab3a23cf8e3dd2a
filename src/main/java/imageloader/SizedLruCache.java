/*
 * Weighs each cached bitmap by its pixel memory in bytes, so the maxSize passed to LruCache is a
 * byte budget.
 */
package imageloader;

import android.graphics.Bitmap;

import android.os.Build;
import android.util.LruCache;

/**
 * 动态监控内存占用
 *
 */
class SizedLruCache extends LruCache {
    final LruMemoryCache owner;

    SizedLruCache(LruMemoryCache owner, int maxSize) {
        super(maxSize);

        this.owner = owner;
    }

    @Override
    protected int sizeOf(Object k, Object v) {
        return bitmapSize((String)k, (Bitmap)v);
    }

    protected int bitmapSize(final String key, final Bitmap bitmap) {
        super.sizeOf(key, bitmap);

        // getByteCount is available from API 12; older devices use row bytes times height, for
        // example 400 x 100 = 40,000 for a 100x100 ARGB_8888 bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

    }

}
