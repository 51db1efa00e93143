/*
 * encode turns bytes into Base64 bytes, and toBytes turns Base64 text back into bytes. Malformed
 * input makes toBytes throw IllegalArgumentException.
 */
package com.telmelor.lib.utils;

import android.util.Base64;

/**
 * Base64 without line breaks, both ways.
 */
public class ByteEncoder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] toBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
