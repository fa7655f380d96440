/*
 * Hashes bytes with MD5 into a 32-character lowercase hex string, or returns null when the
 * platform has no MD5.
 */
package com.renvozo.meipaimv.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具, 用于签名校验
 */
public class MD5 {
    /** 小写16进制的MD5值 */
    public static String md5sum(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 becomes 255
                // and prints as ff, and 10 prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
