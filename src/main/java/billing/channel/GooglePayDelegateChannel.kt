/*
 * Forwards payments to an existing GooglePayChannel while keeping its own handler state, and
 * copies that channel's bundle when it is built. It never initializes or connects billing itself.
 * startPayment and dismissProgress go to the shared channel until reset drops the reference.
 */
package billing.channel

import android.content.Context
import app.billing.flow.DialogDismissListener
import app.billing.flow.PaymentFlowListener
import com.video.live.chat.billing.model.SkuItem

class GooglePayDelegateChannel(
    context: Context, proxyCallback: PaymentFlowListener, googlePayChannel: GooglePayChannel
) : PaymentHandler(context, proxyCallback) {
    private var channel: GooglePayChannel? = googlePayChannel

    init {
        bundle.putAll(googlePayChannel.bundle)
    }

    override fun initialize() {
    }

    override fun startPayment(context: Context, skuItem: SkuItem, dismissCallback: DialogDismissListener?) {
        val channel = channel
        if (channel != null) {
            channel.startPayment(context, skuItem, dismissCallback)
        } else {
            reportFailure(skuItem, "base channel null", null)
        }
    }

    /**
     * After reset, startPayment reports a failure and dismissProgress does nothing.
     */
    override fun reset() {
        super.reset()
        channel = null
    }

    override fun dismissProgress() {
        val channel = channel
        channel?.dismissProgress()
    }

    override val channelType: String
        get() = "GOOGLEPAY"

    override fun hasUserInfoUrl(): Boolean {
        return false
    }

    override fun copy(): PaymentHandler {
        return GooglePayDelegateChannel(context, proxyCallback, channel!!)
    }
}
