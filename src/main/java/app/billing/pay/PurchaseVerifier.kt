/*
 * Sends a purchase's SKU, token and type to the server for verification and hands the parsed
 * response, or null, to a caller's callback. verifyPurchase builds the request, subscribes through
 * RxUtils and returns the Disposable. The success and error paths both end in the null-tolerant
 * dispatch helper. isPurchaseSuccess then judges the response.
 */
package app.billing.pay

import android.text.TextUtils
import app.billing.config.BillingConfig
import app.billing.proto.IabVerifyResponse
import app.network.RxUtils
import app.callback.ValueCallback
import app.network.ErrorConsumer
import app.network.PaymentRepository
import app.network.RequestParams
import io.reactivex.disposables.Disposable

/**
 * 购买验证器，用于验证IAB购买信息
 */
object PurchaseVerifier {

    /**
     * 验证购买信息
     *
     * @param sku 商品SKU
     * @param purchaseToken 购买令牌
     * @param skuType 商品类型（订阅或内购）
     * @param sourceType 来源类型
     * @param sourceId 来源ID
     * @param callback 验证结果回调
     * @return 订阅对象
     */
    @JvmStatic
    fun verifyPurchase(
        sku: String,
        purchaseToken: String,
        skuType: String,
        sourceType: String?,
        sourceId: String?,
        callback: ValueCallback<IabVerifyResponse>?
    ): Disposable? {
        // When either the SKU or the token is empty, no request is made and the callback receives
        // null synchronously.
        if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty(purchaseToken)) {
            val params = RequestParams.create().apply {
                put("sku", sku)
                put("purchaseToken", purchaseToken)
                put("type", skuType)
                put("source_type", sourceType)
                put("sid", sourceId)
            }

            // The returned Disposable lets the caller cancel the pending request.
            return RxUtils.subscribeObservable(
                PaymentRepository.verifyIab(params),
                { response: IabVerifyResponse ->
                    onVerifyResponse(callback, response)
                },
                object : ErrorConsumer() {
                    // After the base error handling, the callback receives null, so callers always
                    // get exactly one answer.
                    override fun accept(error: Throwable) {
                        super.accept(error)
                        callback.dispatch(null)
                    }
                }
            )
        }

        callback.dispatch(null)
        return null
    }

    /**
     * 处理验证响应
     *
     * @param callback 验证结果回调
     * @param response 验证响应数据
     */
    private fun onVerifyResponse(
        callback: ValueCallback<IabVerifyResponse>?,
        response: IabVerifyResponse
    ) {
        callback.dispatch(response)
    }

    /**
     * 分发结果到回调
     *
     * @param response 要分发的结果
     */
    private fun <D> ValueCallback<D>?.dispatch(response: D?) {
        // A null callback makes every dispatch a no-op.
        this?.accept(response)
    }

    /**
     * 检查购买验证是否成功
     *
     * @param response 验证响应结果
     * @return 购买是否成功
     */
    @JvmStatic
    fun isPurchaseSuccess(response: IabVerifyResponse?): Boolean {
        // Success needs a response with code 1 whose state differs from BillingConfig.minCount;
        // null fails.
        return response != null && response.code == 1 && response.state != BillingConfig.minCount
    }
}
