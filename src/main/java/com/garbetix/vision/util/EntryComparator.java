/*
 * Orders map entries by key in String natural order, ignoring values; a null key throws
 * NullPointerException.
 */
package com.garbetix.vision.util;

import java.util.Comparator;
import java.util.Map;

public class EntryComparator implements Comparator<Map.Entry<String, String>> {
    @Override
    public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
        return lhs.getKey().compareTo(rhs.getKey());
    }
}
