/*
 * One payment-channel row in the purchase list. bind fills a recycled view with a PaymentItem's
 * check state, name, icon and reward coins, and wires the row click back to the ItemClickListener.
 * The icon is first set from the bundled resource and replaced when Glide delivers the remote
 * bitmap. The target of that load is kept so the next bind can cancel it before the row shows
 * another item.
 */
package com.video.live.chat.billing.ui.intent

import com.zalbevan.camera.R
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.video.live.chat.pay.databinding.PayOptionBinding
import java.util.Locale

class InvokeItemView(
    context: Context,
    private val clickListener: ItemClickListener<PaymentItem>,
    private val subscribe: Boolean
) : FrameLayout(context) {
    private val binding: PayOptionBinding
    /**
     * Target of the latest remote icon load; clearing it on the next bind stops a late bitmap from
     * a previous item landing on a reused row.
     */
    private var iconTarget: SimpleTarget<Bitmap>? = null

    fun bind(item: PaymentItem) {
        binding.radioButton.isChecked = item.isChecked
        binding.radioButton.text = item.channelName

        // Cancels any load bound directly to the image view before the new item is shown.
        Glide.clear(binding.arrowIcon)
        iconTarget?.let { Glide.clear(it) }
        if (!TextUtils.isEmpty(item.iconUrl)) {
            // Show the bundled icon until the remote one has loaded
            binding.arrowIcon.setImageResource(item.iconRes)
            Glide.with(binding.arrowIcon.context)
                .load(item.iconUrl)
                .asBitmap()
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: GlideAnimation<in Bitmap>?) {
                        binding.arrowIcon.setImageBitmap(bitmap)
                    }
                }.also { iconTarget = it })
        } else {
            binding.arrowIcon.setImageResource(item.iconRes)
        }

        // Text is updated only for positive coins; for zero the old text stays but both views are
        // hidden by the same condition just below.
        if (item.rewardCoins > 0) {
            binding.labelText.text = String.format(Locale.US, "+%d", item.rewardCoins)
        }
        binding.checkIcon.visibility = if (item.rewardCoins > 0) 0 else 8
        binding.labelText.visibility = if (item.rewardCoins > 0) 0 else 8

        // Only an unchecked row reacts: the listener is told first, then the radio is flipped to
        // checked; clicking an already checked row does nothing.
        binding.root.setOnClickListener {
            if (!binding.radioButton.isChecked) {
                clickListener.onItemClick(item, null)
                binding.radioButton.isChecked = !binding.radioButton.isChecked
            }
        }

        // Both views are hidden for every item, whatever its data.
        binding.backgroundView.visibility = View.GONE
        binding.optionLayout.visibility = View.GONE
    }

    init {
        // The row fills the list's width and wraps its height; the layout is inflated with
        // attachToRoot true, so it becomes this FrameLayout's child.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.invoke_item_layout, this, true
        )
    }
}
