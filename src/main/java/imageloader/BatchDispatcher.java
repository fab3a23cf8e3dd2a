package imageloader;

class BatchDispatcher implements Runnable {
    final ImageLoader2 loader;

    BatchDispatcher(ImageLoader2 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Process all queued up cache hits and misses.
        for (Object batch : loader.batches.values()) {
            ImageLoader2.BatchedRequest request = (ImageLoader2.BatchedRequest)batch;
            for (Object element : request.containers) {
                ImageLoader2.ImageContainer container = (ImageLoader2.ImageContainer)element;
                // If one of the callbacks in the batch is null, skip the
                // delivery of responses for it.
                if (container.callback != null) {
                    if (request.getError() == null) {
                        // Stored so getBitmap returns it after delivery.
                        container.bitmap = request.bitmap;
                        container.callback.onSuccess(container.bitmap);
                    } else {
                        container.callback.onFailure(request.getError());
                    }
                    container.callback.onFinish();
                }

            }
        }
        loader.batches.clear();
        loader.clearTask = null;
    }
}
