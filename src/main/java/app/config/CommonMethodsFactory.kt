package app.config

import android.content.Context

/**
 * Factory that builds the [ConfigInitializer]. [create] always returns a no-op
 * initializer; the context is not used.
 */
object CommonMethodsFactory {
    @JvmStatic
    fun create(context: Context): ConfigInitializer {
        // Returns a new instance on every call, and the context is never read.
        return NoOpCommonMethods()
    }

    /**
     * Does nothing: `populate` ignores the map it is given.
     */
    class NoOpCommonMethods : ConfigInitializer {

        /**
         * The map is discarded, so calling this has no effect.
         */
        override fun populate(wire: Map<String, Any>) {
            // Nothing to forward.
        }
    }
}
