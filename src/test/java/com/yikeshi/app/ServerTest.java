package com.yikeshi.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.yikeshi.tools.Md5Util;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import app.config.ApiEndpoints;
import app.loader.ImageLoadHelper;
import app.json.ResponseParser2;
import app.prefs.PreferenceStore;
import stubserver.StubServer;
import util.IoUtils;

/** Runs the app in Robolectric against the stub server, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        // each Robolectric sandbox has its own copy of this class and so its own server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        server.setVersionState("N");
    }

    /**
     * Robolectric keeps statics between the tests of a sandbox but drops the main looper's queue, where the
     * shared image loader may have left its pending delivery: each test starts with a new loader.
     */
    @Before
    public void freshImageLoader() throws Exception {
        Field loader = ImageLoadHelper.class.getDeclaredField("loader");
        loader.setAccessible(true);
        loader.set(null, null);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (replies arrive from other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent waitForStarted(final Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor("next activity", new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Logs in at the stub as LoginsActivity does and stores what it stores, so a test can start behind the login. */
    protected static Map<String, String> loginAs(String phone, String password) throws Exception {
        String md5 = Md5Util.md5(password);
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiEndpoints.loginUrl).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(("cellphone=" + phone + "&password=" + md5).getBytes("UTF-8"));
        out.close();
        Map<String, String> info = ResponseParser2.parseLoginInfo(new String(IoUtils.readBytes(connection.getInputStream()), "UTF-8"));
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.putString("guide", "aa");
        prefs.putString("cellphone", phone);
        prefs.putString("password", md5);
        prefs.putString("login", "t");
        prefs.putString("token", info.get("token"));
        prefs.putString("rz", info.get("rz"));
        prefs.putString("hid", info.get("member_id"));
        return info;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
