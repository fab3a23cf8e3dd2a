/*
 * Base class for the app's Robolectric tests. It points the JVM's HTTP proxy properties at a
 * StubServer, so every plain-http request the app makes lands on that server whatever host its URL
 * names. startServer runs before each test class and freshImageLoader before each test. The
 * helpers then drive the app in the same order a user would. Network replies arrive on other
 * threads, so waitFor and the helpers built on it keep pumping the main looper until something
 * observable happens: a started intent, a toast, a closed dialog. post and loginAs talk to the
 * server directly and seed the preferences, so a test can start past the login screen.
 */
package com.yikeshi.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.app.yikeshi.tools.Md5Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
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

    /**
     * Null until the first startServer in a sandbox. After that it stays set, so later test
     * classes in the same sandbox reuse the same server and port.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            // The port is not fixed here; the proxy setting below reads it back from port().
            server = StubServer.start(0);
        }
        // each Robolectric sandbox has its own copy of this class and so its own server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Every class starts from state N, and tests that switch to another state put N back
        // afterwards.
        server.setVersionState("N");
    }

    /**
     * Robolectric keeps statics between the tests of a sandbox but drops the main looper's queue, where the
     * shared image loader may have left its pending delivery: each test starts with a new loader.
     */
    @Before
    public void freshImageLoader() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the static field is renamed, which would
        // fail every test here.
        Field loader = ImageLoadHelper.class.getDeclaredField("loader");
        loader.setAccessible(true);
        // Passing null as the target works only because the field is static. The next use of
        // ImageLoadHelper then builds a new loader.
        loader.set(null, null);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (replies arrive from other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock time, because the condition often waits on real threads such
        // as Volley dispatchers.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // idleFor moves the looper's clock 50 ms and runs whatever became due, so delayed
                // posts and timeouts in the app fire. A 15 s wait advances the looper clock by
                // roughly 10 s at most.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The condition is checked after idling, so even one that is already true costs
                // one looper step.
                if (condition.call()) {
                    return;
                }
                // The real sleep gives background threads time to deliver; moving the looper clock
                // alone would not.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the looper step or from the condition becomes an AssertionError
            // labelled with what.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent waitForStarted(final Activity activity) {
        // A one-element array lets the anonymous Callable hand its result out.
        final Intent[] started = new Intent[1];
        waitFor("next activity", new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity takes the intent off the shadow's queue. Successive calls
                // therefore return started activities in order, and the one returned here is not
                // seen again.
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
                // showedToast matches any toast shown since the last ShadowToast reset, not only
                // the latest one.
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** POSTs a form (values URL-encoded) to a stub URL and returns the body of the answer. */
    protected static String post(String url, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments come in key, value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException. Only values are encoded: post(u, "a", "1", "b", "x y")
        // sends a=1&b=x+y.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // With setDoOutput(true) on a default GET, HttpURLConnection sends a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // getInputStream throws IOException for an error status, so a refused request fails the
        // test instead of returning a body.
        return new String(IoUtils.readBytes(connection.getInputStream()), "UTF-8");
    }

    /** Logs in at the stub as LoginsActivity does and stores what it stores, so a test can start behind the login. */
    protected static Map<String, String> loginAs(String phone, String password) throws Exception {
        // The MD5 is both sent and stored, matching what StartUpTest later expects to find under
        // password.
        String md5 = Md5Util.md5(password);
        Map<String, String> info = ResponseParser2.parseLoginInfo(post(ApiEndpoints.loginUrl, "cellphone", phone, "password", md5));
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.putString("guide", "aa");
        prefs.putString("cellphone", phone);
        prefs.putString("password", md5);
        prefs.putString("login", "t");
        prefs.putString("token", info.get("token"));
        prefs.putString("rz", info.get("rz"));
        // member_id from the reply is stored under hid. A key missing from the reply stores null.
        prefs.putString("hid", info.get("member_id"));
        return info;
    }

    /** A finger drag over a view, from its centre by (dx, dy) in 60 small steps, lifted while moving (a fling). */
    protected static void drag(View view, float dx, float dy) {
        // Width and height are zero before layout, so the gesture then starts at (0, 0).
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, dx, dy, true);
    }

    /** A finger drag from (x, y) by (dx, dy) in 60 small steps; unless flung, held still before it lifts. */
    protected static void drag(View view, float x, float y, float dx, float dy, boolean fling) {
        // Every event shares the down time t. MOVE events are spaced 10 ms apart up to t + 600.
        // With dy = -600, each step moves 10 px, about 1000 px/s, which is fast enough to read as
        // a fling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 60; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 60, y + dy * i / 60, 0));
        }
        long end = t + 600;
        // The extra MOVE at the same point 500 ms later leaves no recent motion, so a velocity
        // tracker sees the finger stopped and the UP does not fling.
        if (!fling) {
            end += 500;
            view.dispatchTouchEvent(MotionEvent.obtain(t, end, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0)); // held
        }
        // The UP comes 10 ms after the last event, at the drag's end point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, end + 10, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Scrolls a pull-to-refresh list to its end and pulls it up for more, as a finger would. */
    protected static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Scrolling one list height per item is always enough to reach the end, whatever the item
        // heights up to one screen. An empty list is not scrolled.
        for (int k = 0; k < list.getCount(); k++) {
            list.scrollListBy(list.getHeight());
        }
        // The drag starts at the view's centre and moves 600 px upward, then is flung.
        drag(pull, 0, -600);
    }

    /** Writes a PNG of one colour to the file and returns the file. */
    protected static File picture(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Draws the view into a new bitmap of its size, as a frame would. */
    protected static Bitmap draw(View view) {
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The resource id the image view's drawable was made from. */
    protected static int icon(View image) {
        // The cast fails with ClassCastException for a view that is not an ImageView.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    protected static String text(Activity activity, int id) {
        // The cast fails unless the id names a TextView; an id missing from the layout gives a
        // NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        // performClick runs the listener at once on the calling thread.
        activity.findViewById(id).performClick();
    }

    /** Live Volley network dispatcher threads, four per running request queue. */
    protected static int dispatchers() {
        int n = 0;
        // getAllStackTraces covers every live thread in the JVM, so dispatchers of queues left by
        // earlier tests in the sandbox are counted too.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof NetworkDispatcher && t.isAlive()) n++;
        }
        return n;
    }

    /** Runs an action while the server cannot be reached and waits for the app's network toast. */
    protected static void offline(Runnable action) throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Binding to port 0 and closing at once gives a port with no listener, so connections
        // through the proxy are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        try {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            // Clearing older toasts ensures the awaited network toast comes from this action.
            ShadowToast.reset();
            action.run();
            waitForToast(RuntimeEnvironment.getApplication().getString(R.string.checkingIntetn));
        } finally {
            // The proxy port is restored even when the toast never comes and waitFor fails.
            System.setProperty("http.proxyPort", port);
        }
    }
}
