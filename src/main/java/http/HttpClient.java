/*
 * Each public entry point builds a Call, which registers itself in the shared calls list, posts
 * onStart, and runs doInBackground on the BackgroundTask pool. The worker reads the cache or
 * fetches with retries, then posts the Call itself to the main thread. There, run removes the Call
 * from calls and dispatches to either the ResponseCallback or the network.Request. Because run
 * only acts when that removal succeeds, each call delivers at most once even if both the worker
 * and cancelAll post it. 2xx replies of calls made with caching on are stored and reused without a
 * request.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import network.BackgroundTask;
import network.NetworkResponse;
import network.Request;
import network.RequestError;
import network.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP client over HttpURLConnection: form or multipart POST, download to a file, and the request
 * queue of imageloader. Calls run on the BackgroundTask pool; callbacks reach the main thread. The
 * in-flight calls and the response cache are shared by all instances, so a fresh instance can
 * cancel or clear what others started. A cancelled call reports nothing, except that a queued
 * network.Request cancelled through cancelAll fails, so that its loader forgets it.
 */
public class HttpClient {

    /**
     * Calls started and not yet delivered; every access is synchronized on this list.
     */
    private static final List calls = new ArrayList();
    /**
     * NetworkResponse by cache key; filled only for 2xx replies of calls with caching on and no
     * file parts, and emptied only by clearCache.
     */
    private static final Map cache = Collections.synchronizedMap(new HashMap());

    private final RequestConfig config;

    public HttpClient() {
        this(new RequestConfig());
    }

    public HttpClient(RequestConfig config) {
        this.config = config;
    }

    public void post(String url, RequestParams params, boolean cache, ResponseCallback callback) {
        // Method 1 is POST; fetch posts for any method other than 0.
        new Call(url, 1, params, cache, callback, config.retryCount, null, null).start();
    }

    /** GETs url into filePath (parent folders are made), reporting progress in percent. */
    public void download(String filePath, String url, ResponseCallback callback) {
        new Call(url, 0, null, false, callback, config.retryCount, new File(filePath), null).start();
    }

    public void add(Request request) {
        RequestConfig policy = request.getRetryPolicy();
        // The request's own config, when set, decides the retry count instead of this client's.
        new Call(request.getUrl(), request.getMethod(), null, false, null,
                (policy == null ? config : policy).retryCount, null, request).start();
    }

    public RequestConfig getRetryPolicy() {
        return config;
    }

    public void cancelAll() {
        cancelAll(null);
    }

    /** Cancels the calls in flight to url (all calls when url is null). */
    public void cancelAll(String url) {
        List canceled = new ArrayList();
        synchronized (calls) {
            for (Iterator it = calls.iterator(); it.hasNext();) {
                Call call = (Call)it.next();
                // A null url matches everything; otherwise the match is on the exact string the
                // call was made with.
                if (url == null || url.equals(call.url)) {
                    call.canceled = true;
                    // Queued requests stay listed and their run is posted so the loader receives a
                    // canceled error; plain calls leave the list at once, so a reply already
                    // posted finds nothing in run and is dropped.
                    if (call.request != null) {
                        canceled.add(call);
                    } else {
                        it.remove();
                    }
                }
            }
        }
        // Run is posted after the loop because it removes from calls, which would disturb the
        // iteration if it ran inline inside it.
        for (int i = 0; i < canceled.size(); i++) {
            onMain((Runnable)canceled.get(i));
        }
    }

    public void release() {
        cancelAll();
        clearCache();
    }

    public void clearCache() {
        cache.clear();
    }

