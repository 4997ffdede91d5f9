package app.config

/**
 * Receives the host's configuration values as a map.
 */
interface ConfigInitializer {
    fun populate(wire: Map<String, Any>)
}
