/*
 * HttpClient.add reads the method, URL, headers and retry config, and checks isCanceled before
 * fetching and again on the main thread before deliver. Subclasses supply parseNetworkResponse and
 * deliverResponse; the listener is used here only for failures.
 */
package network;

import http.RequestConfig;
import http.ResponseCallback;

import java.util.Collections;
import java.util.Map;

/**
 * A request run by the http.HttpClient queue: the queue fetches the URL, parseNetworkResponse
 * turns the bytes into a result on the worker thread, and deliver hands it to the subclass (or
 * the error to the listener's onFailure) on the main thread. A cancelled request delivers nothing.
 */
public abstract class Request {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private final int method;
    private final String url;
    protected final ResponseCallback listener;
    /**
     * Null unless setRetryPolicy is called; HttpClient then uses its own config.
     */
    protected RequestConfig cacheConfig;
    /**
     * Volatile because the worker thread reads it while the main thread may set it.
     */
    private volatile boolean canceled;

    public Request(int method, String url, ResponseCallback listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setRetryPolicy(RequestConfig config) {
        this.cacheConfig = config;
    }

    public RequestConfig getRetryPolicy() {
        return cacheConfig;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public String getCacheKey() {
        return url;
    }

    public Map getHeaders() {
        // Subclasses override this to add headers; entries with null values are not sent.
        return Collections.EMPTY_MAP;
    }

    public abstract Response parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(Map headers, Object response);

    public void deliver(Response response) {
        if (response.isSuccess()) {
            deliverResponse(response.headers, response.result);
        } else if (listener != null) {
            NetworkResponse failed = response.error.networkResponse;
            // A failure with no HTTP response, such as a cancel or an I/O error, reports code 0.
            listener.onFailure(failed == null ? 0 : failed.statusCode, response.error.getMessage());
        }
    }
}
