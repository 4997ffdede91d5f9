/*
 * Callback for a clicked list item of type D; callers here pass null for the view.
 */
package com.video.live.chat.billing.ui.intent

import android.view.View

interface ItemClickListener<D> {
    fun onItemClick(item: D, view: View?)
}
