/*
 * Keeps SKU items per purchase type code in memory. They are built by merging the server SKU list
 * saved in Configuration2 with items read from the disk cache or a bundled asset, and then with
 * store SkuDetails. start() loads the disk items and, if no server list is saved, queries one.
 * Both paths end in persistSkuItems, which rebuilds the map, notifies the listener and writes the
 * JSON back under the same cache key. When updateSkuDetails sees a store currency that differs
 * from the saved one, it rebuilds device info and asks PaymentChannelRepository for channels in
 * that currency.
 */
package app.billing.repository

import app.activity.support.DiskCache
import app.activity.support.ViewUtils
import app.billing.proto.PayErrorEvent
import app.billing.proto.SkuItem2
import app.billing.result.SkuType
import app.config2.Configuration2
import app.network.PaymentRepository
import app.network.RxUtils
import app.pay.core.PayIntermediary
import app.purchase.type.PurchaseType
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.SkuDetails
import com.google.gson.Gson
import com.video.live.chat.billing.model.SkuItem
import com.video.live.chat.model.DeviceInfoCache
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

/**
 * SKU data cache: loads SKU items from disk and the SKU list from the network.
 */
class SkuCache constructor(private val listener: SkuCacheListener?) {
    /**
     * The outer key is PurchaseType.getCode() and the inner key is the SKU id; this is the map
     * serialized to the disk cache.
     */
    private val skuItemsByType: MutableMap<Int, MutableMap<String, SkuItem>> = HashMap()
    /**
     * Disposed by clear(); it holds the disk-cache load subscription that start() adds.
     */
    private val subscriptions: MutableSet<Disposable> = HashSet()

    /**
     * All SKUs saved from the server, keyed by SKU id.
     */
    val iabSkus: Map<String, SkuItem2>
        get() {
            // Recomputed from Configuration2 on every read. If two purchase types share an id, the
            // type later in EnumMap ordinal order wins.
            val iabSkus = HashMap<String, SkuItem2>()
            val allSkuTypes = groupSkusByType()
            if (allSkuTypes.isNotEmpty()) {
                for (skus in allSkuTypes.values) {
                    iabSkus.putAll(skus)
                }
            }
            return iabSkus
        }

    /**
     * Returns the live map itself, so callers see later changes.
     */
    val skuItems get() = skuItemsByType

    /**
     * The disk read runs inside map, so it happens when RxUtils subscribes, not at this call.
     */
    fun start() {
        subscriptions.add(
            RxUtils.subscribeObservable(
                Observable.just("cache_key_bsi")
                    .map { readSkuItems() },
                { items -> applyCachedSkus(items) },
                { throwable -> logCacheError(throwable) }))

        // Query the SKU list only when none has been saved yet.
        if (groupSkusByType().isEmpty()) {
            RxUtils.subscribeObservable(
                PaymentRepository.querySkuInfo(),
                { result -> onSkuListLoaded(result) },
                { throwable -> logSkuListError(throwable) })
        }
    }

    /**
     * An empty read leaves the current items untouched. Otherwise the disk items replace memory,
     * and persistSkuItems merges them with the server list.
     */
    private fun applyCachedSkus(result: Map<Int, MutableMap<String, SkuItem>>) {
        if (result.isNotEmpty()) {
            skuItemsByType.clear()
            skuItemsByType.putAll(result)
            persistSkuItems()
        }
    }

    private fun logCacheError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Saves the new server list first, because persistSkuItems and groupSkusByType read it back
     * from Configuration2.
     */
    private fun onSkuListLoaded(result: PayErrorEvent) {
        PayIntermediary.getTag()
        result.toString()
        Configuration2.getInstance().saveSkuList(result)
        persistSkuItems()
        listener?.onPurchaseChanged()
    }

