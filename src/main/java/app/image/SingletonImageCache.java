/*
 * Gives Volley's ImageLoader one shared in-memory bitmap cache keyed by image URL: getInstance
 * builds the single instance on first call, and the loader reads through getBitmap and stores
 * through putBitmap. Entries are evicted least-recently-used once their summed byte sizes pass a
 * quarter of the heap limit.
 */
package app.image;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import android.util.LruCache;

/**
 * 单例模式用于创建一个ImageCache类,其中包含用于缓存图像的LRU缓存
 */
public class SingletonImageCache implements ImageLoader.ImageCache {

    /**
     * 创建内存缓存实例
     */
    private static SingletonImageCache instance = null;

    /**
     * 将缓存对象定义为变量,以便在方法中不用创建新的实例就可以访问它
     */
    private LruCache cache = null;

    /**
     * LRU缓存的构造方法（LRU缓存将在读和写的过程中处理整体缓存）
     */
    private SingletonImageCache() {
        //初始化缓存大小
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 4;
        //创建一个子类,用于用户的自定义大小计算方法
        cache = new BitmapLruCache(this, cacheSize);
    }

    /**
     * 返回一个初始化此类的实例
     *
     * @return 返回ImageCache类的实例
     */
    public static SingletonImageCache getInstance() {
        // Created lazily and then kept for the life of the process, so every caller shares one
        // cache and one byte budget; with a 256 MiB heap limit the budget is 64 MiB, room for
        // sixteen 1024 by 1024 bitmaps.
        if (instance == null) {
            instance = new SingletonImageCache();
        }
        return instance;
    }

    /**
     * 检索在特定URL上找到的图像
     *
     * @param url 线上位图的位置
     * @return 存储在此位置上的位图图像
     */
    @Override
    public Bitmap getBitmap(String url) {
        // LruCache returns null on a miss, which makes the loader fetch the image over the network
        // and later hand it to putBitmap.
        return (Bitmap) cache.get(url);
    }

    /**
     * 将新图像放在之前指定的URL上
     *
     * @param url 新图像的URL
     * @param bitmap 要存储在此位置的新图像
     */
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url , bitmap);
    }
}
