/*
 * Runnable that BitmapLoader posts to the main thread to report a failed load: it calls onFailure
 * with the stored exception, then onFinish.
 */
package imageloader;

class ErrorNotifier implements Runnable {
    private final LoadCallback callback;
    private final Exception error;
    final BitmapLoader loader;

    ErrorNotifier(BitmapLoader loader, LoadCallback callback, Exception error) {
        this.loader = loader;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFailure(error);
        callback.onFinish();
    }
}
