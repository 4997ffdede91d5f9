/*
 * Base for payment channel handlers: it keeps a shared Bundle of order attributes that setters
 * fill and buildPaymentBundle copies per SKU, plus an optional channel config, fragment manager
 * and progress dialog. Subclasses implement startPayment and use the protected helpers to validate
 * SKUs, show the user-info dialog, match and order installed packages, and report failures to
 * proxyCallback. The companion's subscribeOrder and subscribeVerify turn a bundle into a request
 * map and send it to PaymentRepository, returning a Disposable the caller keeps in order to
 * cancel.
 */
package billing.channel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.billing.flow.DialogDismissListener
import app.billing.flow.PaymentFlowListener
import app.pay.extras.FlaggedValue
import pay.dialog.BillingProgressDialog
import com.video.live.chat.billing.model.EmptyModel
import com.video.live.chat.billing.model.SkuItem
import com.video.live.chat.billing.ui.intent.PaymentItem
import com.video.live.chat.billing.ui.intent.util.PaymentIntents
import com.video.live.chat.billing.ui.intent.util.ResolverPackages
import com.video.live.chat.billing.ui.userInfo.FillUserInfoDialogFragment
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.network.PaymentRepository
import app.network.RxUtils
import app.billing.proto.ConfirmOrderResponse
import app.billing.proto.OrderInfo2
import app.billing.proto.PriceInfo
import com.trello.rxlifecycle3.LifecycleTransformer
import app.activity.support.ViewUtils

