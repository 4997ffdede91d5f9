/*
 * Null-tolerant checks for strings and collections that treat null the same as empty.
 */
package com.zalbevan.camera.utility;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Null and empty checks for strings and collections.
 */

public class EmptyUtils {

    public static <T> Collection<T> orEmpty(Collection<T> collection) {
        // A null argument yields a new mutable ArrayList on each call.
        return collection == null ? new ArrayList<T>() : collection;
    }

    public static boolean isBlank(final String str) {
        // trim() drops leading and trailing whitespace and control characters, so a string of only
        // spaces or tabs counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(final Collection<?> c) {
        return (c == null || c.isEmpty());
    }

    public static boolean isNotBlank(final String str) {
        return !isBlank(str);
    }
}
