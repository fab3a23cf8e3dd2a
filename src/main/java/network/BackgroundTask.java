/*
 * Wraps doInBackground in a Runnable submitted to a fixed pool of four threads; further tasks wait
 * in the pool's queue.
 */
package network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A task whose doInBackground runs on a small pool of daemon threads shared by all tasks (and by
 * http.HttpClient). onPreExecute runs first, on the calling thread.
 */
public abstract class BackgroundTask {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "background-task");
            // Daemon threads do not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    protected void onPreExecute() {
    }

    protected abstract Object doInBackground(Object... params);

    public final void execute() {
        onPreExecute();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                // The result is discarded; subclasses must post their own results, as HttpClient's
                // Call does. Each execute submits the work again.
                doInBackground((Object[])new Void[0]);
            }
        });
    }
}
