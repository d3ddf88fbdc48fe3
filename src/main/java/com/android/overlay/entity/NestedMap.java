/*
 * A two-level map: a value is found by an outer key, then an inner key, and put creates an inner
 * map the first time an outer key is used.
 */
package com.android.overlay.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of values under two keys.
 */
public class NestedMap<V> {
    private final Map<String, Map<String, V>> map = new HashMap<String, Map<String, V>>();

    /**
     * Null when either key is absent, so a stored null and a missing entry look the same.
     */
    public V get(String first, String second) {
        Map<String, V> inner = map.get(first);
        return inner == null ? null : inner.get(second);
    }

    public void put(String first, String second, V value) {
        Map<String, V> inner = map.get(first);
        if (inner == null) {
            inner = new HashMap<String, V>();
            map.put(first, inner);
        }
        inner.put(second, value);
    }
}
