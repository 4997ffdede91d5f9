/*
 * Holds one selectable app row: package name, selection flag, and an optional label and icon.
 */
package com.video.live.chat.billing.ui.intent

import android.graphics.drawable.Drawable

class AppInfo(val packageName: String, var isSelected: Boolean) {
    @JvmField
    var label: String? = null
    @JvmField
    var icon: Drawable? = null
}
