/*
 * Serializes an Android Bundle with Gson as a flat JSON object of its keys and reads such an
 * object back into a new Bundle. Writing keeps booleans and numbers as JSON values and turns any
 * other non-null value into its toString text. Reading skips null entries, stores every number as
 * a double and takes all other values through nextString. A nested object or array in the input
 * therefore fails inside nextString.
 */
package billing.channel

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Writes a [Bundle] as a JSON object of its keys; strings, numbers and booleans keep their
 * values, anything else is written as its string form. Reading gives strings, doubles and
 * booleans back.
 */
class BundleAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Subclasses of Bundle match too, but read always builds a plain Bundle.
        if (!Bundle::class.java.isAssignableFrom(type.rawType)) return null
        @Suppress("UNCHECKED_CAST")
        return BundleAdapter() as TypeAdapter<T>
    }

    private class BundleAdapter : TypeAdapter<Bundle>() {
        override fun write(out: JsonWriter, bundle: Bundle?) {
            if (bundle == null) {
                out.nullValue()
                return
            }
            out.beginObject()
            for (key in bundle.keySet()) {
                out.name(key)
                // Boolean is tested before Number. An Int or Long is written as a number, while a
                // nested Bundle or an array is written only as its string form.
                when (val value = bundle.get(key)) {
                    null -> out.nullValue()
                    is Boolean -> out.value(value)
                    is Number -> out.value(value)
                    else -> out.value(value.toString())
                }
            }
            out.endObject()
        }

        override fun read(reader: JsonReader): Bundle? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val bundle = Bundle()
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                when (reader.peek()) {
                    // A null entry is consumed without a put, so the key is absent from the result
                    // rather than mapped to null.
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.BOOLEAN -> bundle.putBoolean(key, reader.nextBoolean())
                    // Every number comes back as a double. An int 3 written out reads back as 3.0,
                    // and getInt on that key returns its default.
                    JsonToken.NUMBER -> bundle.putDouble(key, reader.nextDouble())
                    else -> bundle.putString(key, reader.nextString())
                }
            }
            reader.endObject()
            return bundle
        }
    }
}
