/*
 * Turns a Cache-Control max-age into an absolute expiry time; the exact-name lookup also matches
 * other spellings when the header map ignores case, as HttpClient's does.
 */
package network;

import http.RequestConfig;

/** Reads the freshness of a response from its headers. */
public class HttpHeaderParser {

    /**
     * Returns the time (ms since the epoch) until which the response is fresh by its
     * Cache-Control max-age, or now when it names none.
     */
    public static long parseCacheHeaders(RequestConfig config, NetworkResponse response) {
        long now = System.currentTimeMillis();
        Object control = response.headers == null ? null : response.headers.get("Cache-Control");
        if (control != null) {
            // Example: no-cache, max-age=60 gives now + 60000; the first max-age token decides,
            // and an unparsable one gives now.
            for (String token : control.toString().split(",")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        return now + Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException e) {
                        return now;
                    }
                }
            }
        }
        return now;
    }
}