abstract class PaymentHandler(
        protected val context: Context,
        protected val proxyCallback: PaymentFlowListener
) {
    /**
     * Shared attributes for every order from this handler; buildPaymentBundle copies it instead of
     * writing into it, and the read-only getters below read their keys from it.
     */
    val bundle = Bundle()
    var intentListener: PaymentItem? = null
        private set

    @JvmField
    var fragmentManager: FragmentManager? = null
    private var progressDialog: BillingProgressDialog? = null
    private var launchSource: String? = null

    var channelConfig: OrderInfo2? = null
        private set

    /**
     * channelType is read while the base class is being built, before subclass fields are
     * initialized, so implementations must return a value that needs no subclass state, as a
     * constant getter does.
     */
    init {
        bundle.putString("channel_type", channelType)
    }

    abstract val channelType: String

    abstract fun startPayment(context: Context, item: SkuItem,
                              listener: DialogDismissListener?)

    val channelName: String
        get() = channelConfig?.channelName ?: ""

    val source: String? get() = bundle.getString("source")

    val root: String? get() = bundle.getString("root")

    val sid: String? get() = bundle.getString("sid")

    val sourceType: String? get() = bundle.getString("source_type")

    val storyId: String? get() = bundle.getString("story_id")

    val step: String? get() = bundle.getString("step")

    val targetJid: String? get() = bundle.getString("targetJid")

    open fun hasUserInfoUrl(): Boolean = !TextUtils.isEmpty(channelConfig?.fillUserInfoPageConfig?.url)

    fun setLaunchSource(value: String?) {
        launchSource = value
    }

    /**
     * Config values overwrite the bundle's channel keys; a null config clears channelConfig but
     * leaves keys already in the bundle.
     */
    fun setChannelConfig(config: OrderInfo2?) {
        channelConfig = config
        if (config != null) {
            bundle.putString("channel_type", config.channelType)
            bundle.putString("channel_name", config.channelName)
            val userInfo = config.fillUserInfoPageConfig
            if (userInfo != null) {
                bundle.putString("userinfo_url", userInfo.url)
                bundle.putString("is_mandatory", userInfo.isMandatory.toString())
            }
        }
    }

    abstract fun initialize()
    /**
     * Dropping the fragment manager means a new one must be set, or taken from an
     * AppCompatActivity context, before any dialog can be shown.
     */
    open fun reset() {
        fragmentManager = null
        dismissProgress()
    }

    fun isPrimaryChannel(): Boolean {
        return channelConfig != null && channelConfig!!.ownerType == 1
    }

    open fun prepare() {}

    open fun onSkuChanged(item: SkuItem) {}

    fun setIntentListener(listener: PaymentItem?) {
        intentListener = listener
    }

    /**
     * Without a fragment manager the item is reported as "invalid skuItem" and the callback is
     * never called. The dialog gets a per-SKU copy of the bundle.
     */
    protected open fun showOrderDialog(item: SkuItem?, packageName: String?,
                                       callback: PaymentCallback) {
        if (fragmentManager != null) {
            val bundle = buildPaymentBundle(item!!, packageName)
            val fragment = FillUserInfoDialogFragment.newInstance(channelConfig, bundle, callback)
            try {
                // An exception from show is passed to the callback and reported as a failure.
                fragment.show(fragmentManager!!, FillUserInfoDialogFragment::class.java.simpleName)
            } catch (e: Exception) {
                callback.onFailure(e.message)
                reportFailure(item, e.message, null)
            }
        } else {
            reportFailure(item, "invalid skuItem", null)
        }
    }

    /**
     * Default for channels that don't check SKUs: flag false with "unknown".
     */
    open fun validateSku(sku: String): FlaggedValue<String> = FlaggedValue(false, "unknown")

    // Any non-null argument is rejected with an exception.
    fun withCoupon(expanded: EmptyModel?): PaymentHandler {
        if (expanded != null) {
            throw NullPointerException()
        }
        return this
    }

    /**
     * Reuses the dialog until dismissProgress, which always clears it, so each show after a
     * dismiss creates a new dialog.
     */
    open fun showProgress() {
        if (progressDialog == null) {
            progressDialog = BillingProgressDialog(context)
        }
        progressDialog!!.show(false)
    }

    open fun dismissProgress() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
        progressDialog = null
    }

    /**
     * Walks the configured supported packages in config order and returns the first found in
     * packages; null when there is no config, intent config or supported list, or no match.
     */
    protected fun findMatchingPackage(packages: List<String>): String? {
        if (channelConfig != null) {
            val intentConfig = channelConfig!!.intentConfig
            if (intentConfig != null) {
                val supportedPackages = intentConfig.supportedPackages
                if (supportedPackages != null && supportedPackages.isNotEmpty()) {
                    for (supportedPackage in supportedPackages) {
                        if (packages.contains(supportedPackage)) {
                            return supportedPackage
                        }
                    }
                }
            }
        }
        return null
    }

    protected fun isValidSku(item: SkuItem?): Boolean = item != null && !TextUtils.isEmpty(item.productId)

    /**
     * Returns a new Bundle copied from the shared one with per-SKU keys added, so calls for
     * different SKUs never change each other or the shared bundle. Channel keys from the config
     * override the copied ones; package_name and launch_source are written even when null.
     */
    protected fun buildPaymentBundle(skuItem: SkuItem, packageName: String?): Bundle {
        val result = Bundle(bundle)
        result.putString("sku", skuItem.productId)
        result.putString("currency", skuItem.currency)
        result.putString("price", skuItem.price)
        result.putString("package_name", packageName)
        result.putFloat("extra_log_discount", skuItem.logPurchasediscount)
        result.putString("launch_source", launchSource)
        if (channelConfig != null) {
            result.putString("channel_type", channelConfig!!.channelType)
            result.putString("channel_name", channelConfig!!.channelName)
        }
        result.putDouble("extra_price_micros", ViewUtils.toSeconds(skuItem.priceMicros))
        return result
    }

    /**
     * Example: resolving packages [a, b, c] and appOrderList [c, x, a] give [c, a, b]. Configured
     * packages that resolve come first in config order, duplicates in the order list appear once,
     * and the rest keep resolver order. Returns null when nothing resolves or the config has no
     * intent config.
     */
    protected fun buildOrderedPackageList(context: Context?): List<String>? {
        val packages = ResolverPackages.findResolvingPackages(context!!, channelConfig)
        if (packages != null && !packages.isEmpty()) {
            val intentConfig = channelConfig?.intentConfig ?: return null
            val appOrderList = arrayListOf(*intentConfig.appOrderList)
            val packageList: MutableList<String> = ArrayList()
            val remaining: MutableList<String> = ArrayList(packages)
            for (`package` in appOrderList) {
                if (packages.contains(`package`)) {
                    if (!packageList.contains(`package`)) {
                        packageList.add(`package`)
                    }
                    remaining.remove(`package`)
                }
            }
            packageList.addAll(remaining)
            return packageList
        }
        return null
    }

    protected fun reportFailure(skuItem: SkuItem?, msg: String?, detail: String?) {
        proxyCallback.onPaymentFailed(skuItem, msg, detail)
    }

    /**
     * An empty configured message is returned as null.
     */
    protected val toastMessage: String?
        get() {
            val message = channelConfig?.intentConfig?.toastMessage
            return if (TextUtils.isEmpty(message)) null else message
        }

    open fun copy(): PaymentHandler = throw UnsupportedOperationException()

    interface PaymentCallback {
        fun onComplete()
        fun onFailure(reason: String?)
    }

    companion object {
        /**
         * Flattens the bundle with PaymentIntents.toRequestMap and subscribes to the create-order
         * call through RxUtils; transformer may be null. BrowserPaymentHandler keeps the returned
         * Disposable to cancel a pending order.
         */
        fun subscribeOrder(bundle: Bundle,
                           transformer: LifecycleTransformer<PriceInfo>?,
                           consumer: Consumer<in PriceInfo?>,
                           errorConsumer: Consumer<in Throwable>): Disposable {
            val requestMap = PaymentIntents.toRequestMap(bundle)
            return RxUtils.subscribeWithLifecycle(PaymentRepository.createOrder(requestMap), transformer, consumer,
                    errorConsumer)
        }

        /**
         * Same pattern for order confirmation, used by the custom-tab watcher when the user
         * returns.
         */
        fun subscribeVerify(bundle: Bundle,
                            transformer: LifecycleTransformer<ConfirmOrderResponse>?,
                            consumer: Consumer<in ConfirmOrderResponse?>,
                            errorConsumer: Consumer<in Throwable?>): Disposable {
            val requestMap = PaymentIntents.toRequestMap(bundle)
            return RxUtils.subscribeWithLifecycle(PaymentRepository.confirmOrder(requestMap), transformer, consumer,
                    errorConsumer)
        }
    }
}
