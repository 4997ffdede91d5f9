/*
 * Binds AppInfo entries into selectable rows of an app picker: each row shows the app icon sized
 * to a 30dp square, its label (empty text when missing) and its selected state, and forwards
 * clicks to the ItemClickListener with a null view.
 */
package com.video.live.chat.billing.ui.intent

import com.zalbevan.camera.R
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.zalbevan.camera.binding.recycler.BindingItemBinder
import com.zalbevan.camera.binding.recycler.BindingViewHolder
import app.activity.support.ViewUtils
import com.video.live.chat.pay.databinding.PayCardBinding2

class ItemAdapter(val clickListener: ItemClickListener<AppInfo>) :
    BindingItemBinder<AppInfo, PayCardBinding2>() {
    override fun getLayoutId(): Int = R.layout.u_item_select_layout

    override fun getBindingVariableId(): Int = 0

    override fun bind(holder: BindingViewHolder<PayCardBinding2>, info: AppInfo) {
        super.bind(holder, info)
        // Rows without a binding are left as the base binder set them.
        val binding = holder.binding ?: return
        if (info.icon != null) {
            binding.avatarImage.setImageDrawable(scaleIcon(info.icon!!))
        } else {
            binding.avatarImage.setImageDrawable(null)
        }
        if (!TextUtils.isEmpty(info.label)) {
            binding.nameText.text = info.label
        } else {
            binding.nameText.text = ""
        }
        // Selection is shown through the root view's selected state rather than a separate widget.
        binding.root.isSelected = info.isSelected
        binding.root.setOnClickListener { v -> clickListener.onItemClick(info, null) }
    }

    /**
     * Sets bounds on the same Drawable it returns, so the icon held by AppInfo is changed too;
     * 30dp is converted to pixels by ViewUtils.dpToPx.
     */
    private fun scaleIcon(icon: Drawable): Drawable {
        val bounds = Rect(0, 0, ViewUtils.dpToPx(30f), ViewUtils.dpToPx(30f))
        icon.bounds = bounds
        return icon
    }
}
