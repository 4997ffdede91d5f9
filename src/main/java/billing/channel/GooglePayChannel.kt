/*
 * Connects a PaymentHandler to Google Play Billing through PurchaseManager, keeping a map of owned
 * purchases and a SkuCache of catalog items. initialize creates the manager and registers its
 * listeners, then prepare connects it and starts the cache. A successful connection queries SKU
 * details and owned purchases. Purchases from queries or the buy flow are cached, merged into the
 * item lists posted to listener on the main thread, and verified one by one; verified in-app
 * purchases are consumed, and the consume callback removes them from the map by token. reset
 * clears the handler, the billing listeners, the cache and all pending verifications.
 */
package billing.channel

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.activity.support.ViewUtils
import app.billing.callback.PurchaseCallback
import app.billing.callback.ResultListener
import app.billing.callback.SkuDetailsCallback
import app.billing.callback.StringResultCallback
import app.billing.config.BillingConfig
import app.billing.flow.DialogDismissListener
import app.billing.flow.PaymentFlowListener
import app.billing.flow.PurchaseListener
import app.billing.pay.PurchaseCallback as BillingSetupCallback
import app.billing.pay.PurchaseManager
import app.billing.pay.PurchaseVerifier
import app.billing.repository.SkuCache
import app.billing.repository.SkuCacheListener
import app.billing.result.Result
import app.billing.result.SkuType
import app.callback.PaymentAnalytics
import app.pay.core.PayIntermediary
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.video.live.chat.billing.model.SkuItem
import com.zalbevan.camera.R
import io.reactivex.disposables.Disposable
import pay.dialog.LearnMoreDialogHelper
import java.util.Collections
import java.util.Locale

/**
 * The constructor forces context with !!, so a null context throws before any setup.
 */
