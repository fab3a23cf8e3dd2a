/*
 * Hashes text with MD5 and writes the 16-byte digest as 32 hex digits, two per byte.
 */
package com.app.yikeshi.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a password, as the server expects it: 32 lower-case hex digits of the UTF-8 bytes.
 */
public class Md5Util {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte unsigned, e.g. byte -1 prints as "ff" and byte
                // 10 as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
