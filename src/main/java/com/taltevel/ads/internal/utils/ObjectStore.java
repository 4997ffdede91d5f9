package com.taltevel.ads.internal.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store of objects that cannot travel in an Intent (such as listeners), by key.
 */
public class ObjectStore {
    private static final ObjectStore instance = new ObjectStore();
    private final Map<String, Object> objects = new HashMap<>();

    public static ObjectStore getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    public synchronized Object get(String key) {
        return objects.get(key);
    }

    public synchronized void remove(String key) {
        objects.remove(key);
    }
}
