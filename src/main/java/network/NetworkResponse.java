/*
 * HttpClient fills data with an empty array when there is no body or the body went to a file, and
 * keys headers ignoring case.
 */
package network;

import java.util.Map;

/** Status, body and headers (name -> first value) of one HTTP response. */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map headers;

    public NetworkResponse(int statusCode, byte[] data, Map headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
