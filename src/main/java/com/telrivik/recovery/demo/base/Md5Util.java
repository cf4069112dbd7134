/*
 * Produces the MD5 of a string's UTF-8 bytes as lowercase hex with no separators, 32 characters
 * for the 16-byte digest.
 */
package com.telrivik.recovery.demo.base;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public String md5(String s) {
        // Stays null if UTF-8 encoding is unsupported, so callers can get null back.
        String cryMsg = null;
        try {
            cryMsg = toMd5(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {

        }

        return cryMsg;
    }

    private String toMd5(byte[] bytes) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);

            return toHex(algorithm.digest(), "");
        } catch (NoSuchAlgorithmException e) {
            Log.v("toMd5", "toMd5(): " + e);
            throw new RuntimeException(e);
        }
    }

    private String toHex(final byte[] hash, String delim) {
        StringBuilder builder = new StringBuilder();
        for (byte b : hash) {
            // The mask turns the signed byte into 0–255: byte -1 gives 255, written "ff". Byte 15
            // gives "f", which is padded to "0f" so that each byte takes two characters.
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append("0").append(hex);
            } else {
                builder.append(hex);
            }
            builder.append(delim);
        }

        return builder.toString();
    }
}
