/*
 * Runs a payment through a third-party app. initView either verifies a restored order that already
 * has an orderId or asks the backend to create one. requestOrder then builds the payment intent
 * from the response and launches it, and the app's answer comes back through onActivityResult or,
 * when that never arrives, through onResume. verifyOrder asks the backend for the order state, and
 * finishPayment reports it to PayIntermediary and picks a dialog: a status dialog when order
 * details exist, otherwise a success page or a retry dialog. paused and canResume decide whether
 * returning to the foreground triggers verification; canResume is only ever cleared in this class.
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
import app.sdk.pay.core.net.api.billing.proto.OrderDetail
import app.activity.support.ViewUtils
import app.ui.base.BaseBindingActivity
import com.google.gson.JsonObject
import com.video.live.chat.billing.ui.intent.dialog.CreateOrderFailedDialog
import com.video.live.chat.billing.ui.intent.dialog.PaymentErrorFragment
import com.video.live.chat.billing.ui.intent.dialog.PaymentResultDialog
import com.video.live.chat.billing.ui.intent.dialog.PaymentStatusDialog
import com.video.live.chat.billing.ui.intent.dialog.PaymentVerifyFragment
import com.video.live.chat.billing.ui.intent.util.PaymentIntents
import com.video.live.chat.pay.databinding.PayBaseBinding

/**
 * Intent 支付流程的 UI 承载页。
 *
 * 负责读取创建订单参数、拉起第三方支付 App、在返回或恢复时触发最终校验，
 * 并将校验结果转换成不同类型的前台弹窗。
 */
class IntentPaymentActivity : BaseBindingActivity<PayBaseBinding>() {
    /**
     * Polling time handed to PaymentVerifyFragment; initView sets it to 30 when the intent lacks
     * the extra.
     */
    private var pendingTimeOut = 0
    /**
     * A value of 1 launches with startActivity; any other value uses startActivityForResult. The
     * default is 0.
     */
    private var startType = 0
    private var extraData: Bundle? = Bundle()
    /**
     * Stays true until the first verifyOrder call; after that, onResume never starts verification
     * again for this instance.
     */
    private var canResume = true
    /**
     * Kept so that later results, for example from the retry listener, update the same dialog
     * through setResult instead of creating another one.
     */
    private var paymentDialog: PaymentStatusDialog? = null

    // 当前页面是否已经因为跳转第三方 App 离开前台
    private var paused = false
    private val tag = "IntentPaymentActivity"

    /**
     * 解析支付返回参数，统一写入支付上下文，方便校验接口和埋点复用。
     */
    private fun parsePaymentResponse(data: Intent?) {
        // Ensures a bundle exists even when no response data came back.
        if (extraData == null) extraData = Bundle()
        if (data == null) return
        // The raw string is stored as is, then each key=value pair is copied into the bundle and
        // into a JSON object. For example, "Status=OK&txnId=42" adds Status and txnId, and
        // extra_result_data becomes {"Status":"OK","txnId":"42"}.
        val response = data.getStringExtra("response") ?: return
        extraData?.putString("payment_response", response)
        val dataJson = JsonObject()
        try {
            val parameters = parseParams(response)
            for (next in parameters.keys) {
                val value = parameters[next]
                extraData?.putString(next, value)
                dataJson.addProperty(next, value)
            }
        } catch (e: Exception) {
        }
        // Written even when no pairs were parsed, in which case it holds {}.
        extraData?.putString(
            "extra_result_data",
            dataJson.toString()
        )
    }

