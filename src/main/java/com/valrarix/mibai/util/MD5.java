/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 hex characters.
 */
package com.valrarix.mibai.util;

import java.security.MessageDigest;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String digest(String s) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            // & 0xff gives the byte as 0-255, e.g. -1 becomes ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
