// Stand-in for the app's API server (app.medvideo.example / www.medvideo.example / app-server.example),
// used by the tests and the start command. This file: one parsed request — method, path (also for
// proxy-form requests with an absolute URI), host, and the parameters of the query string and of an
// application/x-www-form-urlencoded or multipart/form-data body (text fields and file parts).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns one HttpExchange into a method, a lower-cased host without its port, a percent-decoded
 * path and lower-cased header names. It then fills one params map from the query string and from a
 * form-encoded, untyped or text/plain body. A multipart body is instead split on its boundary
 * bytes: parts with a filename go to files and the rest to params. A later value under the same
 * name replaces an earlier one, so a body field overrides a query field. The accessors p, has and
 * num return trimmed text, treat a missing parameter as empty and return the given default for a
 * number that does not parse.
 */
final class Req {
    /** A file part of a multipart body. */
    static final class Part {
        final String filename, contentType;
        final byte[] data;
        Part(String filename, String contentType, byte[] data) {
            this.filename = filename; this.contentType = contentType; this.data = data;
        }
    }

    final String method, path, host;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();

    Req(String method, String path, String host) {
        this.method = method; this.path = path; this.host = host;
    }

    static Req parse(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "";
        int colon = host.indexOf(':');
        if (colon >= 0) host = host.substring(0, colon);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : decode(uri.getRawPath());
        Req r = new Req(ex.getRequestMethod().toUpperCase(), path, host.toLowerCase());
        for (String k : ex.getRequestHeaders().keySet()) r.headers.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
        if (uri.getRawQuery() != null) r.parseForm(uri.getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String ct = r.header("content-type");
            String lower = ct.toLowerCase();
            if (lower.startsWith("multipart/")) r.parseMultipart(body, boundary(ct));
            else if (lower.isEmpty() || lower.contains("x-www-form-urlencoded") || lower.startsWith("text/plain"))
                r.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    String header(String name) {
        String v = headers.get(name.toLowerCase());
        return v == null ? "" : v;
    }

    /** The parameter's value, or "" when absent. */
    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) { return !p(name).isEmpty(); }

    int num(String name, int def) {
        try { return Integer.parseInt(p(name)); } catch (NumberFormatException e) { return def; }
    }

    private void parseForm(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static String boundary(String ct) {
        for (String piece : ct.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                String b = piece.substring(9);
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return null;
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            else if (start < body.length && body[start] == '\n') start += 1;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            part(body, start, Math.max(start, end));
            pos = next;
        }
    }

    private void part(byte[] body, int start, int end) {
        int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int skip = 4;
        if (sep < 0 || sep > end) { sep = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start); skip = 2; }
        if (sep < 0 || sep > end) return;
        String head = new String(body, start, sep - start, StandardCharsets.UTF_8);
        String name = null, filename = null, type = "application/octet-stream";
        for (String line : head.split("\r?\n")) {
            String l = line.toLowerCase();
            if (l.startsWith("content-disposition:")) {
                name = attr(line, "name");
                filename = attr(line, "filename");
            } else if (l.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (name == null) return;
        int dataStart = sep + skip;
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (filename != null) files.put(name, new Part(filename, type, data));
        else params.put(name, new String(data, StandardCharsets.UTF_8));
    }

    private static String attr(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = piece.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
