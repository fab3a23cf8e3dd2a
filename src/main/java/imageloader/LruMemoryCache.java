/*
 * Bitmap memory cache backed by an LruCache whose entries SizedLruCache weighs in bytes, so the
 * limit is a byte count.
 */
package imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import android.util.LruCache;
import imageloader.ImageLoader2.MemoryCache;

public final class LruMemoryCache implements MemoryCache {

    private int maxSize = 0;

    /**
     * in memory cache
     */
    private LruCache lruCache;

    public LruMemoryCache() {
        // 获取当前分配给ui的内存大小
        createCache((int)Runtime.getRuntime().maxMemory() / 8);
    }

    public LruMemoryCache(int maxSize) {
        createCache(maxSize);
    }

    @SuppressLint("NewApi")
    private void createCache(int maxSize) {
        this.maxSize = maxSize;
        lruCache = new SizedLruCache(this, maxSize);
    }

    @Override
    public void clear() {
        // Replaces the cache with a new empty one that has the same limit.
        createCache(this.maxSize);
    }

    @Override
    public void remove(String key) {
        lruCache.remove(key);
    }

    @Override
    public void put(final String key, final Bitmap bitmap) {
        // The first bitmap stored for a key is kept, and later puts for that key are ignored.
        if (get(key) == null) {
            lruCache.put(key, bitmap);
        }
    }

    // 先取数据,之后更新时间
    @Override
    public Bitmap get(String key) {
        return (Bitmap)lruCache.get(key);
    }

}
