package app.billing.repository

import com.video.live.chat.billing.model.SkuItem

/**
 * Both SkuCache call paths pass their live internal map, not a copy.
 */
interface SkuCacheListener {
    /**
     * Called after SKU data has been read from cache or network and stored in memory.
     */
    fun onSkuItemsUpdated(skuItems: Map<Int, Map<String, SkuItem>>)

    /**
     * Called after the SKU list has been fetched from the server and saved.
     */
    fun onPurchaseChanged()
}