    /**
     * 向服务端确认最终支付结果。
     *
     * 第三方 App 返回的状态不能直接作为成功依据，必须以后端订单状态为准。
     */
    private fun verifyOrder() {
        // Cleared before the request so that an onResume during or after verification does not
        // start a second one.
        canResume = false
        val data = extraData ?: Bundle()
        PaymentHandler.subscribeVerify(data, bindUntilDestroy(), { orderResult ->
            val result: String
            // Code 1 is required before the status is read, and account info is pushed for every
            // code-1 response, including pending and failed ones. TXN_SUCCESS maps to success,
            // PENDING maps to pending, and any other status maps to failed/exception.
            if (orderResult != null && orderResult.code == 1) {
                PayIntermediary.notifyAccountInfoChanged(orderResult.accountInfo)
                if (TextUtils.equals(
                        orderResult.status,
                        "TXN_SUCCESS"
                    )
                ) {
                    result = "success"
                    finishPayment(
                        result,
                        "success",
                        orderResult.orderDetail
                    )
                } else if (TextUtils.equals(orderResult.status, "PENDING")) {
                    result = "pending"
                    finishPayment(
                        result,
                        "pending",
                        orderResult.orderDetail
                    )
                } else {
                    result = "failed"
                    finishPayment(
                        result,
                        "exception",
                        orderResult.orderDetail
                    )
                }
            } else {
                result = "failed"
                // Even with a code other than 1, a non-null response still passes its order
                // detail, so the status dialog can show it.
                if (orderResult != null) {
                    finishPayment(
                        "failed",
                        "exception", orderResult.orderDetail
                    )
                } else {
                    finishPayment("failed", "exception", null)
                }
            }
            // Logged after finishPayment, so the bundle already holds extra_result and extra_msg.
            extraData?.putString("from", "paymentVerify")
            PaymentAnalytics.logOtherPurchaseVerify(
                result,
                null,
                null,
                extraData ?: Bundle()
            )
            // 校验完成后清理恢复数据
            PaymentRestore.instance.discard(extraData ?: Bundle())
        }) { throwable ->
            extraData?.putString("from", "paymentVerify")
            PaymentAnalytics.logOtherPurchaseVerify(
                "failed",
                "verify failed",
                if (throwable == null) "" else throwable.message,
                extraData ?: Bundle()
            )
            finishPayment("failed", "exception", null)
            // 异常时同样清理恢复数据
            PaymentRestore.instance.discard(extraData ?: Bundle())
        }
    }

    /**
     * 展示支付未完成弹窗，可选择继续查询或关闭页面。
     */
    private fun showRetryDialog() {
        // Nothing is shown or logged when ViewUtils reports the activity as not alive.
        if (!ViewUtils.isActivityAlive(this)) return

        //支付结果
        //查询 - 继续弹窗
        val retryDialog = PaymentResultDialog(
            this
        ) { view ->
            val id = view.id
            // content_text opens the polling page instead of verifying directly, and tip_text
            // closes the page; clicks on other views do nothing.
            if (id == R.id.content_text) {
                // 继续查询：进入轮询页
                extraData?.let { PaymentAnalytics.logCompleteClick(it) }
                showPaymentSuccessDialog()
            } else if (id == R.id.tip_text) {
                extraData?.let { PaymentAnalytics.logIncompleteClick(it) }
                finish()
            }
        }
        // Cancelling the dialog also closes the page.
        retryDialog.setCancelListener { finish() }
        retryDialog.showDialog(true)
        extraData?.let { PaymentAnalytics.logPendingDialogShow(it) }
    }

    /**
     * 后台创建订单失败时弹出提示，关闭后结束页面。
     */
    private fun showCreateOrderFailed() {
        val dialog = CreateOrderFailedDialog.newInstance()
        dialog.setCloseListener { finish() }
        dialog.show(supportFragmentManager, "CreateOrderFailedDialog")
    }

    /**
     * 进入轮询等待页。
     */
    private fun showPaymentSuccessDialog() {
        val successFragment =
            PaymentVerifyFragment.newInstance(extraData, pendingTimeOut)
        successFragment.show(supportFragmentManager, "PaymentSuccess")
        extraData?.let { PaymentAnalytics.logPollingDialogShow(it) }
    }

    /**
     * 页面级成功结果。订单详情为空时使用该兜底成功 UI。
     */
    private fun showSuccessDialog() {
        // Shown for a success result without order detail; it uses the same "PaymentSuccess" tag
        // as the polling page and the status dialog.
        val fragment =
            PaymentErrorFragment.newInstance()
        fragment.show(supportFragmentManager, "PaymentSuccess")
        extraData?.let { PaymentAnalytics.logSuccessfulDialogShow(it) }
    }

