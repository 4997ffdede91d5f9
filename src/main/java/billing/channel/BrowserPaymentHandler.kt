/*
 * Runs a payment for one SKU through a web page: it creates an order on the server, then opens the
 * returned URL either in a Chrome custom tab or in an installed app picked from the channel config
 * or by the user. startPayment may first show the user-info dialog, then createOrderAndPay saves
 * the order for PaymentRestore and hands the response to handleOrderResponse, which picks the
 * launch path. When a custom tab is used, ChromeTabLauncher waits for the launching activity to
 * resume, then verifies the order once and reports through PayIntermediary. The order subscription
 * and the launcher are shared state that reset and each new order release.
 */
package billing.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import app.billing.flow.DialogDismissListener
import app.billing.flow.PaymentFlowListener
import app.callback.PaymentAnalytics
import com.video.live.chat.billing.model.SkuItem
import com.video.live.chat.billing.ui.intent.BrowserPaymentActivity
import com.video.live.chat.billing.ui.intent.SelectAppFragment
import com.video.live.chat.billing.ui.intent.util.PaymentIntents
import com.zalbevan.camera.R
import io.reactivex.disposables.Disposable
import app.pay.core.PayIntermediary
import app.billing.proto.ConfirmOrderResponse
import app.billing.proto.PriceInfo
import app.activity.support.ActivityLifecycleAdapter
import app.synovex.ChromePackageResolver
import app.synovex.CustomTabLauncher

class BrowserPaymentHandler(context: Context, callback: PaymentFlowListener) : PaymentHandler(context, callback) {
    /**
     * Pending create-order request; disposed before each new order and in reset so only the newest
     * request can deliver a result.
     */
    private var orderSubscription: Disposable? = null
    /**
     * Watcher for the latest custom-tab launch; replaced by each launchChromeTab and unregistered
     * before a new order or on reset, so an older launch cannot trigger verification.
     */
    private var chromeTabLauncher: ChromeTabLauncher? = null
    override val channelType: String
        get() = "BROWSER"

    override fun initialize() {}
    /**
     * A SKU without a product id is reported as failed before any request. With a user-info URL
     * the order is created only from the dialog's onComplete; onFailure adds nothing here, since
     * showOrderDialog itself reports when the dialog cannot be shown.
     */
    override fun startPayment(context: Context, skuItem: SkuItem,
                              listener: DialogDismissListener?) {
        if (isValidSku(skuItem)) {
            if (hasUserInfoUrl()) {
                showOrderDialog(skuItem, null, object : PaymentCallback {
                    override fun onComplete() {
                        createOrderAndPay(context, skuItem, listener)
                    }

                    override fun onFailure(reason: String?) {}
                })
            } else {
                createOrderAndPay(context, skuItem, listener)
            }
        } else {
            reportFailure(skuItem, "invalid skuItem", null)
        }
    }

    /**
     * Besides the base clean-up, cancels any in-flight order request and stops watching for the
     * tab's return.
     */
    override fun reset() {
        super.reset()
        if (orderSubscription != null) {
            orderSubscription!!.dispose()
        }
        if (chromeTabLauncher != null) {
            chromeTabLauncher!!.unregisterCallbacks()
        }
    }

    private fun createOrderAndPay(context: Context, skuItem: SkuItem,
                                  listener: DialogDismissListener?) {
        // Releasing the previous request and watcher first means a repeated tap leaves only the
        // newest order able to fire callbacks or verification.
        if (orderSubscription != null) {
            orderSubscription!!.dispose()
        }
        if (chromeTabLauncher != null) {
            chromeTabLauncher!!.unregisterCallbacks()
        }
        showProgress()
        val bundle = buildPaymentBundle(skuItem, null)
        // Progress is dismissed on both success and error. A response counts as an order only when
        // priceInfo.count is exactly 1; null or any other count is reported as an "error response"
        // failure.
        orderSubscription = subscribeOrder(bundle, null, { priceInfo: PriceInfo? ->
            dismissProgress()
            if (priceInfo == null || priceInfo.count != 1) {
                PaymentAnalytics.logCreateOrderResult("failed", bundle, "error response",
                        null)
                proxyCallback.onPaymentFailed(skuItem, "error response", null)
            } else {
                // The order id goes into this per-order copy before it is saved to
                // PaymentRestore.
                bundle.putString("orderId", priceInfo.code)
                PaymentAnalytics.logCreateOrderResult("success", bundle, null, null)
                PaymentRestore.instance.save(bundle)
                handleOrderResponse(skuItem, priceInfo)
            }
        }) { throwable: Throwable ->
            dismissProgress()
            proxyCallback.onPaymentFailed(skuItem, "create order failed", throwable.toString())
            PaymentAnalytics
                    .logCreateOrderResult("failed", bundle, "create order failed", throwable.toString())
        }
    }

