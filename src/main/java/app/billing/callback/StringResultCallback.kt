/*
 * Callback receiving a possibly null Result whose value is a String.
 */
package app.billing.callback

import app.billing.result.Result

fun interface StringResultCallback {
    fun onResult(result: Result<String>?)
}
