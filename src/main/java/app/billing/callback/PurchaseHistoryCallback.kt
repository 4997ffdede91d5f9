/*
 * Callback receiving a possibly null Result holding purchase history records keyed by string.
 */
package app.billing.callback

import app.billing.result.Result
import com.android.billingclient.api.PurchaseHistoryRecord

fun interface PurchaseHistoryCallback {
    fun onResult(result: Result<Map<String, PurchaseHistoryRecord>>?)
}
