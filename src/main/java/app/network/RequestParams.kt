/*
 * Holds request key-value pairs in a HashMap, built with create() and filled through chained put
 * calls that drop empty keys and null values. getValue casts the stored value to the caller's type
 * and returns the default only for an empty key. The static getValueOf also tolerates a null
 * holder and a missing entry.
 */
package app.network

import android.text.TextUtils
import java.util.HashMap

class RequestParams {
    companion object {
        fun create(): RequestParams {
            return RequestParams()
        }

        fun <V> getValueOf(requestParams: RequestParams?, key: String?, defaultValue: V?): V? {
            if (requestParams == null) {
                String.format("you are getting %s's value from RequestParams, but RequestParams is null", key)
                return defaultValue
            }
            val v = requestParams.getValue(key)
            // A missing key comes back from getValue as null, so the default is applied here
            // instead.
            return if (v == null) defaultValue else v as V
        }
    }

    private val params: MutableMap<String?, Any?>

    fun getValue(key: String?): Any? {
        return getValue(key, null)
    }

    fun <V> getValue(key: String?, defaultValue: V?): V? {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        try {
            return params[key] as V?
        } catch (ignore: ClassCastException) {
        }
        return defaultValue
    }

    fun put(key: String?, value: Any?): RequestParams? {
        // Empty keys and null values are dropped, so the map never holds null and a later read of
        // that key returns null.
        if (!TextUtils.isEmpty(key) && value != null) {
            params[key] = value
        }
        // Returns the same instance so calls can be chained, e.g. create().put("a", 1).put("b",
        // 2).
        return this
    }

    init {
        params = HashMap()
    }
}
