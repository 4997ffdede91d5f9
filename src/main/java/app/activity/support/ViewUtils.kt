/*
 * Stateless helpers for status-bar insets, screen metrics, finding a view's Activity, reading
 * assets and package data, time-unit and date conversion, and turning bundles and billing
 * purchases into maps. Several helpers get their Context from PayIntermediary.getApplication()
 * instead of a parameter, so that application must be available first. The inset path runs from
 * applyTopInset through statusBarHeight to resolveStatusBarHeight. resolveStatusBarHeight falls
 * back to an app dimension when the system value is missing.
 */
package app.activity.support

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.pay.core.PayIntermediary
import com.android.billingclient.api.Purchase
import com.zalbevan.camera.R
import io.reactivex.disposables.Disposable
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ViewUtils {

    fun reset() {

    }

    /**
     * Get and calculate status bar height.
     * Below Android 4.4, status bar height is always zero.
     *
     * @return pixel size of status bar's height
     */
    private fun statusBarHeight(context: Context? = null): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        resolveStatusBarHeight(context)
    } else 0

    /**
     * Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0 when
     * it is absent, and a found size of 0 is treated the same way: both fall back to
     * R.dimen.pay_status_bar_height. A null context means the application context is used.
     */
    private fun resolveStatusBarHeight(context: Context? = null): Int {
        val c = context ?: PayIntermediary.getApplication()
        val res = c.resources
        val resource = res.getIdentifier("status_bar_height", "dimen", "android")
        val result = if (resource > 0) {
            res.getDimensionPixelSize(resource)
        } else {
            0
        }
        return if (result == 0) {
            c
                    .resources
                    .getDimensionPixelSize(R.dimen.pay_status_bar_height)
        } else {
            result
        }
    }

    /**
     * Convert Android [Bundle] to Java [Map]
     *
     * @param bundle Android bundle
     * @return Java map
     */
    fun bundleToMap(bundle: Bundle?): Map<String, String?> {
        // A null bundle yields an empty map rather than null.
        return if (bundle == null) {
            HashMap()
        } else {
            val map = HashMap<String, String?>()
            val keys = bundle.keySet()
            for (k in keys) {
                // Every key is kept, but getString gives null for a value that is not a String, so
                // such entries map to null.
                map[k] = bundle.getString(k)
            }
            map
        }
    }

    /**
     * @param dp dp value
     * @return px value
     */
    fun dpToPx(dp: Float): Int {
        // Uses the system display metrics, so density is the device default. Adding 0.5 rounds to
        // nearest: 10 dp at density 2.625 is 26.25 + 0.5 = 26.75, truncated to 26.
        val metrics = Resources.getSystem().displayMetrics
        return (dp * metrics.density + 0.5f).toInt()
    }

    /**
     * Pushes the view's content below the status bar by giving it top padding equal to the status
     * bar height.
     */
    fun applyTopInset(view: View?) {
        if (view == null) {
            return
        }
        val inset = statusBarHeight(PayIntermediary.getApplication())
        // Padding already equal to the inset means it was applied before, and returning here keeps
        // the height from growing twice.
        if (view.paddingTop == inset) {
            return
        }
        val lp = view.layoutParams
        // Only a fixed height of zero or more is enlarged, for example 48 px plus a 24 px inset
        // gives 72 px. MATCH_PARENT and WRAP_CONTENT are negative and stay unchanged.
        if (lp.height >= 0) {
            lp.height += inset
            view.layoutParams = lp
        }
        // Left, right and bottom padding are overwritten with 0.
        view.setPadding(0, inset, 0, 0)
    }

    /**
     * Get context's [Activity] from the given [View].
     *
     * @param view [View]
     * @return real [Activity]
     */
    fun getActivity(view: View): Activity? {
        var context = view.context
        // A view's context may wrap the Activity, so the loop walks down the ContextWrapper chain.
        // It returns null if the chain ends in a context that is neither.
        while (context != null) {
            if (context is Activity) {
                return context
            }
            if (context is ContextWrapper) {
                context = (context as ContextWrapper).baseContext
            } else {
                break
            }
        }
        return null
    }

    fun readAssetFile(context: Context, fileName: String?): String {
        var br: BufferedReader? = null
        return try {
            // A null fileName throws a NullPointerException here, which the IOException handler
            // does not catch.
            val `is` = context.assets.open(fileName!!)
            br = BufferedReader(InputStreamReader(`is`, "UTF-8"))
            val sb = StringBuilder()
            var line = br.readLine()
            while (line != null) {
                // readLine drops line terminators, so lines are joined with no separator: "a", "b"
                // become "ab".
                sb.append(line)
                line = br.readLine()
            }
            sb.toString()
        } catch (ex: IOException) {
            // A read failure returns an empty string instead of propagating.
            ex.printStackTrace()
            ""
        } finally {
            // Closing runs whether or not reading failed. br is still null if open itself threw.
            try {
                br?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    fun formatDate(@Suppress("SameParameterValue") date: Long, pattern: String?): String {
        // A new formatter is built on each call, using the default locale. date is epoch
        // milliseconds, as Date expects.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(
                Date(date))
    }

    fun getPackageInfo(context: Context, pkg: String?): PackageInfo? {
        var pkgInfo: PackageInfo? = null
        try {
            val pm: PackageManager = context.packageManager
            // Any failure, including a package that is not installed, leaves pkgInfo null.
            pkgInfo = pm.getPackageInfo(pkg!!, 0)
        } catch (e: Exception) {
            //ignore
        }
        return pkgInfo
    }

    fun toMicros(seconds: Double): Long {
        // 1.5 seconds gives 1,500,000. toLong truncates toward zero, so fractions of a microsecond
        // are dropped.
        return (seconds * (1000f * 1000f)).toLong()
    }

    fun toSeconds(micros: Long): Double {
        // Inverse of toMicros: 2,500,000 becomes 2.5.
        return micros.toDouble() / (1000f * 1000f)
    }

    fun getScreenWidth(): Int {
        val pictMetrics = PayIntermediary.getApplication().resources.displayMetrics
        return pictMetrics.widthPixels
    }

    val isRtl: Boolean
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Before API 17 the layout direction cannot be queried from a locale, so left-to-right
            // is assumed.
            false
        } else {
            // Direction comes from the locale returned by LocaleHelper.getInstance(), not from the
            // view hierarchy.
            val direction: Int = TextUtils.getLayoutDirectionFromLocale(
                    LocaleHelper.getInstance().locale)
            direction == View.LAYOUT_DIRECTION_RTL
        }

    /**
     * Returns whether the given result [Bundle] reports success.
     * @param data result bundle
     * @return result
     */
    fun isSuccessResult(data: Bundle?): Boolean {
        // TextUtils.equals accepts a null value, so a missing extra_result gives false.
        return data != null && TextUtils.equals(data.getString("extra_result"),
                "success")
    }

    /**
     * Returns Boolean indicating whether the given Activity is alive. (not destroyed or finishing).
     * @param activity [Activity]
     * @return Whether it is alive
     */
    fun isActivityAlive(activity: Activity?): Boolean {
        // A null activity counts as not alive, and so does one that is destroyed or finishing.
        return activity != null && !activity.isDestroyed && !activity.isFinishing
    }

    fun isUnsupported(): Boolean {
        return false
    }

    /**
     * Convert **Purchase** to a parameter map.
     * @param purchase Purchase
     * @return Log params
     */
    fun purchaseToParams(purchase: Purchase?): MutableMap<String, Any?> {
        // A null purchase gives an empty mutable map.
        val bundle: MutableMap<String, Any?> = HashMap()
        purchase?.let { purchase ->
            val skus: List<String> = purchase.skus
            // Only the first SKU is recorded, under two keys. With no SKUs, both keys are absent.
            if (skus.isNotEmpty()) {
                bundle["fb_iap_product_id"] = skus[0]
                bundle["sku"] = skus[0]
            }
            bundle["orderId"] = purchase.orderId
            bundle["fb_iap_purchase_token"] = purchase.purchaseToken
            bundle["fb_iap_purchase_time"] = purchase.purchaseTime.toString()
            bundle["fb_iap_subs_auto_renewing"] = purchase.isAutoRenewing.toString()
            bundle["fb_iap_package_name"] = purchase.packageName
        }
        return bundle
    }

    fun disposeAll(disposables: Set<Disposable>?) {
        // Each disposable is handled on its own, so one that throws does not stop the rest.
        // Already-disposed ones are skipped.
        if (disposables != null && disposables.isNotEmpty()) {
            for (disposable in disposables) {
                try {
                    if (!disposable.isDisposed) {
                        disposable.dispose()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    fun showToast(msg: String?) {
        // The application context means no Activity is needed, but Toast still requires a thread
        // with a Looper.
        Toast.makeText(PayIntermediary.getApplication(), msg, Toast.LENGTH_SHORT).show()
    }
}
