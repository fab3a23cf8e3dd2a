/*
 * Makes the image cache weigh each entry by its bitmap's byte size rather than counting entries,
 * so the limit passed to the constructor is a byte budget.
 */
package app.image;

import android.graphics.Bitmap;

import android.util.LruCache;

/**
 * 提供sizeOf方法使缓存以特定的方式衡量大小
 */
class BitmapLruCache extends LruCache {

    final SingletonImageCache owner;

    BitmapLruCache(SingletonImageCache owner, int sizeLimit) {
        super(sizeLimit);
        this.owner = owner;
    }

    /**
     * 测量特定图像在内存中占用的大小
     */
    protected int bitmapSize(String key, Bitmap bitmap) {
        //每个像素占用4字节（ARGB,每个通道占一个字节）
        int pixels = bitmap.getHeight() * bitmap.getWidth();
        // A 100 by 50 bitmap gives 5000 pixels and so counts as 20000 bytes against the limit.
        int byteSize = pixels * 4;

        return byteSize;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSize((String)key, (Bitmap)value);
    }
}