    static void onMain(Runnable task) {
        // On the main thread the task runs immediately, so the onStart of a call started there
        // fires before start returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * Builds and sends one call; setMethod(0) is a GET with the params in the query. showLoading
     * is accepted but shows nothing: the callbacks drive LoadingDialog themselves.
     */
    public static class Builder {
        private int method = 1;
        private boolean cache;
        private String url;
        private RequestParams params;
        private ResponseCallback callback;

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder shouldCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder showLoading(boolean show) {
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(RequestParams params) {
            this.params = params;
            return this;
        }

        public Builder callback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public void send() {
            // Uses a fresh RequestConfig's retry count, not that of any client.
            new Call(url, method, params, cache, callback, new RequestConfig().retryCount, null,
                    null).start();
        }
    }

    /**
     * One call: fetched by doInBackground, then delivered on the main thread by run. It stays in
     * calls until run, so that a cancel on the main thread also stops a reply not yet delivered.
     */
    private static final class Call extends BackgroundTask implements Runnable {
        final String url;
        final int method;
        final RequestParams params;
        final boolean useCache;
        final ResponseCallback callback;
        final int retries;
        final File file;
        final Request request;
        /**
         * Written by cancelAll on any thread and read by the worker, hence volatile.
         */
        volatile boolean canceled;
        private NetworkResponse response;
        private Response parsed;
        private IOException failure;

        Call(String url, int method, RequestParams params, boolean useCache,
                ResponseCallback callback, int retries, File file, Request request) {
            this.url = url;
            this.method = method;
            this.params = params == null ? new RequestParams() : params;
            // File parts are not in the cache key, which holds only text fields, so calls with
            // files are never cached.
            this.useCache = useCache && !this.params.hasFiles();
            this.callback = callback;
            // A negative count still allows the first attempt.
            this.retries = Math.max(0, retries);
            this.file = file;
            this.request = request;
        }

        void start() {
            synchronized (calls) {
                calls.add(this);
            }
            if (callback != null) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }
            execute();
        }

        @Override
        protected Object doInBackground(Object... unused) {
            // Key example: url u with a single field id=3 gives u?id=3; with no fields it is u?.
            String key = url + '?' + params.encode();
            try {
                if (canceled || request != null && request.isCanceled()) {
                    return null;
                }
                response = useCache ? (NetworkResponse)cache.get(key) : null;
                // Only IOExceptions are retried, not HTTP error statuses: with retries 1, a failed
                // first fetch is tried once more and a second failure ends the call. A cancel
                // stops retrying after the current failure.
                for (int attempt = 0; response == null; attempt++) {
                    try {
                        response = fetch();
                    } catch (IOException e) {
                        if (attempt >= retries || canceled) {
                            throw e;
                        }
                    }
                }
                boolean ok = response.statusCode >= 200 && response.statusCode < 300;
                if (ok && useCache) {
                    cache.put(key, response);
                }
                if (request != null) {
                    parsed = ok ? request.parseNetworkResponse(response)
                            : Response.error(new RequestError(response));
                }
            } catch (IOException e) {
                failure = e;
            } catch (RuntimeException e) {
                // Runtime failures, for instance from parseNetworkResponse, also become failure,
                // so run still reports them.
                failure = new IOException(e.toString(), e);
            }
            // A cancelled call posts nothing from here; cancelAll has already posted run for
            // queued requests.
            if (!canceled) {
                onMain(this);
            }
            return null;
        }

        private NetworkResponse fetch() throws IOException {
            String target = url;
            // For GET the fields go in the query, appended with & when the URL already has one:
            // u?x=1 plus a=2 becomes u?x=1&a=2.
            if (method == 0 && params.encode().length() > 0) {
                target += (url.indexOf('?') < 0 ? "?" : "&") + params.encode();
            }
            HttpURLConnection connection = (HttpURLConnection)new URL(target).openConnection();
            try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(file == null ? 15000 : 60000);
                if (request != null) {
                    for (Iterator it = request.getHeaders().entrySet().iterator(); it.hasNext();) {
                        Map.Entry header = (Map.Entry)it.next();
                        if (header.getValue() != null) {
                            connection.setRequestProperty(header.getKey().toString(),
                                    header.getValue().toString());
                        }
                    }
                }
                if (method != 0) {
                    connection.setRequestMethod("POST");
                    params.writeTo(connection);
                }
                int code = connection.getResponseCode();
                // A status of 400 and up is read from the error stream, which may be null and then
                // leaves an empty body.
                InputStream in = code < 400 ? connection.getInputStream()
                        : connection.getErrorStream();
                byte[] data = new byte[0];
                if (in != null) {
                    try {
                        // Only a download reply below 300 goes into the file; any other reply is
                        // read into memory so run can report its text.
                        data = file != null && code < 300
                                ? save(in, connection.getContentLength()) : readAll(in);
                    } finally {
                        in.close();
                    }
                }
                // Case-insensitive keys let HttpHeaderParser find Cache-Control however the server
                // spells it; only the first value of each header is kept, and the null key of the
                // status line is skipped.
                Map headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
                for (Iterator it = connection.getHeaderFields().entrySet().iterator(); it.hasNext();) {
                    Map.Entry header = (Map.Entry)it.next();
                    List values = (List)header.getValue();
                    if (header.getKey() != null && values != null && !values.isEmpty()) {
                        headers.put(header.getKey(), values.get(0));
                    }
                }
                return new NetworkResponse(code, data, headers);
            } finally {
                connection.disconnect();
            }
        }

        private static String text(byte[] data) {
            try {
                return new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        private byte[] save(InputStream in, long length) throws IOException {
            File parent = file.getAbsoluteFile().getParentFile();
            // Missing parent folders are created; if that fails, the call fails before the file is
            // opened.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int reported = -1;
                // The first pass runs with n = 0, writing nothing but reporting 0 percent before
                // the first read; later passes write what was read.
                for (int n = 0; n != -1; n = in.read(buffer)) {
                    // Checked between reads; the exception ends the call, and since the call is
                    // cancelled nothing is posted.
                    if (canceled) {
                        throw new IOException("canceled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Percent example: 500 of 2000 bytes gives 25; progress is posted only when
                    // the whole percent changes. With no known length it stays 0 until the final
                    // 100.
                    int percent = length > 0 ? (int)(done * 100 / length) : 0;
                    if (percent != reported) {
                        reported = percent;
                        progress(percent);
                    }
                }
                // Guarantees a final 100 when the length was unknown.
                if (reported != 100) {
                    progress(100);
                }
            } finally {
                out.close();
            }
            // The body lives in the file, so the response carries no bytes.
            return new byte[0];
        }

        private void progress(final int percent) {
            if (callback != null) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Total is always 100, so current is a percent.
                        callback.onProgress(100, percent);
                    }
                });
            }
        }

        @Override
        public void run() {
            synchronized (calls) {
                if (!calls.remove(this)) {
                    return; // delivered already, or cancelled with nobody to tell
                }
            }
            if (request != null) {
                if (!request.isCanceled()) {
                    // Order of outcomes: a cancel first, then a fetch failure, then the parsed
                    // result, which for a non-2xx status is already an error.
                    request.deliver(canceled ? Response.error(new RequestError("canceled"))
                            : failure != null ? Response.error(new RequestError(failure)) : parsed);
                }
                return;
            }
            if (canceled || callback == null) {
                return;
            }
            if (failure != null) {
                callback.onFailure(0, failure.toString());
            } else if (response.statusCode < 200 || response.statusCode >= 300) {
                callback.onFailure(response.statusCode, text(response.data));
            } else if (file != null) {
                callback.onSuccess(response.data);
            } else {
                // Text replies get the UTF-8 decoded body first, then the raw headers and bytes.
                callback.onSuccess(text(response.data));
                callback.onResponse(response.headers, response.data);
            }
        }
    }
}