    private fun logSkuListError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Sync currency in ConfigPreferences.
     */
    private fun updateCurrency(skuDetails: SkuDetails?) {
        // Returns early when the currency is missing or unchanged, so the device-info refresh and
        // the channel request run only on a real change.
        if (skuDetails == null || skuDetails.priceCurrencyCode.isNullOrEmpty()) return
        if (Configuration2.getInstance().getString("gp_currency") == skuDetails.priceCurrencyCode) return

        //Update device info and cache.
        Configuration2.getInstance().putString2("gp_currency", skuDetails.priceCurrencyCode)
        val refreshDeviceInfo = Completable.create { refreshDeviceInfo(it) }
        RxUtils.subscribeCompletable(
            refreshDeviceInfo,
            { onCurrencyChanged() },
            { e -> logCurrencyError(e) })
    }

    /**
     * Runs only after rebuildCachedInfo has completed inside the Completable.
     */
    private fun onCurrencyChanged() {
        PayIntermediary.requireCommonMethods().refresh()
        PaymentChannelRepository.instance.requestResponse(
            Configuration2.getInstance().getString("gp_currency")
        )
    }

    private fun logCurrencyError(e: Throwable?) {
        e?.printStackTrace()
    }

    private fun refreshDeviceInfo(emitter: CompletableEmitter) {
        DeviceInfoCache.instance.rebuildCachedInfo()
        emitter.onComplete()
    }

    /**
     * Matches each saved server SKU's type string against SkuType.toString(), which is the
     * BillingClient type constant.
     */
    fun getSkuIds(skuType: SkuType): List<String> {
        val iabSkus = iabSkus
        if (iabSkus.isEmpty()) return ArrayList()
        val skuIds = ArrayList<String>()
        for (sku in iabSkus.values) {
            if (sku.type == skuType.toString()) {
                skuIds.add(sku.sku)
            }
        }
        return skuIds
    }

    /**
     * 从Google Play Billing接口获取SKU值，转换为项目结构的SkuItem
     */
    fun updateSkuDetails(skuDetails: Map<String, SkuDetails>?) {
        // A null or empty map skips the merge and the currency check but still notifies and
        // rewrites the cache. The currency is taken from the first entry in the map's iteration
        // order.
        if (!skuDetails.isNullOrEmpty()) {
            val skusByType = groupSkusByType()
            for (purchaseType in skusByType.keys) {
                val skus = skusByType[purchaseType]
                if (skus.isNullOrEmpty()) continue
                for (skuId in skus.keys) {
                    // Server SKUs without store details keep whatever item they already hold in
                    // memory.
                    if (skuDetails[skuId] == null) continue
                    // Reuses the type's existing map, so items loaded from disk or merged earlier
                    // stay alongside the new one.
                    val skuMap = skuItemsByType[purchaseType.getCode()] ?: HashMap()
                    val serverSku = skus[skuId]!!
                    skuMap[skuId] = SkuItem.parse(serverSku).mergeStoreSku(skuDetails[skuId]);
                    skuItemsByType[purchaseType.getCode()] = skuMap
                }
            }

            //update store currency if any.
            updateCurrency(skuDetails.entries.iterator().next().value)
        }

        // Passes the live map; the JSON written next is read back by readSkuItems, which expects
        // integer-valued type keys.
        listener?.onSkuItemsUpdated(skuItemsByType)
        // Update persistence cache.
        val skuItemsJson = JSON.toJSON(skuItemsByType).toString()
        DiskCache.getInstance().save("cache_key_bsi", skuItemsJson.toByteArray(Charsets.UTF_8))
    }

