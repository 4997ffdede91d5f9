/*
 * Holds one purchasable item as a fastjson-mapped model: parse builds it from a SkuItem2, then
 * mergeStoreSku fills it from Play billing SkuDetails and mergeCachedSku fills gaps from a
 * previously stored SkuItem with the same productId. Both merge methods change this instance and
 * return it, so calls can be chained. The raw store JSON is kept in skuDetailJson and rebuilt into
 * SkuDetails on every read of skuDetail. The flags isVipItem and isLifetimeVip are computed from
 * the day, month, count and placement fields rather than stored.
 */
package com.video.live.chat.billing.model

import android.text.TextUtils
import com.alibaba.fastjson.annotation.JSONField
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.video.live.chat.model.PayEscapeProguard
import org.json.JSONException
import app.billing.result.SkuType
import app.billing.proto.SkuItem2
import app.activity.support.ViewUtils
import app.purchase.type.PurchaseType
import java.util.Currency
import java.util.Locale

/**
 * 将google的sku转为自己数据模型
 */
class SkuItem : PayEscapeProguard {
    /**
     * Set by parse and mergeStoreSku through SkuType.valueOf on the uppercased type string, so an
     * unknown string throws there instead of leaving this null.
     */
    @JSONField(name = "type")
    var type: SkuType? = null

    /**
     * 商品id（Google提供的）
     */
    @JSONField(name = "productId")
    var productId: String? = null

    /**
     * 购买的数量
     */
    @JSONField(name = "counts")
    var counts = 0

    @JSONField(name = "rewardCounts")
    var rewardCounts = 0

    @JSONField(name = "dayRewardCoins")
    var dayRewardCoins = 0

    @JSONField(name = "firstRewardCoins")
    var firstRewardCoins = 0

    @JSONField(name = "isVipRewardCoins")
    var isVipRewardCoins = false

    @JSONField(name = "currency")
    var currency: String? = null

    /**
     * 价格，含有货币符号如：$0.99
     */
    @JSONField(name = "price")
    var price: String? = null

    /**
     * 价格微分数。如果货币符号为USD，0.99对应的priceMicros应该是990000
     */
    @JSONField(name = "priceMicros")
    var priceMicros: Long = 0

    /**
     * 订单对应的标题
     */
    @JSONField(name = "title")
    var title: String? = null

    /**
     * 订单对应的详情（订单对应的描述）
     */
    @JSONField(name = "subTitle")
    var subTitle: String? = null

    @JSONField(name = "probationPriceMicros")
    var probationPriceMicros: Long = 0

    @JSONField(name = "probationDays")
    var probationDays = 0

    @JSONField(name = "isProbation")
    var isProbation = false

    @JSONField(name = "days")
    var days = 0

    @JSONField(name = "subPeriod")
    var subPeriod = 0

    @JSONField(serialize = false)
    var purchase: Purchase? = null
    @JSONField(serialize = false)
    var isSelected = false
    /**
     * Serialized under the JSON key isSelected, while the public isSelected property is excluded
     * from serialization; parse writes this field, and outside the class it is read only through
     * selected().
     */
    @JSONField(name = "isSelected")
    private var selected: Boolean = false

    fun selected(): Boolean {
        return selected
    }

    /**
     * Written from originalJson by mergeStoreSku, and copied by mergeCachedSku only when the
     * cached value is non-empty.
     */
    var skuDetailJson: String? = null

    /**
     * 获取Google对应的商品
     */
    val skuDetail: SkuDetails?
        get() = try {
            // A new SkuDetails is built on each read; null or empty JSON gives null, and malformed
            // JSON throws a JSONException that is caught and also gives null.
            if (!TextUtils.isEmpty(skuDetailJson)) {
                SkuDetails(skuDetailJson!!)
            } else {
                null
            }
        } catch (e: JSONException) {
            null
        }

    @JSONField(name = "freeTrialPeriod")
    var freeTrialPeriod: String? = null

    @JSONField(name = "priority")
    var priority = 0

    @JSONField(name = "isActive")
    var isActive = false

    @JSONField(name = "discount")
    var discount = 0f

    @JSONField(name = "logPurchasediscount")
    var logPurchasediscount = 0f
        get() = if (field > 0) field else 1.0f

    @JSONField(name = "rewardDays")
    var rewardDays = 0

    @JSONField(name = "rewardVipDays")
    var rewardVipDays = 0

