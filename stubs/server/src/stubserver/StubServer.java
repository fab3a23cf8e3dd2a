// Stand-in for the app's API server (app.medvideo.example / www.medvideo.example / app-server.example),
// used by the tests and the start command. Plain JDK (com.sun.net.httpserver). The app keeps its URLs;
// its JVM is given http.proxyHost=127.0.0.1 and http.proxyPort=<port>, so requests arrive in proxy form
// (absolute URI, Host = the app's host) and are routed on the path.
//   app.medvideo.example   JSON API (Api), /uploads/... (images, videos), /apk/yikeshi.apk, /app/notify
//   app-server.example     legacy image upload (img0..imgN) -> {code:"1",msg}
//   www.medvideo.example   a plain HTML page
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;
    private volatile String versionState;
    private final boolean log = Boolean.getBoolean("stub.log");

    private StubServer(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        versionState = checkState(System.getProperty("stub.version.state", "N"));
        Store store = new Store(Store.findDataDir());
        api = new Api(store, () -> versionState);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try { pool.awaitTermination(2, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** The last SMS code made for this phone (registration or password reset), or null. */
    public String smsCode(String cellphone) { return api.smsCode(cellphone); }

    /** The answer of the version check: "N" up to date, "Y" optional update, "Q" forced update. */
    public void setVersionState(String state) { versionState = checkState(state); }

    /** The status of an order made by /app/order: "0" unpaid, "1" paid; null if there is no such order. */
    public String orderStatus(String orderId) { return api.orderStatus(orderId); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = start(port);
        System.out.println("stub server listening on 127.0.0.1:" + s.port());
    }

    private static String checkState(String state) {
        if (!"N".equals(state) && !"Y".equals(state) && !"Q".equals(state))
            throw new IllegalArgumentException("version state must be N, Y or Q: " + state);
        return state;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = Req.parse(ex);
            if (log) System.out.println("[stub-server] " + r.method + " " + r.host + r.path + " " + r.params.keySet() + " " + r.files.keySet());
            route(ex, r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8",
                    Json.write(Json.obj("code", "500", "msg", "server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, Req r) throws IOException {
        String path = r.path;
        if (path.startsWith("/uploads/")) {
            Store.Media m = api.media(path.substring(9));
            if (m == null) send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            else sendFile(ex, m.type, m.data);
            return;
        }
        if (path.equals("/apk/yikeshi.apk")) {
            sendFile(ex, "application/vnd.android.package-archive", api.apk());
            return;
        }
        if (r.host.startsWith("app-server") || (path.equals("/") && r.params.keySet().stream().anyMatch(k -> k.startsWith("img")))) {
            json(ex, 200, api.legacyUpload(r));
            return;
        }
        if (r.host.startsWith("www.") || path.equals("/") || path.equals("/index.html")) {
            String html = api.pageHtml("www");
            send(ex, 200, "text/html; charset=UTF-8", (html == null ? "<html><body>医课师</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/app/notify")) {
            send(ex, 200, "text/plain; charset=UTF-8", api.notifyPayment(r).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> answer = api.handle(r);
        if (answer == null) json(ex, 404, Json.obj("code", "404", "msg", "接口不存在: " + path));
        else json(ex, 200, answer);
    }

    private static void json(HttpExchange ex, int status, Map<String, Object> body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A whole file, or one byte range of it (Range: bytes=a-b). */
    private static void sendFile(HttpExchange ex, String type, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] ab = range.substring(6).trim().split("-", -1);
            try {
                long a, b;
                if (ab[0].isEmpty()) { a = Math.max(0, data.length - Long.parseLong(ab[1])); b = data.length - 1; }
                else { a = Long.parseLong(ab[0]); b = ab[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(ab[1]), data.length - 1); }
                if (a > b || a >= data.length) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                    send(ex, 416, type, new byte[0]);
                    return;
                }
                byte[] part = new byte[(int) (b - a + 1)];
                System.arraycopy(data, (int) a, part, 0, part.length);
                ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + data.length);
                send(ex, 206, type, part);
                return;
            } catch (NumberFormatException ignored) {
                // a malformed range: the whole file is sent
            }
        }
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }
}
