package app.pay.extras

/**
 * Tiny holder pairing a value with a boolean flag.
 */
class FlaggedValue<K>(val success: Boolean, val value: K)
