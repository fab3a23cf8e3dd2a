// Stand-in for ShareSDK (Mob's sign-in and share service), written from this app's calls: no
// service is reachable here, so platforms report sign-in as unavailable.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * An empty body in this stub; ShareSDK's initSDK initializes the SDK for the app.
     */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
