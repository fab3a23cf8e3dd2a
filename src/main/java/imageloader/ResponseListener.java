/*
 * Passes the network outcome for one URL back to ImageLoader2, which uses the URL as both the
 * cache key and the pending-request key.
 */
package imageloader;

import android.graphics.Bitmap;

import network.RequestError;
import http.ResponseCallback;

class ResponseListener extends ResponseCallback {
    final ImageLoader2 loader;
    private final String url;

    ResponseListener(ImageLoader2 loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void onFailure(int statusCode, String message) {
        super.onFailure(statusCode, message);
        // Only the message reaches the loader; the status code is dropped.
        loader.onRequestError(url, new RequestError(message));
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        super.onSuccess(bitmap);
        loader.onBitmapLoaded(url, bitmap);
    }

}
