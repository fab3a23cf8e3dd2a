// Stand-in for ShareSDK's Platform (sign-in and share service), written from this app's calls:
// showUser reports, on the main thread, that sign-in is unavailable.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The flag is ignored in this stub, unlike ShareSDK, where SSOSetting(true) turns off sign-on
     * through the installed client app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks for the signed-in user; answers with onError since no sign-in service is available. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR,
                            new IllegalStateException("sign-in with " + name + " is unavailable"));
                }
            }
        });
    }
}
