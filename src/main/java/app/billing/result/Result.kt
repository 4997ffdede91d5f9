/*
 * Carries a BillingClient response code and an optional value; success means the code equals
 * BillingResponseCode.OK.
 */
package app.billing.result

import com.android.billingclient.api.BillingClient

class Result<T> {
    var code: Int = 0
    var value: T? = null

    constructor(code: Int) {
        this.code = code
    }

    constructor(value: T, code: Int) : this(code) {
        this.value = value
    }

    val isSuccess: Boolean
        get() = code == BillingClient.BillingResponseCode.OK
}
