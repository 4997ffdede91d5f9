/*
 * Hosts a browser-based payment: it reads the order bundle and the create-order response from the
 * launching intent, starts the payment intent built from them, and asks the backend for the final
 * result once the user comes back. extraData is the shared context. buildExtras merges into it,
 * the verify and launch paths stamp "from" on it for analytics, finishWithResult writes
 * extra_result and extra_msg to it before passing it to PayIntermediary, and onSaveInstanceState
 * keeps it across recreation. The paused flag orders the steps: onPause sets it, and onResume then
 * verifies when an orderId exists or just closes the page when none does.
 */
package com.video.live.chat.billing.ui.intent

import com.zalbevan.camera.R
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.callback.PaymentAnalytics
import billing.channel.PaymentHandler
import billing.channel.PaymentRestore
import app.pay.core.PayIntermediary
import app.billing.proto.PriceInfo
import app.ui.base.BaseBindingActivity
import com.video.live.chat.billing.ui.intent.util.PaymentIntents
import com.video.live.chat.pay.databinding.PayBaseBinding

/**
 * 浏览器支付流程的 UI 承载页。
 *
 * 用于展示支付中和结果 loading，并在返回页面后重新触发支付结果校验。
 */
class BrowserPaymentActivity : BaseBindingActivity<PayBaseBinding>() {
    /**
     * Starts as an empty bundle; initView replaces it with the bundle read from the intent and
     * merges any saved state into it.
     */
    private var extraData: Bundle? = Bundle()
    /**
     * Read from the "extra_create_order_resp" extra in initView; only a response whose count is 1
     * lets startPayment launch the payment.
     */
    private var orderResponse: PriceInfo? = null
    // 当前页面是否已经因为跳转浏览器离开前台，返回后需要触发二次校验
    private var paused = false

    /**
     * 保存最终支付结果并发送给业务侧 listener。
     */
    private fun finishWithResult(result: String, msg: String) {
        // Result and message go into the same bundle as the order fields, so the listener receives
        // them all in one object.
        extraData?.putString("extra_result", result)
        extraData?.putString("extra_msg", msg)
        PayIntermediary.onPayResult(extraData)
        // 支付结果页关闭时隐藏 loading
        (binding as PayBaseBinding?)?.billingProgress?.root?.visibility =
            View.GONE
        finish()
    }

    private fun launchIntent(intent: Intent?) {
        try {
            startActivity(intent)
        } catch (e: Exception) {
            extraData?.putString("from", "startPay")
            PaymentAnalytics.logOtherPurchaseVerify(
                "failed",
                "Launch intent APP Error",
                e.message,
                extraData ?: Bundle()
            )
            finishWithResult("failed", "exception")
        }
    }

    private fun startPayment() {
        // Read before buildExtras replaces extraData, so the package name comes from the intent
        // bundle.
        val packageName = extraData?.getString("package_name")
        // 合并创建订单结果和包名
        extraData = PaymentIntents.buildExtras(
            extraData,
            packageName,
            orderResponse
        )

        val info = orderResponse
        // 接口返回 count == 1 时拉起支付
        if (info != null && info.count == 1) {
            val intent = PaymentIntents.parseIntent(info, packageName, extraData)
            launchIntent(intent)
        } else {
            extraData?.putString("from", "Purchase")
            PaymentAnalytics.logOtherPurchaseVerify(
                "failed", "Response Error ",
                (info?.count?.toString()) ?: "orderResponse is null", extraData!!
            )
            verifyPayment()
        }
    }

    /**
     * 浏览器只负责拉起支付页，最终支付结果必须由后台校验提供。
     */
    private fun verifyPayment() {
        paused = false
        val data = extraData ?: Bundle()
        PaymentHandler.subscribeVerify(data, null, { response ->
            val result: String
            // Success needs all three conditions: a non-null response, code 1, and status
            // TXN_SUCCESS. Anything else is reported as failed, including code 1 with a status of
            // PENDING.
            if (response != null &&
                response.code == 1 &&
                TextUtils.equals(
                    response.status,
                    "TXN_SUCCESS"
                )
            ) {
                result = "success"
                // 通知业务侧刷新账户
                PayIntermediary.notifyAccountRefreshed()
                finishWithResult(result, "success")
            } else {
                result = "failed"
                finishWithResult(result, "exception")
            }
            // These run after finishWithResult, so the logged bundle already carries extra_result
            // and extra_msg.
            extraData?.putString("from", "paymentVerify")
            PaymentAnalytics.logOtherPurchaseVerify(
                result, null, null, extraData ?: Bundle()
            )
            // PaymentRestore.discard is called on both the success and the error path once a
            // result has been reported.
            PaymentRestore.instance.discard(extraData ?: Bundle())
        }) { throwable ->
            extraData?.putString("from", "paymentVerify")
            PaymentAnalytics.logOtherPurchaseVerify(
                "failed",
                "verify failed", if (throwable == null) "" else throwable.message, extraData ?: Bundle()
            )
            finishWithResult("failed", "exception")
            PaymentRestore.instance.discard(extraData ?: Bundle())
        }
    }

    override fun initView() {
        // 页面配置由前置 intent 传入，恢复态在此补齐
        extraData = PaymentIntents.getExtraBundle(intent)
        // Saved state is merged only when it carries an orderId, and page_restored marks the
        // merged bundle. initView runs inside onCreate, so this is the place to merge it.
        val restoreInfo = savedState?.getBundle("extraData")
        if (restoreInfo != null && restoreInfo.containsKey("orderId")) {
            extraData?.putAll(restoreInfo)
            extraData?.putBoolean("page_restored", true)
        }
        orderResponse = intent.getParcelableExtra<PriceInfo>("extra_create_order_resp")
        (binding as PayBaseBinding?)!!.billingProgress.root.visibility =
            View.VISIBLE
        // 如果 extraData 已包含 orderId，说明页面是在恢复历史订单状态，等待 onResume 做结果校验
        if (extraData != null && extraData!!.containsKey("orderId")) {
            // A page restored with an orderId starts no new payment; presetting paused makes the
            // first onResume go straight to verification.
            paused = true
        } else {
            startPayment()
        }
    }

    override fun onPause() {
        super.onPause()
        // 跳转浏览器时主动记录，后续从支付页返回时才执行结果查询
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // 使用直接跳转但没有成功订单 id 时无法反查，只能关闭承载页
        if (paused) {
            // Without an orderId there is nothing to query, so the page closes without calling
            // PayIntermediary.onPayResult.
            if (extraData == null || !extraData!!.containsKey("orderId")) {
                finish()
                return
            }
            // The result code is set to "-2" before verifying, the same value
            // IntentPaymentActivity sets when it verifies from onResume.
            extraData?.putString("extra_result_code", "-2")
            verifyPayment()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle("extraData", extraData)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_billing_verify_layout
    }

    companion object {
        /**
         * 打开浏览器支付承载页。
         */
        fun start(context: Context, extraData: Bundle?, response: PriceInfo?) {
            val intent = Intent(context, BrowserPaymentActivity::class.java)
            intent.putExtra("extra_data", extraData)
            // Read back in initView with getParcelableExtra as a PriceInfo.
            intent.putExtra("extra_create_order_resp", response)
            context.startActivity(intent)
        }
    }
}
