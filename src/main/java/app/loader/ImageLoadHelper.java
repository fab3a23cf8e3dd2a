/*
 * Builds one image request with ImageRequestBuilder and records in wanted the source each view
 * last asked for. It then hands a ViewSetter to BitmapLoader for a file path or to the shared
 * ImageLoader2 for a URL. When the bitmap arrives, ViewSetter checks its own source against
 * wanted, so a view reused for another image keeps the newer one, and it passes every event on to
 * the caller's callback. The loader and CacheConfig.memoryCache are static and created on first
 * use, so all requests share one memory cache.
 */
package app.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import http.HttpClient;
import imageloader.BitmapLoader;
import imageloader.CacheConfig;
import imageloader.ImageLoader2;
import imageloader.LoadCallback;
import imageloader.LruMemoryCache;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads an image URL (through one shared ImageLoader2) or a local file (through BitmapLoader)
 * into an ImageView, then forwards the events to the caller's LoadCallback. Call on the main
 * thread.
 */
public class ImageLoadHelper {

    /**
     * Created lazily by loader() and never replaced, so every URL load goes through this one
     * instance.
     */
    private static ImageLoader2 loader;

    /** The source last asked for each view, so that a late result for a reused view is dropped. */
    private static final Map wanted = new WeakHashMap();

    /**
     * Installs a default LruMemoryCache only when none is set, so a cache configured elsewhere
     * before the first load is kept.
     */
    static ImageLoader2 loader() {
        if (loader == null) {
            if (CacheConfig.memoryCache == null) {
                CacheConfig.memoryCache = new LruMemoryCache();
            }
            loader = new ImageLoader2(new HttpClient(), new CacheConfig());
        }
        return loader;
    }

    /** Describes one load; it may be reused, since load() copies what it needs. */
    public static class ImageRequestBuilder {
        private ImageView view;
        private String url;
        private String path;
        private int width;
        private int height;
        private CacheConfig options;
        private LoadCallback callback;

        public ImageRequestBuilder into(ImageView view) {
            this.view = view;
            return this;
        }

        /**
         * Setting url clears path and path() clears url, so whichever of the two is called last
         * decides the source.
         */
        public ImageRequestBuilder url(String url) {
            this.url = url;
            this.path = null;
            return this;
        }

        public ImageRequestBuilder path(String path) {
            this.path = path;
            this.url = null;
            return this;
        }

        /**
         * A width or height left unset reaches the loader as 0.
         */
        public ImageRequestBuilder width(int width) {
            this.width = width;
            return this;
        }

        public ImageRequestBuilder height(int height) {
            this.height = height;
            return this;
        }

        /** ttlMillis 0 drops the cached copy first. */
        public ImageRequestBuilder options(CacheConfig options) {
            this.options = options;
            return this;
        }

        public ImageRequestBuilder callback(LoadCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * When neither url nor path is set, nothing happens, not even onStart on the callback.
         */
        public void load() {
            String source = path != null ? path : url;
            if (source == null) {
                return;
            }
            // With no view there is no entry in wanted, and ViewSetter only forwards events.
            if (view != null) {
                wanted.put(view, source);
            }
            ViewSetter setter = new ViewSetter(view, source, callback);
            // Called even for a path load, so the shared loader and memory cache exist after any
            // load.
            ImageLoader2 imageLoader = loader();
            // File loads skip the cache eviction below and never look at options.
            if (path != null) {
                new BitmapLoader().load(path, width, height, setter);
                return;
            }
            // Evicting first means the memory cache cannot answer this URL, so the image is
            // fetched again; a just-changed avatar at an unchanged URL needs this.
            if (options != null && options.ttlMillis == 0) {
                CacheConfig.memoryCache.remove(url);
            }
            imageLoader.load(url, width, height, setter);
        }
    }

    /** Sets the bitmap on the view (if the view still wants this source), then forwards. */
    static class ViewSetter extends LoadCallback {
        private final ImageView view;
        private final String source;
        private final LoadCallback next;

        ViewSetter(ImageView view, String source, LoadCallback next) {
            this.view = view;
            this.source = source;
            this.next = next;
        }

        @Override
        public void onStart() {
            if (next != null) {
                next.onStart();
            }
        }

        @Override
        public void onLoading() {
            if (next != null) {
                next.onLoading();
            }
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            // Example: the view asked for A, then B; when A arrives late, wanted holds B, so A is
            // not set, but the caller still hears onSuccess.
            if (view != null && source.equals(wanted.get(view))) {
                view.setImageBitmap(bitmap);
            }
            if (next != null) {
                next.onSuccess(bitmap);
            }
        }

        @Override
        public void onFailure(Exception error) {
            // A failure leaves the view's current image untouched.
            if (next != null) {
                next.onFailure(error);
            }
        }

        @Override
        public void onFinish() {
            if (next != null) {
                next.onFinish();
            }
        }
    }
}
