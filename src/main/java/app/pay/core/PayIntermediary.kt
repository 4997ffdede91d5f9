package app.pay.core

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import app.activity.support.ViewUtils
import app.billing.pay.PurchaseRestorer
import app.billing.proto.AccountInfo
import app.billing.proto.PayErrorEvent
import app.callback.AccountInfoListener
import app.callback.AccountListener
import app.callback.CommonInfo
import app.callback.CommonMethods
import app.callback.ExtraListener
import app.callback.MainInfoListener
import app.callback.PaymentAnalytics
import app.callback.PayResultListener
import app.config2.Configuration2
import app.network.PaymentRepository
import app.network.RxUtils
import app.pay.extras.BundleMapper
import billing.channel.PaymentRestore
import com.alibaba.fastjson.JSON
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Process-wide orchestrator for the pay SDK.
 *
 * Holds the resolved [CommonMethods] + [CommonInfo], the listener registries for
 * account / pay-result / main-info / extra events, and the [onPayResult] entry
 * point that handles a purchase result.
 */
@SuppressLint("StaticFieldLeak")
object PayIntermediary {

    private val TAG = "PayIntermediary"

    // Hosts must call init(...) to provide the application + common methods +
    // common info. The nullable refs stay null until then, and the accessors
    // throw when called before init.
    private var app: Application? = null
    private var methods: CommonMethods? = null
    private var info: CommonInfo? = null

    /**
     * The registries keep insertion order, and notifications follow that order.
     */
    private val accountInfoListeners = ArrayList<AccountInfoListener>()
    private val mainInfoListeners = ArrayList<MainInfoListener>()
    private val payResultListeners = ArrayList<PayResultListener>()
    private val accountListeners = ArrayList<AccountListener>()
    private val extraListeners = ArrayList<ExtraListener>()

    private val extras: MutableMap<String, Any> = HashMap()

    /**
     * Volatile makes writes to this flag visible across threads.
     */
    @Volatile
    private var initialized = false
    /**
     * Empty until setJid is called.
     */
    private var jid: String = ""
    private var beginMs: Long = 0L

    /**
     * Process the pay-result Bundle. Reports purchases through analytics (only when
     * the bundle marks itself as a successful buy with a price), then fans the result
     * out to all registered [PayResultListener]s.
     */
    fun onPayResult(data: Bundle?) {
        if (ViewUtils.isSuccessResult(data)) {
            val bundle = data
            // Only a successful result with a price key is logged for analytics. Listeners below
            // still get every non-null bundle.
            if (bundle != null && bundle.containsKey("extra_price_micros")) {
                val attr = BundleMapper.toMap(bundle)

                // A positive discount scales the logged revenue; otherwise the full price is used.
                var multiplier = bundle.getFloat("extra_log_discount")
                // The negated test also maps NaN to 1.0. A missing key reads as 0, which also maps
                // to 1.0. For example, price 2,000,000 with discount 0.5 logs revenue 1,000,000,
                // and discount 0 logs the full 2,000,000.
                if (!(multiplier > 0.0f)) {
                    multiplier = 1.0f
                }
                val scale = multiplier.toDouble()

                val priceMicros = bundle.getDouble("extra_price_micros")
                // A missing currency is passed on as an empty string.
                val currencyCode = bundle.getString("currency", "")
                PaymentAnalytics.logRevenueInCurrency(priceMicros * scale, currencyCode, attr)

                // The purchase event also carries the raw price and currency.
                attr["extra_price_micros"] = bundle.getDouble("extra_price_micros")
                attr["currency"] = bundle.getString("currency").toString()
                PaymentAnalytics.logPurchase(attr)
            }
        }

        // The result message is built from the raw bundle but not emitted.
        val output = JSON.toJSONString(data)
        val message = "支付结果 ->$output"

        for (listener in payResultListeners) {
            // A null bundle reaches no listener, which keeps the non-null PayResultListener
            // parameter valid.
            if (data == null) continue
            listener.onPayResult(data)
        }
    }