    /**
     * With no server list saved, it only notifies and leaves the disk cache as it is. Otherwise
     * each server SKU is parsed and merged with the cached item of the same id, and cached items
     * absent from the server list are dropped. Example: server A and B with cached B and C gives A
     * (fresh) and B (merged), and C is gone.
     */
    private fun persistSkuItems() {
        val skuItems: MutableMap<Int, MutableMap<String, SkuItem>>

        // SKUs data retrieved from the server.
        val serverSkus = groupSkusByType()
        if (serverSkus.isEmpty()) {
            listener?.onSkuItemsUpdated(skuItemsByType)
            return
        }

        // SKUs data from cache.
        val cachedSkus = flattenSkuItems()

        // Merge server and cached data.
        skuItems = HashMap()
        for (type in serverSkus.keys) {
            val items: MutableMap<String, SkuItem> = HashMap()
            val typeSkus = serverSkus[type]!!
            for (sku in typeSkus.values) {
                val skuItem = SkuItem.parse(sku)
                val cachedSku = cachedSkus[sku.sku]
                items[sku.sku] = skuItem.mergeCachedSku(cachedSku)
            }
            skuItems[type.getCode()] = items
        }
        // The map is replaced only after the merge is built, because flattenSkuItems read its old
        // contents above.
        skuItemsByType.clear()
        skuItemsByType.putAll(skuItems)
        listener?.onSkuItemsUpdated(skuItemsByType)
        // Update persistence cache.
        val skuItemsJson = JSON.toJSON(skuItemsByType).toString()
        DiskCache.getInstance().save("cache_key_bsi", skuItemsJson.toByteArray(Charsets.UTF_8))
    }

    fun readSkuItems(): MutableMap<Int, MutableMap<String, SkuItem>> {
        try {
            val cacheData = DiskCache.getInstance().readFile("cache_key_bsi")
            // Cache data of two bytes or fewer falls back to the bundled default asset.
            val cacheJson = if (cacheData != null && cacheData.size > 2) {
                String(cacheData, Charsets.UTF_8)
            } else {
                ViewUtils.readAssetFile(PayIntermediary.getApplication(), "billing_skus_default.json")
            }
            if (!cacheJson.isNullOrEmpty() && cacheJson.length > 1) {
                val skuItemsByType = LinkedHashMap<Int, MutableMap<String, SkuItem>>()
                // Expects an object keyed by type code whose items use productId as the inner key.
                // A non-numeric type key or a null productId throws, and the whole read then
                // returns an empty map.
                val cachedSkuByTypes = JSON.parseObject(cacheJson)
                for (type in cachedSkuByTypes.keys) {
                    val cacheSkuItems = cachedSkuByTypes.getJSONObject(type)
                    val skuItems = LinkedHashMap<String, SkuItem>()
                    for ((_, value) in cacheSkuItems) {
                        val item = Gson().fromJson(JSON.toJSONString(value), SkuItem::class.java)
                        skuItems[item.productId!!] = item
                    }
                    skuItemsByType[type.toInt()] = skuItems
                }
                return skuItemsByType
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached on unreadable or too-short data; applyCachedSkus ignores the empty map.
        return HashMap()
    }

    /**
     * Merges all types into one id-keyed map; for an id present under two types, the one HashMap
     * iterates later wins.
     */
    fun flattenSkuItems(): MutableMap<String, SkuItem> {
        val flattenSkuItems: MutableMap<String, SkuItem> = HashMap()
        for (skuItems in skuItemsByType.values) {
            flattenSkuItems.putAll(skuItems)
        }
        return flattenSkuItems
    }

    /**
     * Drops the in-memory items but keeps the disk cache and the server list in Configuration2.
     */
    fun clear() {
        ViewUtils.disposeAll(subscriptions)
        skuItemsByType.clear()
    }

    /**
     * Builds a fresh EnumMap from Configuration2's saved list on each call. Items whose typeCode
     * makes fromCode throw are skipped, and a repeated SKU id within a type keeps the last item.
     */
    fun groupSkusByType(): Map<PurchaseType, MutableMap<String, SkuItem2>> {
        val allSkuTypes: MutableMap<PurchaseType, MutableMap<String, SkuItem2>> =
            EnumMap(
                PurchaseType::class.java
            )
        val allSkuItems = Configuration2.getInstance().skuList
        if (allSkuItems.isNullOrEmpty()) return allSkuTypes
        for (item in allSkuItems) {
            try {
                val type: PurchaseType = PurchaseType.fromCode(item.typeCode)
                var skus = allSkuTypes[type]
                if (skus == null) {
                    skus = HashMap()
                }
                skus[item.sku] = item
                allSkuTypes[type] = skus
            } catch (ignore: Throwable) {
            }
        }
        return allSkuTypes
    }
}
