/*
 * Runs one web-page payment. initView shows progress and asks PaymentHandler to create an order. A
 * valid response is merged into extraData, logged, saved with PaymentRestore, and its name is
 * loaded as the page URL. Back first walks the page history. Once none is left, an orderId in
 * extraData triggers a verify call that decides the result and discards the restore entry. Each
 * outcome ends in finishWithResult, which adds the result and message to extraData, hands it to
 * PayIntermediary and finishes.
 */
package com.video.live.chat.billing.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebViewClient
import app.callback.PaymentAnalytics
import app.pay.core.PayIntermediary
import app.ui.base.BaseBindingActivity
import billing.channel.PaymentHandler
import billing.channel.PaymentRestore
import com.paylib.sdk.common.webview.WebBridge
import com.video.live.chat.billing.ui.intent.util.PaymentIntents
import com.video.live.chat.pay.databinding.PayWebBinding
import com.zalbevan.camera.R

/**
 * Web view channel: creates the order, shows its pay page in a WebView and, when the user leaves
 * the page, checks the order and reports the result.
 */
class WebViewChannelActivity : BaseBindingActivity<PayWebBinding>() {
    /**
     * Replaced from the intent in initView and again by buildExtras once the order exists; the
     * verify call and finishWithResult read whichever bundle is current.
     */
    private var extraData: Bundle = Bundle()

    override fun getLayoutId(): Int = R.layout.pay_webview_layout

    override fun initView() {
        extraData = PaymentIntents.getExtraBundle(intent)
        binding.progressInclude.root.visibility = View.VISIBLE
        WebBridge.attach(binding.webView, emptyMap(), null, WebViewClient())
        PaymentHandler.subscribeOrder(extraData, bindUntilDestroy(), { response ->
            binding.progressInclude.root.visibility = View.GONE
            // As in the other channels, only count 1 is a created order and its code is the id.
            if (response != null && response.count == 1 && !TextUtils.isEmpty(response.name)) {
                extraData = PaymentIntents.buildExtras(extraData, null, response)
                PaymentAnalytics.logCreateOrderResult("success", extraData, null, null)
                PaymentRestore.instance.save(extraData)
                binding.webView.loadUrl(response.name)
            } else {
                PaymentAnalytics.logCreateOrderResult("failed", extraData, "error response", null)
                finishWithResult("failed", "exception")
            }
        }) { throwable ->
            PaymentAnalytics.logCreateOrderResult("failed", extraData, "create order failed", throwable.toString())
            finishWithResult("failed", "exception")
        }
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return
        }
        // Leaving the page ends the payment: a created order is checked, otherwise nothing was paid.
        if (!extraData.containsKey("orderId")) {
            finishWithResult("failed", "exception")
            return
        }
        binding.progressInclude.root.visibility = View.VISIBLE
        PaymentHandler.subscribeVerify(extraData, bindUntilDestroy(), { response ->
            PaymentRestore.instance.discard(extraData)
            // Success needs a non-null response, code 1 and a status exactly equal to TXN_SUCCESS;
            // code 1 with any other status is reported as failed.
            if (response != null && response.code == 1 && TextUtils.equals(response.status, "TXN_SUCCESS")) {
                PayIntermediary.notifyAccountInfoChanged(response.accountInfo)
                finishWithResult("success", "success")
            } else {
                finishWithResult("failed", "exception")
            }
        }) { _ ->
            finishWithResult("failed", "exception")
        }
    }

    private fun finishWithResult(result: String, msg: String) {
        extraData.putString("extra_result", result)
        extraData.putString("extra_msg", msg)
        PayIntermediary.onPayResult(extraData)
        finish()
    }

    companion object {
        fun start(context: Context, bundle: Bundle?) {
            val intent = Intent(context, WebViewChannelActivity::class.java)
            intent.putExtra("extra_data", bundle)
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
