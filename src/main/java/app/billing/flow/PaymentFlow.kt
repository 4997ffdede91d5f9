package app.billing.flow

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.billing.pay.PurchaseCallback
import app.billing.proto.ChannelListResponse
import app.billing.proto.OrderInfo2
import app.billing.repository.PaymentChannelRepository
import app.callback.ValueCallback
import app.config2.Configuration2
import billing.channel.BrowserPaymentHandler
import billing.channel.GooglePayChannel
import billing.channel.IntentChannel
import billing.channel.PaymentHandler
import billing.channel.WebViewChannel
import com.video.live.chat.billing.model.SkuItem
import com.video.live.chat.billing.ui.intent.PaymentItem
import com.video.live.chat.billing.ui.intent.SkuPurchaseDialog

/**
 * One screen's way to pay: it makes the Play channel and the channels the payment server lists,
 * keeps them connected while the screen lives and lets the user pay for a sku through one of
 * them. Play reports purchases and sku lists to the [PurchaseListener].
 */
class PaymentFlow private constructor(builder: Builder) : PaymentFlowListener {
    private val activity: Activity? = builder.activity
    private val listener: PurchaseListener? = builder.listener
    private val enabled: Boolean = builder.enabled
    private val fragmentManager: FragmentManager? = builder.fragmentManager
    private var googlePay: GooglePayChannel? = null
    private val serverChannels = ArrayList<PaymentHandler>()
    private val fallbackChannels = ArrayList<PaymentHandler>()
    private val channelsListener = ValueCallback<ChannelListResponse?> { response -> onChannelsLoaded(response) }

    override var waitingSkuItem: SkuItem? = null
        private set

    init {
        if (enabled && activity != null) {
            val channel = GooglePayChannel(activity, this, listener, PurchaseCallback { })
            channel.fragmentManager = fragmentManager
            channel.initialize()
            googlePay = channel
            // A listener, not a one-off callback: a refetch after the installed apps are known
            // replaces the pending request.
            PaymentChannelRepository.instance.addListener(channelsListener)
            PaymentChannelRepository.instance.requestResponse(Configuration2.getInstance().getString("gp_currency"))
        }
    }

    /**
     * Connects Play again and reloads the sku list; called when the screen comes back.
     */
    fun resumeChannels() {
        googlePay?.prepare()
        for (channel in serverChannels) {
            channel.prepare()
        }
    }

    /**
     * Pays for [item]: straight through Play when it is the only channel, otherwise the user
     * picks a channel in the sku dialog.
     */
    fun startPaymentFlow(item: SkuItem?) {
        val activity = activity
        val googlePay = googlePay
        if (item == null || activity == null || googlePay == null) {
            onPaymentFailed(item, "payment flow disabled", null)
            return
        }
        waitingSkuItem = item
        if (serverChannels.isEmpty() || fragmentManager == null) {
            googlePay.startPayment(activity, item, null)
            return
        }
        val channels = ArrayList<PaymentHandler>()
        channels.add(googlePay)
        channels.addAll(serverChannels)
        SkuPurchaseDialog.newInstance(channels, item).show(fragmentManager, SkuPurchaseDialog::class.java.simpleName)
    }

    /**
     * Drops every channel and its connection; the flow is not used again.
     */
    fun release() {
        PaymentChannelRepository.instance.removeListener(channelsListener)
        googlePay?.reset()
        googlePay = null
        for (channel in serverChannels) {
            channel.reset()
        }
        serverChannels.clear()
        for (channel in fallbackChannels) {
            channel.reset()
        }
        fallbackChannels.clear()
        waitingSkuItem = null
    }

    override fun onPaymentFailed(item: SkuItem?, message: String?, detail: String?) {
        waitingSkuItem = null
    }

    override fun fallbackPayment(handler: PaymentHandler, item: SkuItem, backup: OrderInfo2,
                                 listener: DialogDismissListener?, launchSource: String): Boolean {
        val activity = activity ?: return false
        val channel = createChannel(backup) ?: return false
        fallbackChannels.add(channel)
        channel.bundle.putAll(handler.bundle)
        channel.setLaunchSource(launchSource)
        channel.startPayment(activity, item, listener)
        return true
    }

    private fun onChannelsLoaded(response: ChannelListResponse?) {
        if (response == null || response.code != 1 || googlePay == null) return
        for (channel in serverChannels) {
            channel.reset()
        }
        serverChannels.clear()
        for (config in response.channels) {
            if (config == null) continue
            // Play is already there; the server's entry only gives its name and icon.
            if (config.channelType == googlePay!!.channelType) {
                googlePay!!.setChannelConfig(config)
                continue
            }
            val channel = createChannel(config) ?: continue
            serverChannels.add(channel)
        }
        val items = ArrayList<PaymentHandler>()
        items.add(googlePay!!)
        items.addAll(serverChannels)
        for (channel in items) {
            val config = channel.channelConfig
            // The sku dialog matches the picked row to its channel by this id.
            channel.setIntentListener(PaymentItem(iconUrl = config?.iconUrl, channelType = channel.channelType,
                    channelName = config?.channelName ?: channel.channelType, id = channel.hashCode()))
        }
    }

    private fun createChannel(config: OrderInfo2): PaymentHandler? {
        val activity = activity ?: return null
        val channel = when (config.channelType) {
            "INTENT" -> IntentChannel(activity, this)
            "BROWSER" -> BrowserPaymentHandler(activity, this)
            "WEBVIEW" -> WebViewChannel(activity, this)
            else -> return null
        }
        channel.setChannelConfig(config)
        channel.fragmentManager = fragmentManager
        channel.initialize()
        return channel
    }

    class Builder {
        var activity: Activity? = null
            private set
        var listener: PurchaseListener? = null
            private set
        var enabled: Boolean = true
            private set
        var fragmentManager: FragmentManager? = null
            private set

        fun setActivity(activity: Activity?): Builder = apply { this.activity = activity }

        fun setListener(listener: PurchaseListener?): Builder = apply { this.listener = listener }

        fun setEnabled(enabled: Boolean): Builder = apply { this.enabled = enabled }

        fun setFragmentManager(fragmentManager: FragmentManager?): Builder = apply { this.fragmentManager = fragmentManager }

        fun build(): PaymentFlow = PaymentFlow(this)
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}