    /**
     * With a non-empty priceInfo.unit it goes straight to installed apps, and falls back to a
     * custom tab with no fallback when none resolve. With an empty unit it tries the custom tab
     * first; only if Chrome can't be used does the fallback try installed apps, or show the
     * channel toast and log that no app is installed. "fragment manager null" is reported when the
     * picker cannot be shown.
     */
    private fun handleOrderResponse(skuItem: SkuItem, priceInfo: PriceInfo) {
        if (!TextUtils.isEmpty(priceInfo.unit)) {
            val packages = buildOrderedPackageList(context)
            if (packages == null || packages.isEmpty()) {
                launchChromeTab(skuItem, priceInfo, null)
            } else if (!tryInstalledBrowser(packages, skuItem, priceInfo)) {
                proxyCallback.onPaymentFailed(skuItem, "fragment manager null", null)
            }
        } else {
            launchChromeTab(skuItem, priceInfo, object : FallbackCallback {
                override fun onFallback(skuItem: SkuItem, priceInfo: PriceInfo?) {
                    val packages = buildOrderedPackageList(context)
                    if (packages == null || packages.isEmpty()) {
                        val message = toastMessage
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(PayIntermediary.getApplication(), message, Toast.LENGTH_SHORT).show()
                        }
                        PaymentAnalytics.logNotInstalledApp(bundle, skuItem.productId)
                    } else if (!tryInstalledBrowser(packages, skuItem, priceInfo)) {
                        proxyCallback.onPaymentFailed(skuItem, "fragment manager null", null)
                    }
                }
            })
        }
    }

    /**
     * Opens the first package from the channel's supported list that is also installed, logged
     * with reportVerifyOrder true; otherwise shows the picker. Returns false only when the picker
     * has no fragment manager. packages must not be null.
     */
    protected fun tryInstalledBrowser(packages: List<String>?, skuItem: SkuItem,
                                      priceInfo: PriceInfo?): Boolean {
        val targetPackage = findMatchingPackage(packages!!)
        if (!targetPackage.isNullOrEmpty()) {
            openInBrowser(targetPackage, skuItem, priceInfo, true)
            return true
        }
        return showAppPicker(packages, skuItem, priceInfo)
    }

    /**
     * Public entry that opens a given package with reportVerifyOrder false, unlike the automatic
     * match in tryInstalledBrowser.
     */
    fun openInBrowserPackage(packageName: String?, skuItem: SkuItem,
                             priceInfo: PriceInfo?) {
        openInBrowser(packageName, skuItem, priceInfo, false)
    }

    /**
     * Builds a fresh per-SKU bundle tagged with the package, logs the launch and passes the bundle
     * and price info to BrowserPaymentActivity.
     */
    private fun openInBrowser(packageName: String?, skuItem: SkuItem, priceInfo: PriceInfo?,
                              reportVerifyOrder: Boolean) {
        val bundle = buildPaymentBundle(skuItem, packageName)
        PaymentAnalytics.logBrowserLaunch(bundle, skuItem.productId, "browser", reportVerifyOrder)
        BrowserPaymentActivity.start(context, bundle, priceInfo)
    }

    /**
     * If no fragment manager is set and the context is an AppCompatActivity, its support fragment
     * manager is taken and kept for later calls. channelConfig must be set, since its icon URL is
     * read with !!.
     */
    protected fun showAppPicker(packages: List<String>?, skuItem: SkuItem,
                                priceInfo: PriceInfo?): Boolean {
        if (fragmentManager == null && context is AppCompatActivity) {
            fragmentManager = (context as AppCompatActivity).supportFragmentManager
        }
        if (fragmentManager != null) {
            val packageList = ArrayList(packages!!)
            val fragment = SelectAppFragment.newInstance(packageList, this, skuItem,
                    channelConfig!!.iconUrl, priceInfo)
            fragment.show(fragmentManager!!, SelectAppFragment::class.java.simpleName)
            PaymentAnalytics.logChoosePayAppPageShow(bundle, skuItem.productId)
            return true
        }
        return false
    }

    /**
     * The copy shares context, callback, config, bundle entries and fragment manager, but starts
     * with no order request, tab watcher or progress dialog.
     */
    override fun copy(): PaymentHandler {
        val handler: PaymentHandler = BrowserPaymentHandler(context, proxyCallback)
        handler.setChannelConfig(channelConfig)
        handler.bundle.putAll(bundle)
        handler.fragmentManager = fragmentManager
        return handler
    }

    /**
     * The watcher is registered before launching so the return to this activity can trigger
     * verification; it and the launch callback share one extras bundle from
     * PaymentIntents.buildExtras.
     */
    private fun launchChromeTab(skuItem: SkuItem, priceInfo: PriceInfo,
                                fallbackCallback: FallbackCallback?) {
        val bundle = PaymentIntents.buildExtras(buildPaymentBundle(skuItem, null), null, priceInfo)
        chromeTabLauncher = ChromeTabLauncher(context as Activity, bundle)
        chromeTabLauncher!!.registerCallbacks()
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(-0x1)
        builder.setCloseButtonIcon(
                BitmapFactory.decodeResource(PayIntermediary.getApplication().resources,
                        R.drawable.pay_close_icon))
        val tabsIntent = builder.build()
        CustomTabLauncher.launch(context as Activity, tabsIntent, Uri.parse(priceInfo.name),
                { activity: Activity, uri: Uri? ->
                    val chromePackages = ChromePackageResolver.resolvePackages(activity)
                    // Exactly one resolved Chrome package means the URL is opened in that package
                    // with an ACTION_VIEW intent, and a start failure is reported as "can not
                    // startActivity". Zero or several packages stop the watcher and either run the
                    // fallback or show the toast and log that no app is installed.
                    if (chromePackages.size == 1) {
                        bundle.putString("package_name", chromePackages[0])
                        PaymentAnalytics.logBrowserLaunch(bundle, skuItem.productId, "ChromeTab callback",
                                true)
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(priceInfo.name))
                        intent.setPackage(chromePackages[0])
                        try {
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            proxyCallback.onPaymentFailed(skuItem, "can not startActivity", e.toString())
                        }
                    } else {
                        if (chromeTabLauncher != null) {
                            chromeTabLauncher!!.unregisterCallbacks()
                        }
                        if (fallbackCallback != null) {
                            fallbackCallback.onFallback(skuItem, priceInfo)
                        } else {
                            val message = toastMessage
                            if (!TextUtils.isEmpty(message)) {
                                Toast.makeText(PayIntermediary.getApplication(), message, Toast.LENGTH_SHORT).show()
                            }
                            PaymentAnalytics.logNotInstalledApp(this@BrowserPaymentHandler.bundle,
                                    skuItem.productId)
                        }
                    }
                }, bundle, skuItem.productId)
    }

    /**
     * Remembers the simple class name of the launching activity and, once an activity with that
     * name resumes, verifies the order a single time.
     */
    private class ChromeTabLauncher(context: Activity, orderBundle: Bundle) {
        private val orderBundle: Bundle
        private val activityName: String
        private var lifecycleCallback: ActivityLifecycleAdapter? = null
        /**
         * Registered on the application rather than the activity, so it also sees a later instance
         * with the same class name. Unregistering right after verifyOrder makes it fire once per
         * registration.
         */
        fun registerCallbacks() {
            val application = PayIntermediary.getApplication()
            val adapter = object : ActivityLifecycleAdapter() {
                override fun onActivityResumed(activity: Activity) {
                    if (activityName == activity.javaClass.simpleName) {
                        verifyOrder()
                        unregisterCallbacks()
                    }
                }
            }
            lifecycleCallback = adapter
            application.registerActivityLifecycleCallbacks(adapter)
        }

        fun unregisterCallbacks() {
            if (lifecycleCallback != null) {
                PayIntermediary.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallback)
            }
        }

        /**
         * Runs only when the bundle carries "orderId"; otherwise the return is ignored. The bundle
         * goes to PaymentRestore.discard before the confirm request, pairing with the save made
         * when the order was created. Each outcome is logged with "from" set to "chromeTab" and
         * reported through reportResult.
         */
        private fun verifyOrder() {
            if (orderBundle.containsKey("orderId")) {
                PaymentRestore.instance.discard(orderBundle)
                PaymentHandler.subscribeVerify(orderBundle, null, { response: ConfirmOrderResponse? ->
                    var verifyStatus = "success"
                    // Only code 1 with status "TXN_SUCCESS" counts as success. Anything else,
                    // including a null response, is reported as failed.
                    if (response != null && response.code == 1 && TextUtils.equals(
                                    response.status, "TXN_SUCCESS")) {
                        PayIntermediary.notifyAccountInfoChanged(response.accountInfo)
                        reportResult("success", "success")
                    } else {
                        verifyStatus = "failed"
                        reportResult("failed", "exception")
                    }
                    orderBundle.putString("from", "chromeTab")
                    PaymentAnalytics.logOtherPurchaseVerify(verifyStatus, null, null,
                            orderBundle)
                }) { throwable: Throwable? ->
                    orderBundle.putString("from", "chromeTab")
                    PaymentAnalytics.logOtherPurchaseVerify("failed", "verify failed",
                            if (throwable == null) "" else throwable.message, orderBundle)
                    reportResult("failed", "exception")
                }
            }
        }

        /**
         * Result and message are written into the order bundle itself, so
         * PayIntermediary.onPayResult receives them together with all the order's keys.
         */
        private fun reportResult(result: String, msg: String) {
            orderBundle.putString("extra_result", result)
            orderBundle.putString("extra_msg", msg)
            PayIntermediary.onPayResult(orderBundle)
        }

        init {
            activityName = context.javaClass.simpleName
            this.orderBundle = orderBundle
        }
    }

    /**
     * Lets launchChromeTab hand control back to handleOrderResponse when Chrome can't be used.
     */
    private interface FallbackCallback {
        fun onFallback(skuItem: SkuItem, priceInfo: PriceInfo?)
    }
}
