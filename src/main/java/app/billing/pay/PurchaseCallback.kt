package app.billing.pay

import app.billing.result.Result

/**
 * 结果回调接口
 */
fun interface PurchaseCallback {
    /**
     * 结果回调
     * @param result 操作结果
     */
    fun onResult(result: Result<*>?)
}
