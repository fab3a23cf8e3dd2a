/*
 * Lazily creates one static Proxy and discards it on release; both methods lock on the class, so
 * creation and release never interleave.
 */
package com.app.yikeshi.tools;

/**
 * Holds the one shared playback state: the video being played and where it is, so that
 * FullActivity (started without extras) can continue it and the inline player can resume after.
 */
public class VideoTools {

    /** Current video and position in milliseconds; a released proxy has no URL. */
    public static class Proxy {
        public String url;
        public int position;
    }

    private static Proxy proxy;

    public static synchronized Proxy getProxy() {
        if (proxy == null) {
            proxy = new Proxy();
        }
        return proxy;
    }

    public static synchronized void release() {
        if (proxy != null) {
            // The fields are wiped before the reference is dropped, so code still holding the old
            // Proxy sees no URL and position 0.
            proxy.url = null;
            proxy.position = 0;
        }
        proxy = null;
    }
}
