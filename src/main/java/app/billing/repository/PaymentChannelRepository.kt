/*
 * Caches the payment channel list and fetches it again when the currency changes, no code-1
 * response is held, ten minutes pass, or the installed payment apps change. requestResponse is the
 * entry point: it either replays the cached response or starts two Rx subscriptions. One fetches
 * channels and feeds onResponse or onError, and the other observes installed apps and feeds
 * onInstallInfos. Both paths end by pushing the current response to every registered listener and
 * to the optional per-call callback. One lazily created instance holds this state.
 */
package app.billing.repository

import android.os.SystemClock
import app.billing.proto.ChannelListResponse
import app.billing.proto.ChannelSku
import app.billing.proto.InstalledAppInfo
import app.callback.MainInfoListener
import app.callback.PaymentAnalytics
import app.callback.ValueCallback
import app.config2.Configuration2
import app.network.PaymentRepository
import app.network.RxUtils
import app.pay.core.PayIntermediary
import com.google.protobuf.nano.MessageNano
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashSet
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class PaymentChannelRepository private constructor() {
    /**
     * Holds the last response with code 1; a failed fetch leaves it unchanged, so listeners may
     * receive an older list or null.
     */
    var response: ChannelListResponse? = null
        private set
    private var lastCurrency: String? = null
    /**
     * elapsedRealtime of the last code-1 fetch; onInstallInfos sets it to 0 so that the ten-minute
     * check passes.
     */
    private var lastFetchTime: Long = 0
    private var pendingRequest: Disposable? = null
    private var pendingRetry: Disposable? = null
    /**
     * Guarded by synchronized(this); notifyListeners calls accept on each listener while it holds
     * the same lock.
     */
    private val listeners: MutableSet<ValueCallback<ChannelListResponse?>> = HashSet()
    /**
     * Written from the io scheduler in onInstallInfos and read by getInstallInfos on other
     * threads.
     */
    @Volatile
    private var installs: Array<InstalledAppInfo>? = null
    var enabled = false

    companion object {
        val instance: PaymentChannelRepository by lazy { PaymentChannelRepository() }
    }

    init {
        PayIntermediary.addMainInfoListener(object : MainInfoListener {

        })
    }

    fun getInstallInfos(): Array<InstalledAppInfo> = installs ?: emptyArray()

    /**
     * Compares the arrays element by element with MessageNano equality, and two nulls count as the
     * same. An exception also counts as no change, so no new fetch is started.
     */
    private fun isSameInstallInfos(shouldInstalls: Array<InstalledAppInfo>?): Boolean {
        try {
            if (installs == null && shouldInstalls == null) return true
            if (installs == null || shouldInstalls == null || installs!!.size != shouldInstalls.size) {
                return false
            }
            for (i in shouldInstalls.indices) {
                if (!MessageNano.messageNanoEquals(installs!![i], shouldInstalls[i])) {
                    return false
                }
            }
        } catch (e: Exception) {
            return true
        }
        return true
    }

    fun addListener(listener: ValueCallback<ChannelListResponse?>) {
        synchronized(this) { listeners.add(listener) }
    }

    fun removeListener(listener: ValueCallback<ChannelListResponse?>) {
        synchronized(this) { listeners.remove(listener) }
    }

    fun cancelRequests() {
        pendingRequest?.dispose()
        pendingRetry?.dispose()
        pendingRetry = null
        pendingRequest = null
    }

    /**
     * Example: with the same currency, a code-1 response and a fetch 11 minutes ago, 11 ≥ 10
     * minutes, so it fetches again; with a fetch 3 minutes ago it replays the cache.
     */
    private fun needsRefresh(currency: String?): Boolean {
        if (currency != lastCurrency) {
            return true
        }
        return if (response == null || response!!.code != 1) {
            true
        } else abs(
            SystemClock.elapsedRealtime() - lastFetchTime
        ) >= TimeUnit.MINUTES.toMillis(10)
    }

    private fun notifyListeners(data: ChannelListResponse?) {
        synchronized(this) {
            for (listener in listeners) {
                listener.accept(data)
            }
        }
    }

    /**
     * Only a code-1 response updates the currency, the cache and the fetch time. Any other code is
     * logged as failed, and the previously cached response is still delivered.
     */
    private fun onResponse(
        currency: String?,
        valueCallback: ValueCallback<ChannelListResponse?>?,
        response: ChannelListResponse
    ) {
        var resultReason: String? = null
        var resultStatus: String
        if (response.code == 1) {
            resultStatus = "success"
            lastCurrency = currency
            this@PaymentChannelRepository.response = response
            lastFetchTime = SystemClock.elapsedRealtime()
        } else {
            resultStatus = "failed"
            resultReason = "invalid response"
        }
        PaymentAnalytics.logChannelLoadResult(resultStatus, resultReason, response)
        notifyListeners(this.response)
        valueCallback?.accept(this.response)
    }

    /**
     * Delivers the older cached response, possibly null, so callers always get an answer even when
     * the fetch fails.
     */
    private fun onError(valueCallback: ValueCallback<ChannelListResponse?>?, e: Throwable) {
        PaymentAnalytics.logChannelLoadResult("failed", e.toString(), null)
        notifyListeners(response)
        valueCallback?.accept(response)
    }

    /**
     * Drops no entries. It logs an analytics event whose tag depends on the count and whose value
     * is the comma-joined package names, then returns the array as given. Example: apps a and b
     * log the _2 tag with "a,b"; an empty array logs nothing.
     */
    private fun filterInstallInfos(shouldInstalls: Array<InstalledAppInfo>): Array<InstalledAppInfo> {
        val tag = when (shouldInstalls.size) {
            0 -> null
            1 -> "event_payment_apps_installed"
            2 -> "event_payment_apps_installed_2"
            else -> "event_payment_apps_installed_3"
        }
        if (!tag.isNullOrEmpty()) {
            val pkgNames = StringBuilder()
            for (info in shouldInstalls) {
                pkgNames.append(info.pkgName).append(",")
            }
            if (pkgNames.isNotEmpty()) {
                // Removes the trailing comma that the loop leaves behind.
                pkgNames.deleteCharAt(pkgNames.length - 1)
            }
            PaymentAnalytics.logBundleEvent(tag, pkgNames.toString())
        }
        return shouldInstalls
    }

    /**
     * The equality check ends the cycle in which requestResponse observes installed apps again: an
     * unchanged list returns here instead of starting another request.
     */
    private fun onInstallInfos(shouldInstalls: Array<InstalledAppInfo>?) {
        if (isSameInstallInfos(shouldInstalls)) return
        installs = shouldInstalls
        // With the time set to zero, needsRefresh treats elapsedRealtime itself as the age, which
        // passes once the device has been up for ten minutes.
        lastFetchTime = 0
        requestResponse(Configuration2.getInstance().getString("gp_currency"))
    }

    private fun logError(error: Throwable) {
        error.printStackTrace()
    }

    fun requestResponse(
        currency: String?,
        valueCallback: ValueCallback<ChannelListResponse?>? = null
    ): Disposable? {
        if (needsRefresh(currency)) {
            // Replaces any in-flight channel request, so only the latest one reports back.
            pendingRequest?.dispose()
            pendingRequest = RxUtils.subscribeObservable(
                PaymentRepository.observeChannels(),
                { onResponse(currency, valueCallback, it) },
                { onError(valueCallback, it) })
            pendingRetry?.dispose()
            pendingRetry = PaymentRepository.observeInstalledApps()
                .retry()
                .subscribeOn(Schedulers.io())
                .map { filterInstallInfos(it) }
                .observeOn(Schedulers.io())
                .subscribe({ onInstallInfos(it) }) { logError(it) }
            return pendingRequest
        }
        // Cached path: replays the held response synchronously and returns null, since no request
        // was started.
        notifyListeners(response)
        valueCallback?.accept(response)
        return null
    }

    /**
     * Clears the given SKU from every channel and backup channel that carries it.
     */
    fun removeChannelsForSku(sku: ChannelSku?) {
        if (sku == null) return
        if (sku.skuId.isNullOrEmpty()) return

        // Changes the cached response in place, so later replays no longer carry this SKU.
        val channels = response?.channels ?: return
        for (channel in channels) {
            if (channel == null) continue
            if (channel.sku == null) continue
            if (channel.sku.skuId != sku.skuId) continue
            channel.sku = null

            // Backup channels are visited only under a channel whose own SKU matched, because
            // non-matching channels are skipped above.
            val subChannels = channel.backUpChannels ?: continue
            for (subChannel in subChannels) {
                if (subChannel == null) continue
                if (subChannel.sku == null) continue
                if (subChannel.sku.skuId != sku.skuId) continue
                subChannel.sku = null
            }
        }
    }
}
