/*
 * Turns package names into AppInfo entries for the app picker, with icon and label read from the
 * PackageManager. When no context is given, it falls back to the application from PayIntermediary.
 */
package com.video.live.chat.billing.ui.intent

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import app.pay.core.PayIntermediary

class SelectAppViewModel : ViewModel() {
    /**
     * Keeps the input order. A null list gives an empty result.
     */
    fun buildAppList(context: Context?, selected: List<String>?): List<Any> {
        val realContext = context ?: PayIntermediary.getApplication()
        val packageManager = realContext.packageManager
        val all: MutableList<Any> = ArrayList()
        if (selected != null) {
            var i = 0
            val len = selected.size
            while (i < len) {
                val packageName = selected[i]
                // Only the first app starts out selected
                all.add(loadAppInfo(packageName, i == 0, packageManager))
                i++
            }
        }
        return all
    }

    private fun loadAppInfo(packageName: String, selected: Boolean, pm: PackageManager): AppInfo {
        val appInfo = AppInfo(packageName, selected)
        // A package that cannot be looked up still yields an entry holding only its name and
        // selected flag. The exception is printed, not rethrown.
        try {
            val packageInfo = pm.getPackageInfo(packageName, 0)
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                appInfo.icon = packageInfo.applicationInfo!!.loadIcon(pm)
                appInfo.label = packageInfo.applicationInfo!!.loadLabel(pm).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return appInfo
    }
}