    /**
     * Initialize the SDK singleton: stores the application, [CommonMethods] and
     * [CommonInfo], runs the startup tasks and subscribes to the SKU query, whose
     * result is saved to the config preferences.
     */
    fun init(application: Application, methods: CommonMethods, info: CommonInfo) {
        // The references are assigned before the startup calls below, so the accessors succeed if
        // those calls read them.
        this.methods = methods
        this.info = info
        this.app = application
        this.initialized = false
        PurchaseRestorer.restore()
        PaymentRestore.instance
        // On success the SKU query result is saved to the config preferences. On error the stack
        // trace is only printed.
        RxUtils.subscribeObservable(
            PaymentRepository.querySkuInfo(),
            { skuList -> saveSkuList(skuList) },
            { throwable -> printError(throwable) }
        )
    }

    private fun saveSkuList(skuList: PayErrorEvent) {
        // The map, tag and string form are computed but not used.
        val data = LinkedHashMap<String, Any>()
        getTag()
        skuList.toString()
        Configuration2.getInstance().saveSkuList(skuList)
    }

    private fun printError(t: Throwable) {
        t.printStackTrace()
    }

    fun addAccountInfoListener(listener: AccountInfoListener) {
        // Duplicates are rejected by equals, so adding the same listener twice has no extra
        // effect.
        if (!accountInfoListeners.contains(listener)) {
            accountInfoListeners.add(listener)
        }
    }

    fun addExtraListener(listener: ExtraListener?) {
        // Null is ignored rather than stored.
        listener ?: return
        if (!extraListeners.contains(listener)) {
            extraListeners.add(listener)
        }
    }

    fun addMainInfoListener(listener: MainInfoListener) {
        if (!mainInfoListeners.contains(listener)) {
            mainInfoListeners.add(listener)
        }
    }

    fun addPayResultListener(listener: PayResultListener?) {
        listener ?: return
        if (!payResultListeners.contains(listener)) {
            payResultListeners.add(listener)
        }
    }

    /**
     * @return the info snapshot set via [init]; throws a NullPointerException
     *     when [init] has not been called.
     */
    fun getCommonInfo(): CommonInfo = info!!

    /**
     * @return the [CommonMethods] reference, set via [init]. Throws a
     *     RuntimeException when [init] has not been called.
     */
    fun requireCommonMethods(): CommonMethods = methods ?: throw RuntimeException()

    /** @return the [CommonMethods] reference, or null if [init] has not been called yet. */
    fun getCommonMethods(): CommonMethods? = methods

    /** @return the [Application] reference, set via [init]. Throws if [init] was not called. */
    fun getApplication(): Application = app ?: throw RuntimeException()

    fun getTimestamp(): Long = beginMs

    fun getJid(): String = jid

    fun getTag(): String = TAG

    /**
     * This returns the backing map itself, so callers see later changes. The read-only type only
     * blocks changes made through this reference.
     */
    fun getExtras(): Map<String, Any> = extras

    fun notifyAccountRefreshed() {
        for (listener in accountListeners) {
            listener.onAccountRefreshed()
        }
    }

    fun notifyAccountInfoChanged(accountInfo: AccountInfo) {
        for (listener in accountListeners) {
            listener.onAccountInfoChanged(accountInfo)
        }
    }

    fun removeExtraListener(listener: ExtraListener?) {
        listener ?: return
        // Removing a listener that was never added does nothing.
        if (extraListeners.contains(listener)) {
            extraListeners.remove(listener)
        }
    }

    fun removePayResultListener(listener: PayResultListener?) {
        listener ?: return
        if (payResultListeners.contains(listener)) {
            payResultListeners.remove(listener)
        }
    }

    fun setJid(jid: String) {
        this.jid = jid
    }
}
