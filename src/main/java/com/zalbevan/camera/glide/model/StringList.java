/*
 * An ArrayList of strings used as the model type of ImageListModelLoader, with a factory from
 * arrays and a toString that joins the entries.
 */
package com.zalbevan.camera.glide.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class StringList extends ArrayList<String> {
    public StringList() {
        super();
    }

    public StringList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Copies the array into a list sized to its length. Null or empty input gives an empty list,
     * never null.
     */
    public static StringList of(String[] items) {
        StringList list;

        if (items != null && items.length > 0) {
            list = new StringList(items.length);
            list.addAll(Arrays.asList(items));
        } else {
            list = new StringList();
        }

        return list;
    }

    /**
     * Joins entries with no separator, so "a" and "b" give ab; a null entry appears as the text
     * null.
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer("");
        Iterator it = iterator();
        while (it.hasNext()) {
            buff.append(it.next());
        }

        return buff.toString();
    }
}