    /**
     * 根据后台校验返回的订单详情展示支付结果状态弹窗。
     */
    private fun showPaymentDialog(
        orderDetail: OrderDetail?, result: String
    ) {
        // The first result creates the dialog and wires its retry action; later results only
        // update it.
        if (paymentDialog == null) {
            paymentDialog = PaymentStatusDialog.newInstance(
                orderDetail, result
            )
            // 重试时重新发起订单校验，不重新唤起支付 App
            paymentDialog?.setRetryListener {
                // Retry re-verifies the existing order and does not relaunch the payment app.
                verifyOrder()
            }
        } else {
            paymentDialog!!.setResult(result)
        }
        // The dialog is shown only if it has no dialog yet, that dialog is hidden, or the fragment
        // is being removed; a visible dialog just keeps the new result. The analytics event below
        // fires on every call.
        if (paymentDialog!!.dialog == null || !paymentDialog!!.dialog!!.isShowing || paymentDialog!!.isRemoving) paymentDialog!!.show(
            supportFragmentManager, "PaymentSuccess"
        )
        // 支付结果弹窗埋点
        extraData?.let {
            PaymentAnalytics.logUpiSuccessfulDialogShow(
                it
            )
        }
    }

    /**
     * 拉起第三方支付 App。
     */
    private fun launchPayment(intent: Intent?) {
        try {
            // launch_type is recorded before the launch so the launch event and later events show
            // which path ran.
            if (startType == 1) {
                extraData?.putString(
                    "launch_type", "startActivity"
                )
            } else {
                extraData?.putString(
                    "launch_type", "startActivityForResult"
                )
            }
            PaymentAnalytics.logIntentLaunch(extraData)
            if (startType == 1) {
                // 第三方 App 可直接拉起打开
                startActivity(intent)
            } else {
                // 通过 onActivityResult 接收支付 App 的返回结果
                startActivityForResult(intent, 11)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            extraData?.putString("from", "startPay")
            PaymentAnalytics.logOtherPurchaseVerify(
                "failed",
                "Launch APP Error",
                e.message,
                extraData ?: Bundle()
            )
            // A launch failure passes no order detail, so finishPayment falls through to the retry
            // dialog.
            finishPayment("failed", "exception", null)
        }
    }

    /**
     * 解析回调参数字符串。
     *
     * @param paramString 回调字段信息
     * @return 返回解析结果
     */
    private fun parseParams(paramString: String): Map<String, String?> {
        // Splitting is on "&" and then "=", and a duplicate key keeps its last value. "a=" stores
        // a as "", "a" alone is skipped, and "a=b=c" stores only "b".
        val paramArray = paramString.split("&".toRegex()).toTypedArray()
        val paramMap: MutableMap<String, String?> = HashMap()
        for (s in paramArray) {
            try {
                val tokens =
                    s.split("=".toRegex()).toTypedArray()
                if (tokens.size > 1) {
                    paramMap[tokens[0]] = tokens[1]
                }
            } catch (e: Exception) {
            }
        }
        return paramMap
    }

    /**
     * 发起后台创建订单请求。
     */
    private fun requestOrder() {
        // 从 Intent 取出业务侧传入的支付参数
        val extraData = PaymentIntents.getExtraBundle(intent)
        val packageName = extraData.getString("package_name")
        PaymentHandler.subscribeOrder(
            extraData,
            bindUntilDestroy(),
            { response ->
                // 合并创建订单结果和 packageName
                this@IntentPaymentActivity.extraData = PaymentIntents.buildExtras(
                    extraData,
                    packageName,
                    response
                )
                // Only a count of 1 counts as a created order. orderId is taken from response.code
                // and put on the local bundle, which is also what PaymentRestore.save and the
                // create-order event receive. parseIntent gets the field instead.
                if (response != null && response.count == 1) {
                    // orderId 是最终支付校验的订单标识
                    extraData.putString(
                        "orderId",
                        response.code
                    )
                    PaymentAnalytics.logCreateOrderResult(
                        "success", extraData, null,
                        null
                    )
                    // 记录本次支付上下文
                    PaymentRestore.instance.save(extraData)
                    val intent = PaymentIntents.parseIntent(
                        response, packageName,
                        this@IntentPaymentActivity.extraData
                    )
                    launchPayment(intent)
                } else {
                    this@IntentPaymentActivity.extraData
                        ?.putString("from", "IntentPurchase")
                    PaymentAnalytics.logCreateOrderResult(
                        "failed", extraData,
                        "error response", null
                    )
                    // A null response or any other count shows the failure dialog, whose close
                    // listener ends the page.
                    showCreateOrderFailed()
                }
            }) { throwable ->
            this@IntentPaymentActivity.extraData?.putString("from", "IntentPurchase")
            PaymentAnalytics.logCreateOrderResult(
                "failed",
                extraData, "create order failed", throwable.toString()
            )
            // A request error shows the same dialog, with the throwable text logged.
            showCreateOrderFailed()
        }
    }

    /**
     * 保存最终支付结果，并依据订单详情弹出对应结果页。
     */
    fun finishPayment(
        result: String, msg: String,
        orderDetail: OrderDetail?
    ) {
        extraData?.putString("extra_result", result)
        extraData?.putString("extra_msg", msg)

        // 通知业务侧支付结果
        PayIntermediary.onPayResult(extraData)
        // 支付结果页关闭时隐藏 loading
        (binding as PayBaseBinding?)?.billingProgress?.root?.visibility =
            View.GONE
        // 有订单详情时展示订单状态弹窗，否则按结果展示成功页或未完成弹窗
        if (orderDetail != null) {
            showPaymentDialog(orderDetail, result)
        } else {
            if (TextUtils.equals("success", result)) {
                showSuccessDialog()
            } else {
                showRetryDialog()
            }
        }
    }

    override fun initView() {
        if (intent != null) {
            pendingTimeOut =
                intent.getIntExtra("pendingTimeOut", 30)
            startType = intent.getIntExtra("startType", 0)
        }
        // 创建订单或校验订单期间显示 loading
        (binding as PayBaseBinding?)!!.billingProgress.root.visibility =
            View.VISIBLE
        // A page recreated after leaving for the payment app gets its order back from the saved
        // state; initView runs inside onCreate, so the state is merged here.
        val restoreInfo = savedState?.getBundle("extraData")
        if (restoreInfo != null && restoreInfo.containsKey("orderId")) {
            extraData?.putAll(restoreInfo)
            extraData?.putBoolean("page_restored", true)
        }
        // The field is still the initial empty bundle here unless saved state was merged, so only
        // a restored orderId skips order creation.
        if (extraData != null && extraData!!.containsKey("orderId")) {
            verifyOrder()
        } else {
            requestOrder()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 11 is handled, and only once an orderId is in the bundle; otherwise
        // nothing happens here.
        if (requestCode == 11) {
            if (extraData != null && extraData!!.containsKey("orderId")) {
                // startActivityForResult 回调返回后立即取消“页面恢复态”，避免 onResume 重复校验
                paused = false
                // The activity result code is stored as a string, for example RESULT_OK as "-1".
                extraData?.putString(
                    "extra_result_code",
                    resultCode.toString() + ""
                )
                parsePaymentResponse(data)
                verifyOrder()
            }
        }
    }

    /**
     * 如果返回结果丢失，但本地仍保存了 orderId，则由 onResume 再次校验订单。
     */
    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // paused 表示用户此前已跳转到第三方 App；canResume 在开始校验后置为 false，避免重复校验
        if (paused && canResume) {
            // With no orderId to query, the page closes without reporting a result.
            if (extraData == null || !extraData!!.containsKey("orderId")) {
                finish()
                return
            }
            // paused is reset here before verifying; the browser page instead resets it inside its
            // verify method.
            paused = false
            extraData!!.putString("extra_result_code", "-2")
            verifyOrder()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The whole bundle is saved, but initView restores it only when it holds an orderId.
        outState.putBundle("extraData", extraData)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_billing_verify_layout
    }

    companion object {
        /**
         * @param context         ctx
         * @param bundle          包含创建订单需要的所有参数
         * @param pendingTimeOut  轮询时间
         * @param startType       0 startActivityForResult 1 startActivity
         */
        fun start(
            context: Context, bundle: Bundle?,
            pendingTimeOut: Int, startType: Int
        ) {
            // initView reads pendingTimeOut and startType back, falling back to 30 and 0.
            val intent = Intent(
                context, IntentPaymentActivity::class.java
            )
            intent.putExtra("extra_data", bundle)
            intent.putExtra("pendingTimeOut", pendingTimeOut)
            intent.putExtra("startType", startType)
            context.startActivity(intent)
        }
    }
}
