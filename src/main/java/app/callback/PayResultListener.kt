package app.callback

import android.os.Bundle

/**
 * Receives the pay-result Bundle whenever a payment result is processed.
 */
interface PayResultListener {
    /**
     * Never called with null, because PayIntermediary skips every listener when the bundle is
     * null.
     */
    fun onPayResult(bundle: Bundle)
}