    @JSONField(name = "rewardVipMonths")
    var rewardVipMonths = 0

    @JSONField(name = "isDefaultSelect")
    var isDefaultSelect = false

    /**
     * 订阅商品月数
     */
    @JSONField(name = "months")
    var months = 0


    @JSONField(name = "unitPrice")
    var unitPrice: String? = null

    @JSONField(name = "totalPrice")
    var totalPrice: String? = null

    @Transient
    var skuPlacement = PurchaseType.COINS_STORE
    var placementType = 0
    /**
     * True if any one condition holds, e.g. months = 1 with placementType = 0 is a VIP item, as is
     * days = 0, months = 0 with the subscribe placement code.
     */
    val isVipItem: Boolean
        get() = days > 0 || months > 0 || this.placementType == PurchaseType.SUBSCRIBE.getCode()


    companion object {
        fun isLifetimeVip(item: SkuItem?): Boolean {
            // Null gives false; otherwise productId vip_forever, or months or rewardVipMonths of
            // at least 1200, marks the item lifetime, but only while counts is 0, e.g. months =
            // 1200 with counts = 100 gives false.
            return item != null && (TextUtils.equals(item.productId, "vip_forever") || item.months >= 12 * 100 || item.rewardVipMonths >= 12 * 100) && item.counts == 0
        }

        @JvmStatic
        fun parse(si: SkuItem2): SkuItem {
            val item = SkuItem()
            // A null si.type throws here, as does a name matching no SkuType constant; neither is
            // caught, so parse fails for such input.
            item.type = SkuType.valueOf(si.type!!.uppercase(Locale.US))
            item.priority = si.priority
            item.productId = si.sku
            item.isActive = si.isActive
            item.discount = si.discount
            item.rewardVipDays = si.rewardVipDays
            item.rewardVipMonths = si.rewardVipMonths
            item.title = si.title
            item.selected = si.selected
            if (!TextUtils.isEmpty(si.price)) {
                try {
                    // A price string that is not a plain number throws NumberFormatException,
                    // which is swallowed, leaving priceMicros at 0.
                    item.priceMicros = ViewUtils.toMicros(si.price.toDouble())
                } catch (e: Exception) {
                }
            }
            // The display price is the currency symbol prepended to the raw price, e.g. USD and
            // 0.99 give $0.99 in a US locale; an unknown currency code makes getInstance throw,
            // which is caught and keeps the bare price.
            var price = si.price
            try {
                if (!TextUtils.isEmpty(si.currency)) {
                    val currency = Currency.getInstance(si.currency)
                    if (currency != null) {
                        price = currency.symbol + si.price
                    }
                }
            } catch (e: Throwable) {
            }
            item.currency = si.currency
            item.price = price
            return item
        }

    }

    /**
     * Does nothing unless the cached item has the same productId. Currency, price and priceMicros
     * are taken from the cache only when missing here, while the probation fields and totalPrice
     * are always overwritten, even with zero or null.
     */
    fun mergeCachedSku(item: SkuItem?): SkuItem {
        if (item != null && TextUtils.equals(item.productId, productId)) {
            if (TextUtils.isEmpty(currency)) {
                currency = item.currency
            }
            if (TextUtils.isEmpty(price)) {
                price = item.price
            }
            if (priceMicros == 0L) {
                priceMicros = item.priceMicros
            }
            this.probationDays = item.probationDays
            this.isProbation = item.isProbation
            this.totalPrice = item.totalPrice
            if (!TextUtils.isEmpty(item.skuDetailJson)) {
                skuDetailJson = item.skuDetailJson
            }
        }
        return this
    }

    /**
     * Store values replace current ones, except that a priceMicros of 0 from the store keeps the
     * existing value; null details change nothing.
     */
    fun mergeStoreSku(details: SkuDetails?): SkuItem {
        if (details != null) {
            currency = details.priceCurrencyCode
            if (0L != details.priceAmountMicros) {
                priceMicros = details.priceAmountMicros
            }
            subTitle = details.description
            price = details.price
            // The store type is uppercased before lookup, e.g. subs becomes SUBS; a name with no
            // matching constant throws.
            type = SkuType.valueOf(details.type.uppercase(Locale.US))
            probationPriceMicros = details.introductoryPriceAmountMicros
            freeTrialPeriod = details.freeTrialPeriod
            skuDetailJson = details.originalJson
        }
        return this
    }

}