class GooglePayChannel(
    context: Context?,
    proxyCallback: PaymentFlowListener,
    private val listener: PurchaseListener?,
    private val setupCallback: BillingSetupCallback
) : PaymentHandler(context!!, proxyCallback), SkuCacheListener {
    companion object {
        private val TAG = GooglePayChannel::class.java.simpleName
    }

    /**
     * Stays null until initialize, and also after it if PurchaseManager.create returns null, which
     * is why every use checks it first.
     */
    private var billing: PurchaseManager? = null

    /**
     * Created in initialize and cleared in reset; onSkuItemsUpdated posts only while it is
     * non-null, so item updates after reset are dropped.
     */
    private var mainHandler: Handler? = null
    /**
     * Owned purchases, keyed as toPurchaseMap returns them; cachePurchases adds entries and
     * consumeCallback removes them by token.
     */
    private val purchases: MutableMap<String, Purchase> = HashMap()
    /**
     * Passes this as the SkuCacheListener, so catalog changes come back through onSkuItemsUpdated.
     */
    private val inventory: SkuCache = SkuCache(this)
    /**
     * Holds pending verification calls so that reset can dispose them all together.
     */
    private val disposables: MutableSet<Disposable> = HashSet()


    /**
     * A null result is ignored, so setupCallback is not told. On success, SKU details and
     * purchases are refreshed before the result goes on to setupCallback.
     */
    private val purchaseListener: ResultListener = object : ResultListener {
        override fun onResult(result: Result<*>?) {
            if (result != null) {
                PaymentAnalytics.logBillingSetup(result, source, targetJid)
                if (result.isSuccess) {
                    onPurchaseChanged()
                    queryPurchases(true)
                }
                setupCallback.onResult(result)
            }
        }

        override fun onCancel() {
            PaymentAnalytics.logBillingDisconnected(source)
        }

    }

    private val purchaseCallback: PurchaseCallback = PurchaseUpdateCallback(proxyCallback, this)

    /**
     * A successful consume drops the matching purchase, so its item is no longer shown as owned; a
     * null result throws at the !!.
     */
    private val consumeCallback = object : StringResultCallback {
        override fun onResult(result: Result<String>?) {
            if (result!!.isSuccess) {
                removePurchaseByToken(result.value, purchases)
            }
            PaymentAnalytics.logBillingConsume(result, source, targetJid, sourceType)
        }
    }

    /**
     * A failed or null result passes null to updateSkuDetails.
     */
    private val skuDetailsCallback: SkuDetailsCallback = object : SkuDetailsCallback {
        override fun onResult(result: Result<Map<String, SkuDetails>>?) {
            val details = if (result != null && result.isSuccess) result.value else null
            inventory.updateSkuDetails(details)
        }
    }

    override val channelType: String
        get() = "GOOGLEPAY"

    override fun hasUserInfoUrl(): Boolean {
        return false
    }


    /**
     * Must run before prepare. The purchase and consume listeners are set only when context is an
     * Activity, so other contexts still connect and load details but get no buy-flow or consume
     * results.
     */
    override fun initialize() {
        mainHandler = Handler(Looper.getMainLooper())
        val publicKey = PayIntermediary.getApplication().getString(R.string.billing_public_key)
        val billing = PurchaseManager.create(context, publicKey)
        this.billing = billing
        if (billing != null) {
            billing.setConnectionListener(purchaseListener)
            if (context is Activity) {
                billing.setPurchasesListener(purchaseCallback)
                billing.setConsumeCallback(consumeCallback)
            }
            billing.setSkuDetailsListener(skuDetailsCallback)
        }
    }

    /**
     * Verifies only purchases whose first SKU is in inventory.iabSkus and skips the rest.
     * verifyCount tracks pending checks, and listener hears only from the last one to finish. With
     * two known purchases the count goes to 2, then 1, then 0, and the listener gets the response
     * and purchase of whichever check finished last.
     */
    private fun processPurchases(map: Map<String, Purchase>?, force: Boolean, user: Boolean) {
        if (map == null || map.isEmpty()) {
            dismissProgress()
            return
        }
        val skuMap = inventory.iabSkus
        // A one-element array used as a counter that every verification callback shares.
        val verifyCount = intArrayOf(0)
        // Purchases are cached before verification, so item lists show them as owned even if
        // verification later fails.
        cachePurchases(map)
        for (purchase in map.values) {
            if (purchase != null && !purchase.skus.isEmpty()) {
                val iabSku = skuMap[purchase.skus[0]] ?: continue
                val item = lazy { inventory.flattenSkuItems()[iabSku.sku] }
                // Builds analytics params from the purchase plus this handler's bundle, source and
                // source type; they are logged only on the success branch below.
                val purchaseMap: MutableMap<String, Any?> = ViewUtils.purchaseToParams(purchase)
                val rootBundle = ViewUtils.bundleToMap(bundle)
                purchaseMap.putAll(rootBundle)
                purchaseMap["source"] = source
                purchaseMap["source_type"] = sourceType
                verifyCount[0]++
                val disposable = PurchaseVerifier.verifyPurchase(
                    purchase.skus[0], purchase.purchaseToken, iabSku.type, sourceType, sid
                ) { resp ->
                    var extraPrice = 0.0
                    var currencyCode: String? = null
                    // On success, account info is passed on, in-app purchases are consumed, and a
                    // purchase event is logged only when the response state equals
                    // BillingConfig.maxCount.
                    if (PurchaseVerifier.isPurchaseSuccess(resp)) {
                        if (resp != null) {
                            PayIntermediary.notifyAccountInfoChanged(resp.accountInfo)
                        }
                        // Only in-app purchases are consumed; subscriptions stay in the purchases
                        // map.
                        if (InAppTypeChecker.isInApp(iabSku.type)) {
                            if (billing != null) {
                                billing!!.consumePurchase(purchase)
                            }
                        }
                        val skuItem = inventory.flattenSkuItems()[iabSku.sku]
                        if (skuItem != null && resp != null && resp.state == BillingConfig.maxCount) {
                            extraPrice = ViewUtils.toSeconds(skuItem.priceMicros)
                            currencyCode = skuItem.currency
                            purchaseMap["extra_payment"] = "GOOGLE"
                            purchaseMap["sku"] = purchase.skus[0]
                            purchaseMap["extra_price_micros"] = extraPrice
                            purchaseMap["currency"] = currencyCode
                            purchaseMap["root"] = root
                            purchaseMap["targetJid"] = targetJid
                            purchaseMap["story_id"] = storyId
                            purchaseMap["step"] = step
                            PaymentAnalytics.logPurchase(purchaseMap)
                        }
                        ViewUtils.reset()
                    }
                    // The count drops on success and failure alike, so a failed check still ends
                    // the progress display.
                    verifyCount[0]--
                    if (verifyCount[0] == 0) {
                        if (listener != null) {
                            listener.onPurchaseResult(
                                resp, force, SkuType.valueOf(iabSku.type.uppercase(Locale.US)), purchase
                            )
                        }
                        dismissProgress()
                    }
                    PaymentAnalytics.logBillingVerify(
                        purchase,
                        resp,
                        source,
                        extraPrice.toString(),
                        currencyCode,
                        root,
                        storyId,
                        step,
                        targetJid,
                        sourceType
                    )
                }
                if (disposable != null) {
                    disposables.add(disposable)
                }
            }
        }
        // Nothing was sent for verification because no purchase matched a known SKU, so progress
        // ends here.
        if (verifyCount[0] == 0) {
            dismissProgress()
        }
    }

    /**
     * The copy is a delegate that routes payments back to this instance and its billing
     * connection.
     */
    override fun copy(): PaymentHandler {
        return GooglePayDelegateChannel(context, proxyCallback, this)
    }

    override fun startPayment(context: Context, skuItem: SkuItem, dismissCallback: DialogDismissListener?) {
        if (isValidSku(skuItem)) {
            launchPurchaseFlow(context, skuItem, null, dismissCallback)
        } else {
            reportFailure(skuItem, "invalid skuItem", null)
        }
    }

    /**
     * Returns false when billing is not ready (the learn-more dialog shows if the activity is
     * alive) or the item is unusable. Otherwise it shows progress and starts the flow by type:
     * INAPP buys, SUBS with non-empty oldSkus upgrades, and other SUBS subscribe; any other type
     * starts nothing but still returns true. dismissCallback is dismissed on every path.
     */
    private fun launchPurchaseFlow(
        context: Context, item: SkuItem?, oldSkus: ArrayList<String>?, dismissCallback: DialogDismissListener?
    ): Boolean {
        PaymentAnalytics.logBillingClick(
            item, oldSkus, billing != null && billing!!.isReady, source, root, targetJid, sourceType
        )
        if (billing == null || !billing!!.isReady) {
            if (ViewUtils.isActivityAlive(context as Activity)) {
                LearnMoreDialogHelper.showLearnMore(context, null)
            }
            dismissCallback?.dismiss()
            return false
        }
        // && binds tighter than ||, so this rejects a null item, or an item with an empty
        // productId and no skuDetail.
        if (item == null || TextUtils.isEmpty(item.productId) && item.skuDetail == null) {
            dismissCallback?.dismiss()
            return false
        }
        showProgress()
        if (item.type === SkuType.INAPP) {
            if (billing != null) {
                billing!!.purchase(context, item)
            }
        } else if (item.type === SkuType.SUBS) {
            if (oldSkus != null && !oldSkus.isEmpty()) {
                if (billing != null) {
                    billing!!.upgradeSubscription(context, "", item)
                }
            } else {
                if (billing != null) {
                    billing!!.subscribe(context, item)
                }
            }
        }
        dismissCallback?.dismiss()
        return true
    }

    /**
     * Each teardown step sits in its own try, so a failure in the handler or billing teardown
     * still lets the cache clear and the verifications be disposed.
     */
    override fun reset() {
        super.reset()
        try {
            if (mainHandler != null) {
                mainHandler!!.removeCallbacksAndMessages(null)
            }
            mainHandler = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (billing != null) {
                billing!!.disconnect()
                billing!!.setConnectionListener(null)
                billing!!.setPurchasesListener(null)
                billing!!.setConsumeCallback(null)
                billing!!.setSkuDetailsListener(null)
                billing!!.setPurchaseHistoryListener(null)
            }
        } catch (e: Exception) {
        }
        inventory.clear()
        ViewUtils.disposeAll(disposables)
    }

    /**
     * The connection result arrives later in purchaseListener, which starts the detail and
     * purchase queries.
     */
    override fun prepare() {
        if (billing != null) {
            billing!!.connect()
        }
        inventory.start()
    }

    /**
     * Does nothing until billing is ready; otherwise it asks for details of each SkuType that has
     * ids, and the results reach skuDetailsCallback.
     */
    override fun onPurchaseChanged() {
        if (billing == null || !billing!!.isReady) {
            return
        }
        for (type in SkuType.values()) {
            val skuIds = inventory.getSkuIds(type)
            if (skuIds.isNotEmpty()) {
                if (billing != null) {
                    billing!!.querySkuDetails(type.toString(), skuIds)
                }
            }
        }
    }

    /**
     * For each group key it keeps active items plus inactive items that are owned, attaches the
     * owned purchase (null if none), sorts by priority, and posts the result to listener on the
     * main thread.
     */
    override fun onSkuItemsUpdated(data: Map<Int, Map<String, SkuItem>>) {
        val sorted: MutableMap<Int, List<SkuItem>> = HashMap()
        for (count in data.keys) {
            val items = ArrayList<SkuItem>()
            val map = data[count]
            if (map != null) {
                for (item in map.values) {
                    // Example: an inactive item with no purchase is skipped, while an inactive
                    // item the user owns is still listed.
                    if (!item.isActive && purchases[item.productId] == null) continue
                    item.purchase = purchases[item.productId]
                    items.add(item)

                    JSON.toJSONString(item)
                }
            }
            if (!items.isEmpty()) {
                Collections.sort(items, PriorityComparator())
            }
            sorted[count] = items
        }
        if (mainHandler != null) {
            mainHandler!!.post {
                if (listener != null) {
                    listener.onPurchasesLoaded(sorted)
                }
            }
        }
    }

    /**
     * Sends three async queries in total: in-app purchases are always verified, and force is
     * passed through to listener.onPurchaseResult.
     */
    private fun queryPurchases(force: Boolean) {
        if (billing == null) {
            return
        }
        val manager = billing
        manager!!.queryPurchasesAsync(SkuType.INAPP.toString()) { billingResult, list ->
            processPurchases(
                manager.toPurchaseMap(list), force, false
            )
        }
        // Subscriptions are either only cached or verified like in-app purchases
        if (PayIntermediary.requireCommonMethods().isSubsVerifyDisabled()) {
            manager.queryPurchasesAsync(SkuType.SUBS.toString()) { billingResult, list ->
                cachePurchases(
                    manager.toPurchaseMap(list)
                )
            }
        } else {
            manager.queryPurchasesAsync(SkuType.SUBS.toString()) { billingResult, list ->
                processPurchases(
                    manager.toPurchaseMap(list), force, false
                )
            }
        }
    }


    /**
     * Handles buy-flow results. Success verifies the new purchases; ITEM_ALREADY_OWNED re-queries
     * so the owned purchase is picked up; any other failure just ends progress. A null result
     * throws at the !!.
     */
    private class PurchaseUpdateCallback(
        private val proxyCallback: PaymentFlowListener, private val channel: GooglePayChannel
    ) : PurchaseCallback {
        override fun onResult(result: Result<Map<String, Purchase>>?) {
            // Price and currency come from the waiting item only for logging, and stay empty
            // strings when there is none.
            val item = proxyCallback.waitingSkuItem
            var price = ""
            var currency: String? = ""
            if (item != null) {
                price = ViewUtils.toSeconds(item.priceMicros).toString()
                currency = item.currency
            }
            PaymentAnalytics.logBillingPurchase(
                result, channel.source, price, currency, channel.root, channel.targetJid, channel.sourceType
            )
            if (result!!.isSuccess) {
                channel.processPurchases(result.value, false, true)
            } else if (result.code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                channel.queryPurchases(false)
            } else {
                channel.dismissProgress()
            }
        }

    }

    /**
     * Compares the type string with SkuType.INAPP's string form.
     */
    private object InAppTypeChecker {
        fun isInApp(type: String): Boolean {
            return TextUtils.equals(type, SkuType.INAPP.toString())
        }
    }

    /**
     * Removes every entry whose token matches, not just the first.
     */
    private fun removePurchaseByToken(token: String?, where: MutableMap<String, Purchase>) {
        val it = where.entries.iterator()
        while (it.hasNext()) {
            val e = it.next()
            val p = e.value
            if (p != null && TextUtils.equals(p.purchaseToken, token)) {
                it.remove()
            }
        }
    }

    /**
     * An empty map changes nothing. Otherwise the item lists are rebuilt only once the catalog has
     * items, so owned flags stay in step with purchases.
     */
    private fun cachePurchases(map: Map<String, Purchase>) {
        if (map.isEmpty()) {
            return
        }
        purchases.putAll(map)
        if (inventory.skuItems.isEmpty()) {
            return
        }
        onSkuItemsUpdated(inventory.skuItems)
    }

    /**
     * Sorts items by ascending priority value.
     */
    class PriorityComparator : Comparator<SkuItem> {
        override fun compare(o1: SkuItem, o2: SkuItem): Int {
            return o1.priority - o2.priority
        }
    }
}
