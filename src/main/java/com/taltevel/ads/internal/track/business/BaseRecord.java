/*
 * Base for tracked records. The constructor stamps the creation time in milliseconds and caches
 * the subclass's category, and two reflective serialisers turn a record's fields into a string map
 * or a JSONObject. Both serialisers call getDeclaredFields on the runtime class, so they see only
 * fields declared by the concrete subclass. The effective, eventTime and category fields declared
 * here therefore never appear in either output.
 */
package com.taltevel.ads.internal.track.business;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRecord implements JSONConstants {

    public boolean effective = true;
    public String eventTime;
    public String category;


    public BaseRecord() {
        eventTime = String.valueOf(System.currentTimeMillis());
        // getCategory is a virtual call made before subclass field initialisers run, so overrides
        // must not depend on subclass instance state.
        category = getCategory();
    }

    public abstract String getCategory();

    /**
     * Null-valued fields are skipped while primitive fields always appear. For example, an
     * AmRecord with only eventType "61" set yields eventType, timeCost "0" and timeInCache "0".
     */
    public Map<String, String> toHashMap() {
        Map<String, String> map = new HashMap<>();
        try {
            Field[] fieldArr = this.getClass().getDeclaredFields();
            for (Field f : fieldArr) {
                f.setAccessible(true);
                Object value = f.get(this);
                if (value != null) {
                    try {
                        map.put(f.getName(), String.valueOf(value));
                    } catch (Exception e) {
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Unlike toHashMap, values keep their Java types. A null value reaches put, which in org.json
     * removes the key instead of adding one. Any exception stops the loop, and the method returns
     * the fields added so far.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            Field[] fieldArr = this.getClass().getDeclaredFields();
            for (Field f : fieldArr) {
                f.setAccessible(true);
                jsonObject.put(f.getName(), f.get(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
