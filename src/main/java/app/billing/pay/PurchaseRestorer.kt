/*
 * Restores a user's owned in-app products and subscriptions through one shared instance. restore()
 * gets the instance, whose init attaches connection, consume and history listeners to the lazily
 * built PurchaseManager, and then connects it. A successful connection starts asynchronous queries
 * for both product types. Each purchase found is sent to PurchaseVerifier. A verified result
 * passes the account info to PayIntermediary, consumes one-time products and logs revenue. Price
 * and currency for analytics come from the SKU cache, which is read again on every lookup.
 */
package app.billing.pay

import android.text.TextUtils
import app.activity.support.ViewUtils
import app.billing.callback.PurchaseHistoryCallback
import app.billing.callback.ResultListener
import app.billing.callback.StringResultCallback
import app.billing.config.BillingConfig
import app.billing.proto.IabVerifyResponse
import app.billing.repository.SkuCache
import app.billing.result.Result
import app.callback.AccountInfoListener
import app.callback.MainInfoListener
import app.callback.PaymentAnalytics
import app.pay.core.PayIntermediary
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.video.live.chat.billing.model.SkuItem
import com.zalbevan.camera.R
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 购买状态恢复器，单例模式
 * 负责查询并恢复用户的内购和订阅状态
 */
class PurchaseRestorer private constructor() :
    AccountInfoListener,
    MainInfoListener {

    /** 底层购买客户端（延迟初始化） */
    private val billingClient by lazy { ClientInitializer.createBillingClient() }

    private val restoring = AtomicBoolean(false)

    /** 客户端连接结果监听器，成功后查询内购与订阅 */
    private val purchaseListener = object : ResultListener {
        // Runs once the client reports its connection result; a null or failed result does
        // nothing, so no queries run.
        override fun onResult(result: Result<*>?) {
            if (result?.isSuccess == true) {
                queryInAppPurchases()
                querySubscriptions()
                // Both queries are asynchronous, so this call runs right after they are started,
                // not after they finish.
                billingClient.consumeToken(BillingClient.SkuType.SUBS)
            }
        }

        override fun onCancel() {}
    }

    /** 购买历史查询回调 */
    private var restoredHistory: MutableMap<String, PurchaseHistoryRecord>? = null
    /**
     * Keeps only the first successful history result; later results are ignored once
     * restoredHistory is set, and a null value becomes an empty map.
     */
    private val historyListener = PurchaseHistoryCallback { result ->
        if (result?.isSuccess == true && restoredHistory == null) {
            restoredHistory = result.value?.let { HashMap(it) } ?: HashMap()
        }
    }

    /** 恢复操作的回调监听器 */
    private val restoreCallback = RestoreListener(restoreListener = { result ->
        PaymentAnalytics.logBillingConsume(result, RestoreSource, null, null)
    })

    /**
     * 获取所有商品项
     * @return 商品SKU到商品项的映射
     */
    private val allSkuItems: Map<String, SkuItem>
        get() {
            // The cache is a map of groups, each holding SKU-to-item entries; this flattens them
            // into one map, and a SKU in a later group replaces an earlier one.
            val skuItems = HashMap<String, SkuItem>()
            val items = SkuCache(null).readSkuItems()
            if (items.isEmpty()) return skuItems

            for ((_, value) in items) {
                if (value.isEmpty()) continue
                skuItems.putAll(value)
            }

            return skuItems
        }

    /**
     * 获取指定SKU的商品项
     * @param sku 商品SKU
     * @return 商品项信息，不存在则返回null
     */
    private fun getSkuItem(sku: String?): SkuItem? {
        if (TextUtils.isEmpty(sku)) return null
        // Each access to allSkuItems rebuilds the map from the cache, so this line reads the cache
        // twice.
        return if (allSkuItems.isEmpty()) null else allSkuItems[sku]
    }

    /**
     * 日志记录恢复的购买
     * @param sku 商品SKU
     * @param response 验证响应
     * @param purchase 购买信息
     */
    private fun logRestoredPurchase(sku: String?, response: IabVerifyResponse?, purchase: Purchase) {
        val skuItem = getSkuItem(sku)
        // Revenue and purchase events are logged only for SKUs known to the cache and a response
        // whose state equals BillingConfig.maxCount.
        if (skuItem != null && response?.state == BillingConfig.maxCount) {
            val params = ViewUtils.purchaseToParams(purchase)
            val discount = skuItem.logPurchasediscount
            PaymentAnalytics.logRevenue(
                ViewUtils.toSeconds((skuItem.priceMicros * discount).toLong()),
                skuItem.currency,
                params
            )

            // These keys are added only after logRevenue has been called with the same map.
            params["extra_payment"] = "GOOGLE"
            params["root"] = RestoreSource
            PaymentAnalytics.logPurchase(params)
        }
    }

    /**
     * 查询应用内购买
     */
    private fun queryInAppPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
            val purchaseMap = billingClient.toPurchaseMap(purchases)
            handlePurchases(purchaseMap, BillingClient.SkuType.INAPP)
        }
    }

    /**
     * 处理购买记录
     * @param purchases 购买记录映射
     * @param skuType 商品类型（内购或订阅）
     */
    private fun handlePurchases(purchases: Map<String, Purchase>?, skuType: String) {
        // A null or empty query result means there is nothing to restore.
        if (purchases.isNullOrEmpty()) return

        for ((_, purchase) in purchases) {
            // Purchases with no SKU are skipped; only the first SKU of each purchase is verified
            // and logged.
            if (purchase == null || purchase.skus.isEmpty()) continue

            val sku = purchase.skus[0]
            val token = purchase.purchaseToken
            // The restore path has no source, so empty strings are sent as the source type and id;
            // the verifier may call back with null, which isPurchaseSuccess treats as failure.
            PurchaseVerifier.verifyPurchase(sku, token, skuType, "", "") { response ->
                if (PurchaseVerifier.isPurchaseSuccess(response)) {
                    response?.let {
                        PayIntermediary.notifyAccountInfoChanged(it.accountInfo)
                    }

                    // Only one-time products are consumed; subscriptions are left as they are.
                    if (TextUtils.equals(skuType, BillingClient.SkuType.INAPP)) {
                        billingClient.consumePurchase(purchase)
                    }

                    val purchaseSku = purchase.skus[0]
                    logRestoredPurchase(purchaseSku, response, purchase)
                }

                // The verify event is logged for every response, successful or not. It includes
                // price and item type only when the SKU is in the cache; otherwise, and on any
                // exception, those fields are null.
                try {
                    val purchaseSku = purchase.skus[0]
                    val skuItem = getSkuItem(purchaseSku)
                    if (skuItem != null) {
                        val seconds = ViewUtils.toSeconds(skuItem.priceMicros).toString()
                        PaymentAnalytics.logBillingVerify(
                            purchase,
                            response,
                            RestoreSource,
                            seconds,
                            skuItem.currency,
                            RestoreSource,
                            null,
                            null,
                            null,
                            skuItem.type.toString()
                        )
                    } else {
                        PaymentAnalytics.logBillingVerify(
                            purchase,
                            response,
                            RestoreSource,
                            null,
                            null,
                            RestoreSource,
                            null,
                            null,
                            null,
                            null
                        )
                    }
                } catch (e: Exception) {
                    PaymentAnalytics.logBillingVerify(
                        purchase,
                        response,
                        RestoreSource,
                        null,
                        null,
                        RestoreSource,
                        null,
                        null,
                        null,
                        null
                    )
                }
            }
        }
    }

    /**
     * 查询订阅记录
     */
    private fun querySubscriptions() {
        // The subscription query is skipped entirely whenever PayIntermediary's common methods
        // report ready.
        if (PayIntermediary.getCommonMethods()?.isReady() == true) return

        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases ->
            val purchaseMap = billingClient.toPurchaseMap(purchases)
            handlePurchases(purchaseMap, BillingClient.SkuType.SUBS)
        }
    }

    /**
     * 客户端初始化器
     * 负责创建购买客户端实例
     */
    private object ClientInitializer {
        /**
         * Runs on the first access to billingClient, which happens in init, so the client is built
         * while the singleton is constructed.
         */
        fun createBillingClient(): PurchaseManager {
            return PurchaseManager.create(
                PayIntermediary.getApplication(),
                PayIntermediary.getApplication().getString(R.string.billing_public_key)
            )
        }
    }

    /**
     * 恢复操作监听器
     * 处理恢复操作的结果回调
     */
    private class RestoreListener(val restoreListener: (Result<String>?) -> Unit) : StringResultCallback {

        override fun onResult(result: Result<String>?) {
            restoreListener.invoke(result)
        }
    }

    companion object {
        /** 单例实例 */
        private var instance: PurchaseRestorer? = null
        /** 恢复操作来源常量 */
        private const val RestoreSource = "restore"

        /**
         * 获取购买恢复器单例（双重检查锁定）
         * @return 购买恢复器实例
         */
        fun getInstance(): PurchaseRestorer {
            // Double-checked creation: the inner check stops two threads that both saw null from
            // each building an instance.
            if (null == instance) {
                synchronized(PurchaseRestorer::class.java) {
                    if (null == instance) {
                        instance = PurchaseRestorer()
                    }
                }
            }
            return instance as PurchaseRestorer
        }

        /**
         * Starts the restore at start-up: connects the billing client, whose connection listener
         * then queries the owned purchases.
         */
        fun restore() {
            // getInstance runs init before connect, so the connection listener is already attached
            // when the result arrives.
            getInstance().billingClient.connect()
        }
    }

    /**
     * The listeners must be set before connect is called, or the first connection result would not
     * start the queries.
     */
    init {
        billingClient.setConnectionListener(purchaseListener)
        billingClient.setConsumeCallback(restoreCallback)
        billingClient.setPurchaseHistoryListener(historyListener)
        PayIntermediary.addAccountInfoListener(this)
        PayIntermediary.addMainInfoListener(this)
    }
}
