/*
 * Static stream helpers: readBytes drains an InputStream into a byte array, and closeAll closes
 * any number of Closeables. readBytes never closes the stream it reads, so the caller still closes
 * it, for example through closeAll.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Stream helpers for the image loader.
 */
public class IoUtils {

    /** Reads the stream to its end; an IOException comes back unchecked. */
    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            // read returns -1 only at end of stream; each chunk is written by its length n, so a
            // short read copies no stale bytes left in the 8192-byte buffer.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Closes each one, skipping nulls and ignoring failures. */
    public static void closeAll(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
