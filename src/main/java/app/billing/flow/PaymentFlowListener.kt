package app.billing.flow

import app.billing.proto.OrderInfo2
import billing.channel.PaymentHandler
import com.video.live.chat.billing.model.SkuItem

/**
 * What a payment channel reports back to the flow that created it.
 */
interface PaymentFlowListener {
    /**
     * The sku the user is paying for, or null when no payment is under way.
     */
    val waitingSkuItem: SkuItem?

    fun onPaymentFailed(item: SkuItem?, message: String?, detail: String?)

    /**
     * Pays for the sku through the backup channel of the channel that cannot pay; false when no
     * channel could be made for it.
     */
    fun fallbackPayment(handler: PaymentHandler, item: SkuItem, backup: OrderInfo2,
                        listener: DialogDismissListener?, launchSource: String): Boolean
}
