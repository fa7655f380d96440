package alex.liyzay.library.volley;

import java.util.AbstractMap;

/**
 * One name/value pair of a request (a form field or a file part).
 */
public class VolleyEntry<K, V> extends AbstractMap.SimpleEntry<K, V> {
    public VolleyEntry(K key, V value) {
        super(key, value);
    }
}
