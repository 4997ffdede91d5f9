/*
 * Starts a payment by finding installed payment apps, and falls back to the first backup channel
 * from the channel config when none are found. startPayment checks the sku and, when a user-info
 * URL exists, waits for the order dialog to complete before resolving packages. A resolved list
 * either launches the matching package directly or shows a SelectAppFragment so the user can pick
 * an app. The fallback path checks the sku with validateSku, then hands the payment to
 * proxyCallback.fallbackPayment. The channel config, the shared bundle and the fragment manager
 * come from PaymentHandler, and copy carries them over to a new instance.
 */
package billing.channel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.billing.flow.DialogDismissListener
import app.billing.flow.PaymentFlowListener
import app.pay.extras.FlaggedValue
import com.video.live.chat.billing.model.SkuItem
import com.video.live.chat.billing.ui.intent.IntentPaymentActivity
import com.video.live.chat.billing.ui.intent.SelectAppFragment
import app.callback.PaymentAnalytics
import app.pay.core.PayIntermediary

/** Intent-based payment channel: resolves installed payment apps and starts the payment
 *  through [IntentPaymentActivity], falling back to the first backup channel when no
 *  app is found. */
open class IntentChannel(context: Context, proxyCallback: PaymentFlowListener) :
    PaymentHandler(context, proxyCallback) {

    /**
     * Runs the checks in order and returns the reason for the first one that fails. Only the first
     * backup channel is checked, and it passes when any of its payInfo entries has an equal sku.
     * For example, sku "a" with payInfo skus ["b", "a"] gives (true, "No Error"), and ["b"] gives
     * (false, "sku mismatch").
     */
    override fun validateSku(sku: String): FlaggedValue<String> {
        val backups = channelConfig?.backUpChannels
            ?: return FlaggedValue(false, "Payment Channel null")
        if (backups.isEmpty()) return FlaggedValue(false, "Backup Channel null or empty")
        val backup = backups.getOrNull(0) ?: return FlaggedValue(false, "Backup Channel item null")
        if (TextUtils.isEmpty(backup.iconUrl)) return FlaggedValue(false, "Backup Channel icon null")

        val payInfo = backup.payInfoList ?: return FlaggedValue(false, "no payInfo config")
        payInfo.forEach { info ->
            if (TextUtils.equals(info.sku, sku)) {
                return FlaggedValue(true, "No Error")
            }
        }
        return FlaggedValue(false, "sku mismatch")
    }

    /**
     * Builds the analytics key from the first backup channel as channelName_channelId, for example
     * "x_7". It is null when the list is missing or empty, or when its first entry is null.
     */
    private val channelKey: String?
        get() {
            val backups = channelConfig?.backUpChannels
            if (backups == null || backups.size < 1) return null
            return backups[0]?.let { "${it.channelName}_${it.channelId}" }
        }

    open override val channelType: String
        get() = "INTENT"

    open override fun initialize() {}

    open override fun startPayment(
        context: Context,
        skuItem: SkuItem,
        listener: DialogDismissListener?
    ) {
        // If the user-info URL exists, packages are resolved only in onComplete, so a failed order
        // dialog launches nothing.
        if (!isValidSku(skuItem)) {
            reportFailure(skuItem, "invalid skuItem", null)
            return
        }
        if (hasUserInfoUrl()) {
            showOrderDialog(skuItem, null, object : PaymentCallback {
                override fun onComplete() {
                    resolveAndLaunch(context, skuItem, listener)
                }

                override fun onFailure(message: String?) {}
            })
        } else {
            resolveAndLaunch(context, skuItem, listener)
        }
    }

    open override fun reset() {
        super.reset()
    }

    open override fun onSkuChanged(skuItem: SkuItem) {
        // Throws if productId is null. The backup payment runs only when validation passes, with
        // launch source "click_backup" and no dismiss listener.
        val validation = validateSku(skuItem.productId!!)
        if (!validation.success) return

        // Logs from a copy so that "sku" is not added to the shared bundle.
        val spareBundle = Bundle(bundle)
        spareBundle.putString("sku", skuItem.productId)
        PaymentAnalytics.logSparePaymentLaunch(
            false, "click", spareBundle, channelKey
        )
        payWithBackup(skuItem, "click_backup", null)
    }

    private fun resolveAndLaunch(
        context: Context,
        skuItem: SkuItem,
        listener: DialogDismissListener?
    ) {
        val packages = buildOrderedPackageList(context)
        // Both a null list and an empty list lead to the backup channel.
        if (packages == null || packages.isEmpty()) {
            // The toast and the not-installed log happen only when the backup cannot be used,
            // either because the sku fails validation or because fallbackPayment returns false.
            if (!tryBackupChannel(skuItem, listener)) {
                // A channel without a toast message (null) shows no toast.
                val toastMsg = toastMessage
                if (!TextUtils.isEmpty(toastMsg)) {
                    Toast.makeText(PayIntermediary.getApplication(), toastMsg, Toast.LENGTH_SHORT).show()
                }
                PaymentAnalytics.logNotInstalledApp(bundle, skuItem.productId)
            }
        } else {
            setLaunchSource("resolve_success")
            handleResolved(packages, skuItem)
        }
    }

    private fun tryBackupChannel(skuItem: SkuItem, listener: DialogDismissListener?): Boolean {
        val validation = validateSku(skuItem.productId!!)
        val spareBundle = Bundle(bundle)
        spareBundle.putString("sku", skuItem.productId)
        // The show result is logged with the validation outcome and reason even when validation
        // fails. The launch log that follows happens only when validation passes.
        PaymentAnalytics.logSparePaymentShowResult(
            validation.success, validation.value, spareBundle, channelKey, true
        )
        if (!validation.success) return false

        PaymentAnalytics.logSparePaymentLaunch(true, "not_installed_app", spareBundle, channelKey)
        return payWithBackup(skuItem, "resolve_fallback", listener)
    }

    private fun payWithBackup(
        skuItem: SkuItem,
        launchSource: String,
        listener: DialogDismissListener?
    ): Boolean {
        // Callers call this only after validateSku succeeds, so backUpChannels is non-null and has
        // an entry at index 0.
        val backup = channelConfig!!.backUpChannels[0] ?: return false
        return proxyCallback.fallbackPayment(this, skuItem, backup, listener, launchSource)
    }

    private fun handleResolved(packages: List<String>, skuItem: SkuItem) {
        // A non-empty match launches straight away with autoLaunch true. Otherwise the user
        // chooses an app from the dialog.
        val matchingPackage = findMatchingPackage(packages)
        if (!TextUtils.isEmpty(matchingPackage)) {
            launchPayment(matchingPackage, skuItem, true)
        } else {
            showFragmentDialog(packages, skuItem)
        }
    }

    private fun showFragmentDialog(packages: List<String>, skuItem: SkuItem) {
        // The fragment manager is taken from the context only when none is set and the context is
        // an AppCompatActivity. If neither gives one, the payment is reported as failed.
        if (fragmentManager == null && context is AppCompatActivity) {
            fragmentManager = (context as AppCompatActivity).supportFragmentManager
        }
        if (fragmentManager == null) {
            reportFailure(skuItem, "fragment manager null", null)
            return
        }
        SelectAppFragment.newInstance(
            ArrayList(packages),
            this,
            skuItem,
            channelConfig!!.iconUrl,
            null
        ).show(fragmentManager!!, SelectAppFragment::class.java.simpleName)
        PaymentAnalytics.logChoosePayAppPageShow(bundle, skuItem.productId)
    }

    /**
     * Launches for the given package with autoLaunch false, unlike the direct-match path in
     * handleResolved.
     */
    fun launchWithSku(packageName: String?, skuItem: SkuItem) {
        launchPayment(packageName, skuItem, false)
    }

    private fun launchPayment(packageName: String?, skuItem: SkuItem, autoLaunch: Boolean) {
        startPaymentActivity(packageName, skuItem, autoLaunch)
    }

    private fun startPaymentActivity(packageName: String?, skuItem: SkuItem, autoLaunch: Boolean) {
        val intentConfig = channelConfig?.intentConfig
        // Without an intentConfig, the activity starts with a pending timeout of 30 and start type
        // 0.
        var pendingTimeOut = 30
        var startType = 0
        if (intentConfig != null) {
            pendingTimeOut = intentConfig.pendingTimeOut
            startType = intentConfig.startType
        }
        val bundle = buildPaymentBundle(skuItem, packageName)
        // The page-show log is called before "auto_launch" is added, so that key is not yet in the
        // bundle at logging time.
        PaymentAnalytics.logIntentPageShow(bundle, skuItem.productId, autoLaunch)
        bundle.putString("auto_launch", autoLaunch.toString())
        IntentPaymentActivity.start(context, bundle, pendingTimeOut, startType)
    }

    open override fun copy(): PaymentHandler {
        // The copy shares the channel config and fragment manager, while the bundle entries are
        // copied into the copy's own bundle.
        val copy = IntentChannel(context, proxyCallback)
        copy.setChannelConfig(channelConfig)
        copy.bundle.putAll(bundle)
        copy.fragmentManager = fragmentManager
        return copy
    }
}
