package com.garbetix.vision.util;

public class StringUtils {
    /** null, "" and blank strings count as empty */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
