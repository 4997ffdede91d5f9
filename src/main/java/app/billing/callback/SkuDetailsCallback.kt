/*
 * Callback receiving a possibly null Result holding SkuDetails keyed by string.
 */
package app.billing.callback

import app.billing.result.Result
import com.android.billingclient.api.SkuDetails

fun interface SkuDetailsCallback {
    fun onResult(result: Result<Map<String, SkuDetails>>?)
}
