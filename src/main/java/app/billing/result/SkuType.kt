/*
 * Wraps the BillingClient SKU type strings; toString returns the raw constant used in comparisons.
 */
package app.billing.result

import com.android.billingclient.api.BillingClient

enum class SkuType(private val value: String) {
    INAPP(BillingClient.SkuType.INAPP), SUBS(BillingClient.SkuType.SUBS);

    override fun toString(): String {
        return value
    }
}
