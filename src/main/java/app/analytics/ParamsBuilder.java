/*
 * Collects string key-value pairs into one map through chained put calls; toMap returns that same
 * map, not a copy.
 */
package app.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter map of one event.
 */
public class ParamsBuilder {
    private final Map<String, Object> params = new HashMap<>();

    public ParamsBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> toMap() {
        return params;
    }
}
