/*
 * Listener that receives a possibly null Result of any type, or a cancellation.
 */
package app.billing.callback

import app.billing.result.Result

interface ResultListener {
    fun onResult(result: Result<*>?)
    fun onCancel()
}
