/*
 * Starts a payment by opening WebViewChannelActivity with a bundle from buildPaymentBundle, built
 * with no package name. startPayment first rejects an invalid sku. When a user-info URL exists,
 * the page opens only after the order dialog completes. copy builds a new channel with the same
 * config and fragment manager, plus the current bundle entries.
 */
package billing.channel

import android.content.Context
import app.billing.flow.DialogDismissListener
import app.billing.flow.PaymentFlowListener
import com.video.live.chat.billing.model.SkuItem
import com.video.live.chat.billing.ui.webview.WebViewChannelActivity

/** Simple pass-through channel that delegates payment to a WebView-hosted
 *  payment page via [WebViewChannelActivity.start]. */
class WebViewChannel(context: Context, proxyCallback: PaymentFlowListener) :
    PaymentHandler(context, proxyCallback) {

    open override val channelType: String
        get() = "WEBVIEW"

    open override fun initialize() {}

    open override fun startPayment(
        context: Context,
        skuItem: SkuItem,
        listener: DialogDismissListener?
    ) {
        // An invalid sku is reported and stops the flow before any dialog or page is shown.
        if (!isValidSku(skuItem)) {
            reportFailure(skuItem, "invalid skuItem", null)
            return
        }
        if (hasUserInfoUrl()) {
            showOrderDialog(skuItem, null, object : PaymentCallback {
                override fun onComplete() {
                    openWebView(skuItem)
                }

                override fun onFailure(message: String?) {}
            })
        } else {
            openWebView(skuItem)
        }
    }

    open override fun reset() {
        super.reset()
    }

    open override fun copy(): PaymentHandler {
        val copy = WebViewChannel(context, proxyCallback)
        copy.setChannelConfig(channelConfig)
        copy.bundle.putAll(bundle)
        copy.fragmentManager = fragmentManager
        return copy
    }

    private fun openWebView(skuItem: SkuItem) {
        // A null package name is passed because this channel opens no external app.
        val bundle = buildPaymentBundle(skuItem, null)
        WebViewChannelActivity.start(
            context,
            bundle
        )
    }
}
