/*
 * Collects text fields and files in insertion order and turns them into the encodings HttpClient
 * needs. encode gives the query string that also forms the cache key. writeTo posts either that
 * string as a form body or a multipart body, and hasFiles lets a call with file parts skip the
 * cache.
 */
package http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a call: text fields (a later put of the same key wins; null values are skipped)
 * and file parts. They are sent form-urlencoded, or as multipart/form-data when a file is present.
 */
public class RequestParams {

    private final Map fields = new LinkedHashMap();
    private final Map files = new LinkedHashMap();

    public void put(String key, String value) {
        if (key != null && value != null) {
            // Replacing a key keeps its first position in the order, as LinkedHashMap does.
            fields.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void putFile(String key, File file) {
        if (key != null && file != null) {
            files.put(key, file);
        }
    }

    boolean hasFiles() {
        return !files.isEmpty();
    }

    String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Iterator it = fields.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry)it.next();
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Example: a=1 then b=x y encodes to a=1&b=x+y, since URLEncoder turns spaces into
                // +.
                sb.append(URLEncoder.encode((String)e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode((String)e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    void writeTo(HttpURLConnection connection) throws IOException {
        // Output must be enabled before getOutputStream is called.
        connection.setDoOutput(true);
        if (files.isEmpty()) {
            byte[] body = encode().getBytes("UTF-8");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            // The exact length is known, so it is declared up front and the body is sent in one
            // write.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            return;
        }
        // The boundary changes per call, taken from System.nanoTime in hex.
        String boundary = "----YiKeShi" + Long.toHexString(System.nanoTime());
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        // All text fields come before the files; values are written as given, without escaping.
        for (Iterator it = fields.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n");
        }
        for (Iterator it = files.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            File file = (File)e.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // File bytes are copied in 8 KB chunks straight into the request.
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // Each part ends with CRLF before the next boundary; the final boundary with a
            // trailing -- closes the body.
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        out.close();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
