/*
 * A Dialog whose back press goes to a registered BackPressListener when one is set, and otherwise
 * falls back to the normal Dialog handling; setListener(null) restores the default.
 */
package com.video.live.chat.billing.ui.intent

import android.app.Dialog
import android.content.Context

class BackPressDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    interface BackPressListener {
        fun onBackPressed()
    }

    private var listener: BackPressListener? = null
    fun setListener(listener: BackPressListener?) {
        this.listener = listener
    }

    override fun onBackPressed() {
        if (listener != null) {
            listener!!.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
