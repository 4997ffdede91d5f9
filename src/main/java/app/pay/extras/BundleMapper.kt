package app.pay.extras

import android.os.Bundle
import android.text.TextUtils

/**
 * Turns a [Bundle] into a `Map<String, Any>` payload for events. Every value is
 * stringified (`"null"` for null values); the `"extra_data"` key is left out.
 */
object BundleMapper {

    /** Build a map out of the bundle: skip `"extra_data"`, `toString()` everything else. */
    fun toMap(bundle: Bundle): MutableMap<String, Any> {
        // A null value is stored as the string "null", so every entry is a non-null String and
        // only the extra_data key is ever dropped.
        val result = HashMap<String, Any>()
        for (key in bundle.keySet()) {
            if (!isExtraDataKey(key)) {
                val value = bundle[key]
                result[key] = value?.toString() ?: "null"
            }
        }
        return result
    }

    private fun isExtraDataKey(key: String): Boolean {
        // TextUtils.equals also accepts null without throwing.
        return TextUtils.equals(key, "extra_data")
    }
}
