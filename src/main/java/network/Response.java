/*
 * Built only through the two factories; isSuccess depends on the error alone, so a success may
 * carry a null result.
 */
package network;

import java.util.Map;

/** Parsed result of a Request, or its error. */
public class Response {

    public final Object result;
    public final Map headers;
    /**
     * Expiry time given to success; always 0 for errors, which also have null headers and result.
     */
    public final long expires;
    public final RequestError error;

    private Response(Object result, Map headers, long expires, RequestError error) {
        this.result = result;
        this.headers = headers;
        this.expires = expires;
        this.error = error;
    }

    public static Response success(Object result, Map headers, long expires) {
        return new Response(result, headers, expires, null);
    }

    public static Response error(RequestError error) {
        return new Response(null, null, 0, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
