/*
 * Carries either the response whose status was not 2xx, or a cause or message; networkResponse is
 * null in the last two constructors.
 */
package network;

/** Failure of a Request: an HTTP response that could not be used, or a cause. */
public class RequestError extends Exception {

    public final NetworkResponse networkResponse;

    public RequestError(NetworkResponse response) {
        // Message example: a 404 reply gives HTTP 404.
        super("HTTP " + response.statusCode);
        this.networkResponse = response;
    }

    public RequestError(Throwable cause) {
        super(String.valueOf(cause), cause);
        this.networkResponse = null;
    }

    public RequestError(String message) {
        super(message);
        this.networkResponse = null;
    }
}
