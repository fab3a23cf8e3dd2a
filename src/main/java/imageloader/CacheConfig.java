package imageloader;

import imageloader.ImageLoader2.MemoryCache;

import util.LogUtil;

/**
 * Config that can be changed, apply to all future request
 */
public final class CacheConfig {

    public static boolean debugEnabled = LogUtil.debug;

    public int ttlMillis = 24 * 60 * 1000;

    /**
     * ImageLoader2 reads this once, at construction, as its batch delivery delay.
     */
    public long delayMillis = 0;

    public static MemoryCache memoryCache;

}
