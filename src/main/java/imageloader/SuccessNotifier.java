/*
 * Runnable that BitmapLoader posts to the main thread to deliver a decoded bitmap: it calls
 * onSuccess, then onFinish, on a callback checked non-null before posting.
 */
package imageloader;

import android.graphics.Bitmap;

class SuccessNotifier implements Runnable {
    private final LoadCallback callback;
    private final Bitmap bitmap;
    final BitmapLoader loader;

    SuccessNotifier(BitmapLoader loader, LoadCallback callback, Bitmap bitmap) {
        this.loader = loader;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.onSuccess(bitmap);
        callback.onFinish();
    }
}
