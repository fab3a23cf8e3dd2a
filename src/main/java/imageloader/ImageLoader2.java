package imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import http.HttpClient;
import network.Request;
import network.RequestError;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Fetches remote images and shares one network request among all loads of the same URL. Results
 * are delivered in batches after a delay. The bookkeeping uses plain HashMaps, and load and
 * isCached throw when called off the main thread.
 */
public class ImageLoader2 {

    private final HttpClient requestQueue;
    private final MemoryCache memoryCache;

    /**
     * HashMap of Cache keys -> BatchedRequest used to track in-flight
     * requests so that we can coalesce multiple requests to the same URL into a
     * single network request.
     */
    private final HashMap pendingRequests = new HashMap();

    /** HashMap of the currently pending responses (waiting in the delay queue). */
    final HashMap batches = new HashMap();

    /** Handler to the main thread. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runnable for in-flight response delivery. */
    Runnable clearTask;

    private final long cacheDelayMillis;

    public ImageLoader2(HttpClient requestQueue, CacheConfig config) {
        this.requestQueue = requestQueue;
        // The static cache from CacheConfig is captured here, so it must be set before
        // construction. load calls it unconditionally.
        this.memoryCache = CacheConfig.memoryCache;
        // The delay is read once; later changes to the config do not reach this loader.
        this.cacheDelayMillis = config.delayMillis;
    }

