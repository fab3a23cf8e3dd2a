package imageloader;

class ErrorNotifier implements Runnable {
    private final LoadCallback callback;
    private final Exception error;
    final BitmapLoader m;

    ErrorNotifier(BitmapLoader m, LoadCallback callback, Exception error) {
        this.m = m;
        this.callback = callback;
        this.error = error;
    }

    /**
     * Posted only with a non-null callback; onFinish always follows onFailure.
     */
    @Override
    public void run() {
        callback.onFailure(error);
        callback.onFinish();
    }
}
