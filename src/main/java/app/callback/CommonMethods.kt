package app.callback

import app.billing.proto.MainInfoResponse
import app.billing.proto.PayCommonInfo
import io.reactivex.Observable

/**
 * Host-supplied service contract passed in at init; the pay SDK pulls
 * event logging, configuration and async lookups through the methods declared here.
 */
interface CommonMethods {
    val session: MainInfoResponse?
    fun logEvent(name: String, extra: Map<String, Any?>? = null)
    fun flush()
    fun isReady(): Boolean
    /**
     * The key may be null.
     */
    fun getStringAsync(key: String?): Observable<String>

    val config: PayCommonInfo

    /**
     * Logs an event with the given parameters.
     */
    fun logEventImmediately(name: String?, params: Map<String, Any?>?)

    /**
     * True when owned subscriptions are only cached, not verified with the server.
     */
    fun isSubsVerifyDisabled(): Boolean

    /**
     * Reloads the host's session after the store currency changed.
     */
    fun refresh()
}
