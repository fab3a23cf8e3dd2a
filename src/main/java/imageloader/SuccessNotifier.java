package imageloader;

import android.graphics.Bitmap;

class SuccessNotifier implements Runnable {
    private final LoadCallback callback;
    private final Bitmap bitmap;
    final BitmapLoader m;

    SuccessNotifier(BitmapLoader m, LoadCallback callback, Bitmap b) {
        this.m = m;
        this.callback = callback;
        this.bitmap = b;
    }

    /**
     * Posted only with a non-null callback; onFinish always follows onSuccess.
     */
    @Override
    public void run() {
        callback.onSuccess(bitmap);
        callback.onFinish();
    }
}