    private void checkMainThread() {
        // If we are not on the main thread...
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    private void scheduleBatch(String cacheKey, BatchedRequest request) {
        // A later result for the same URL replaces the earlier batch entry.
        batches.put(cacheKey, request);

        // Only one dispatcher is pending at a time, and every result arriving before it runs joins
        // that delivery. BatchDispatcher resets clearTask.
        if (clearTask == null) {
            clearTask = new BatchDispatcher(this);
            // Post the runnable.
            mainHandler.postDelayed(clearTask, cacheDelayMillis);
        }
    }

    /**
     * Issues a bitmap request with the given URL if that image is not available
     * in the cache, and returns a bitmap container that contains all of the
     * data relating to the request.
     *
     * @param requestUrl The url of the remote image
     * @param maxWidth The maximum width to return.
     * @param maxHeight The maximum height to return.
     * @param imageListener callback notified about the progress of the load
     * @return A container object that contains all the properties of the
     *         request, as well as the currently available image (null if
     *         remote is not loaded)
     */
    public ImageContainer load(final String requestUrl, int maxWidth, int maxHeight,
            final LoadCallback imageListener) {
        // Only callable from the main thread
        checkMainThread();

        // imageListener must be non-null. onStart fires before the cache lookup.
        imageListener.onStart();

        // 先看看有没有
        Bitmap bitmap = memoryCache.get(requestUrl);
        ImageContainer container;
        // On a hit, the callbacks run synchronously before load returns. The container has no
        // listener, so cancelRequest does nothing for it.
        if (bitmap != null) {
            // Return the cached bitmap.
            container = new ImageContainer(bitmap, requestUrl, null);
            imageListener.onSuccess(bitmap);
            imageListener.onFinish();
        } else {
            // The bitmap did not exist in the cache, fetch it!
            imageListener.onLoading();

            container = new ImageContainer(null, requestUrl, imageListener);

            // Check to see if a request is already in-flight.
            BatchedRequest request = (BatchedRequest)pendingRequests.get(requestUrl);
            // A duplicate load joins the in-flight request. Its maxWidth and maxHeight are ignored
            // in favour of the first request's.
            if (request != null) {
                // If it is, add this request to the list of listeners.
                request.addContainer(container);
            } else {
                // 没有请求，需要新发出网络请求
                Request newRequest = createRequest(requestUrl, maxWidth, maxHeight);
                newRequest.setRetryPolicy(requestQueue.getRetryPolicy());

                requestQueue.add(newRequest); // 加入队列

                // Start the request and add its BatchedRequest
                // container to the pending requests.
                pendingRequests.put(requestUrl, new BatchedRequest(newRequest, container));
            }
        }
        return container;
    }

    protected Request createRequest(String requestUrl, int maxWidth, int maxHeight) {
        // 创建请求对象
        return new ImageRequest(requestUrl, maxWidth, maxHeight,
                new ResponseListener(this, requestUrl));
    }

    /**
     * Handler for when an image was successfully loaded.
     *
     * @param cacheKey The cache key that is associated with the image request.
     * @param response The bitmap container for the image that was just loaded.
     */
    protected void onBitmapLoaded(String cacheKey, Bitmap response) {
        // Update the cache.
        memoryCache.put(cacheKey, response);

        // Remove the request from the list of in-flight requests.
        BatchedRequest request = (BatchedRequest)this.pendingRequests.remove(cacheKey);
        if (request != null) {
            // Update the request and notify listeners of the new response.
            request.bitmap = response;
            // Once moved from pendingRequests to batches, a new load for this URL no longer joins
            // it. cancelRequest then finds it in batches.
            scheduleBatch(cacheKey, request);
        }
    }

    /**
     * Handler for when an image failed to load.
     *
     * @param cacheKey The cache key that is associated with the image request.
     */
    protected void onRequestError(String cacheKey, RequestError error) {
        // Remove the request from the list of in-flight requests.
        BatchedRequest request = (BatchedRequest)this.pendingRequests.remove(cacheKey);
        if (request != null) {
            // The bitmap stays null; the dispatcher checks the error first.
            request.setError(error);
            scheduleBatch(cacheKey, request);
        }
    }

    public boolean isCached(String requestUrl) {
        checkMainThread();
        return memoryCache.get(requestUrl) != null;
    }

    /**
     * Cancels the pending requests for the given URL.
     */
    public void cancel(String requestUrl) {
        requestQueue.cancelAll(requestUrl);
    }

    /**
     * Wrapper class used to map a Request, the set of active
     * ImageContainers, and the most-recently-received response for the
     * request.
     */
    class BatchedRequest {
        /** The request being tracked */
        private final Request request;

        /** The result of the request being tracked by this item */
        Bitmap bitmap;

        /**
         * A non-null error marks the batch as failed, regardless of bitmap.
         */
        private RequestError error;

        /** List of all of the active ImageContainers that are interested in the request */
        final LinkedList containers = new LinkedList();

        /**
         * Constructs a new BatchedRequest object
         *
         * @param request The request being tracked
         * @param container The ImageContainer of the person who initiated the request.
         */
        public BatchedRequest(Request request, ImageContainer container) {
            this.request = request;
            containers.add(container);
        }

        /**
         * Returns the error being tracked by this item
         */
        public RequestError getError() {
            return error;
        }

        public void addContainer(ImageContainer container) {
            containers.add(container);
        }

        public void setError(RequestError error) {
            this.error = error;
        }

        /**
         * Removes the container from the list of those interested in the
         * request.
         *
         * @return True if the request was canceled.
         */
        public boolean removeContainer(ImageContainer container) {
            // Removing the last container cancels the network request and returns true.
            containers.remove(container);
            if (containers.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }
    }

    /**
     * Container object for all of the data surrounding an image request.
     */
    public class ImageContainer {

        final LoadCallback callback;

        Bitmap bitmap;

        /** The cache key that was associated with the request */
        private final String requestUrl;

        /**
         * Constructs an ImageContainer object.
         *
         * @param bitmap The final bitmap (if it exists).
         * @param requestUrl The requested URL for this container.
         * @param listener The listener to the request source.
         */
        public ImageContainer(Bitmap bitmap, String requestUrl, LoadCallback listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.callback = listener;
        }

        /**
         * Releases interest in the in-flight request (and cancels it if no one
         * else is listening).
         */
        @SuppressWarnings("unchecked")
        public void cancelRequest() {
            // Only cache-hit containers have no listener, and they hold no request.
            if (callback == null) {
                return;
            }

            // The request is either still in flight or finished and waiting in batches for the
            // delayed delivery.
            BatchedRequest request = (BatchedRequest)pendingRequests.get(requestUrl);
            if (request != null) {
                boolean canceled = request.removeContainer(this);
                if (canceled) {
                    pendingRequests.remove(requestUrl);
                }
            } else {
                // Check to see if it is past the delay hasn't been sent back to
                // listeners yet.
                request = (BatchedRequest)batches.get(requestUrl);
                if (request != null) {
                    request.removeContainer(this);
                    // Dropping the emptied batch skips its delivery entirely.
                    if (request.containers.size() == 0) {
                        batches.remove(requestUrl);
                    }
                }
            }
        }

        /**
         * Returns the bitmap associated with the request URL if it has been
         * loaded, null otherwise.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Returns the requested URL for this container.
         */
        public String getRequestUrl() {
            return requestUrl;
        }
    }

    /**
     * Keys are request URLs here and file paths in BitmapLoader. get must return null on a miss,
     * since load and isCached test for it.
     */
    public static interface MemoryCache {
        public void clear();

        public void remove(String key);

        public void put(String key, Bitmap bitmap);

        public Bitmap get(String key);
    }
}
