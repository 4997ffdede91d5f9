/*
 * Sends every message to android.util.Log. Static methods take an explicit tag or fall back to the
 * default tag. Instances carry one tag fixed when they are made. Each message passes through
 * String.valueOf, so a null message is logged as the text "null" and does not throw.
 */
package com.taltevel.ads.internal.utils;

import android.util.Log;

/**
 * The one logging facade of the app, its ads SDK and its media library: static calls with a tag
 * (or the default tag) and tagged instances from {@link #getLogger}/{@link #forTag}.
 */
public class Logger {

    private static final String DEFAULT_TAG = "camera";
    /**
     * Shared instance returned by getInstance, logging under the default tag.
     */
    private static final Logger DEFAULT = new Logger(DEFAULT_TAG);

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    /**
     * getLogger and forTag both build a new instance on each call, so two loggers with the same
     * tag are different objects.
     */
    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public static Logger getInstance() {
        return DEFAULT;
    }

    /**
     * Static log and info write at info level; print, d and debug write at debug level.
     */
    public static void log(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * trace and verbose both log at verbose level, and e and error both log at error level.
     */
    public void trace(String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public void verbose(String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public void debug(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void warn(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
