/*
 * Subclasses override only the hooks they need. HttpClient calls onStart right after a call is
 * created and then one ending hook per call, while network.Request.deliver calls onFailure for
 * queued requests.
 */
package http;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Callback of an HttpClient call. Every hook is an empty default and arrives on the main thread.
 * A text call ends with onSuccess(String) then onResponse(headers, body), or with onFailure; a
 * download reports onProgress(100, percent) and ends with onSuccess(byte[]) (the data is in the
 * file); an image request of imageloader ends with onSuccess(Bitmap).
 */
public class ResponseCallback {

    public void onStart() {
    }

    public void onSuccess(String content) {
    }

    public void onSuccess(byte[] data) {
    }

    public void onSuccess(Bitmap bitmap) {
    }

    /** code is the HTTP status, or 0 when no response arrived. */
    public void onFailure(int code, String msg) {
    }

    /**
     * headers map each name, ignoring case, to its first value.
     */
    public void onResponse(Map headers, byte[] body) {
    }

    public void onProgress(long total, long current) {
    }
}
