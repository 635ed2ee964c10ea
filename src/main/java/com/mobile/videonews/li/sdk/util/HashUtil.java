/*
 * Hashes text to a lowercase hex MD5 string by encoding it as UTF-8 and formatting each digest
 * byte as two hex digits.
 */
package com.mobile.videonews.li.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class HashUtil {

    /**
     * 返回32位小写十六进制MD5
     */
    public static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null argument into the text null, so null hashes like that
            // string.
            byte[] bytes = md.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
