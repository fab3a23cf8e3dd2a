/*
 * HttpClient copies retryCount into each call as it is created, so a change affects only later
 * calls.
 */
package http;

/**
 * Per-client settings: how many times a call is retried after a connection failure. cookie, when
 * set, is sent with image requests.
 */
public class RequestConfig {

    public static String cookie;

    public int retryCount = 1;
}
