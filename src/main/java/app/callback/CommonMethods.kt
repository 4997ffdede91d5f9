package app.callback

import app.billing.proto.MainInfoResponse
import app.billing.proto.PayCommonInfo
import d.a.j_2

/**
 * Host-supplied service contract passed in at init; the pay SDK pulls
 * event logging, configuration and async lookups through the methods declared here.
 */
interface CommonMethods {
    val session: MainInfoResponse?
    fun logEvent(name: String, extra: Map<String, Any>? = null)
    fun flush()
    fun isReady(): Boolean
    /**
     * The key may be null, and the result may hold null.
     */
    fun getStringAsync(key: String?): j_2<String?>

    val config: PayCommonInfo

    /**
     * Logs an event with the given parameters.
     */
    fun logEventImmediately(name: String?, params: Map<String?, Any?>?)
}
