/*
 * Shows a centered prompt that cannot be cancelled, offering to unlock a beauty effect or a filter
 * and labelled with the SkuItem's display price. Each method first asks UIHelper whether a lock is
 * needed and returns false without showing anything when it is not; otherwise it returns true once
 * the dialog is shown. Close only dismisses, while unlock dismisses and then reports true through
 * ResultCallback, so the caller gets no callback when the user closes the dialog.
 */
package com.zalbevan.camera.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.zalbevan.camera.R
import com.zalbevan.camera.media.MediaItem
import com.zalbevan.camera.databinding.UnlockDialogBinding
import com.zalbevan.camera.databinding.UnlockDialogBinding2
import com.zalbevan.camera.utility.UIHelper
import com.video.live.chat.billing.model.SkuItem

object LockDialogs {
    /**
     * Receives the outcome of a lock dialog; the shown methods only ever pass true, and only on
     * the unlock tap.
     */
    interface ResultCallback<T> {
        fun onResult(result: T)
    }
    
    fun showBeautyLock(
        context: Context,
        onResult: ResultCallback<Boolean>,
        skuItem: SkuItem
    ): Boolean {
        // False tells the caller that no dialog was shown and the effect can be used right away.
        if (!UIHelper.needShowBeautyLock()) return false

        // Inflated without a parent; the dialog sizes the content with WRAP_CONTENT on both axes.
        val binding = DataBindingUtil.inflate<UnlockDialogBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_lock_beauty,
            null,
            false
        )
        // Because the dialog cannot be cancelled, back presses and overlay taps do nothing, and
        // only the two buttons close it.
        val dialog = DialogPlus.newDialog(context)
            .setContentHolder(ViewHolder(binding.root))
            .setGravity(Gravity.CENTER)
            .setOverlayBackgroundResource(R.color.black_alpha_52)
            .setContentBackgroundResource(android.R.color.transparent)
            .setContentWidth(WindowManager.LayoutParams.WRAP_CONTENT)
            .setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            .setCancelable(false)
            .create()

        binding.closeButton.setOnClickListener {
            dialog.dismiss()
        }

        // The button shows the price string as is, e.g. $0.99 after parse has added the currency
        // symbol.
        binding.unlockButton.text = skuItem.price
        binding.unlockButton.setOnClickListener {
            // The dialog is dismissed before the callback runs, so any screen the callback opens
            // is not covered by the dialog.
            dialog.dismiss()
            onResult.onResult(true)
        }

        dialog.show()
        return true
    }

    fun showFilterLock(
        context: Context,
        material: MediaItem,
        onResult: ResultCallback<Boolean>,
        skuItem: SkuItem
    ): Boolean {
        // Same flow as showBeautyLock, but the check depends on the chosen material and the filter
        // layout uses its own button ids.
        if (!UIHelper.needShowFilterLock(material)) return false
        
        val binding = DataBindingUtil.inflate<UnlockDialogBinding2>(LayoutInflater.from(context), R.layout.dialog_lock_filter, null, false)
        val dialog = DialogPlus.newDialog(context)
            .setContentHolder(ViewHolder(binding.root))
            .setGravity(Gravity.CENTER)
            .setOverlayBackgroundResource(R.color.black_alpha_52)
            .setContentBackgroundResource(android.R.color.transparent)
            .setContentWidth(WindowManager.LayoutParams.WRAP_CONTENT)
            .setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            .setCancelable(false)
            .create()
        
        binding.btnClose.setOnClickListener {
            dialog.dismiss()
        }
        
        // Shows the same price label as the beauty dialog, taken from the given SkuItem.
        binding.btnUnlock.text = skuItem.price
        binding.btnUnlock.setOnClickListener {
            dialog.dismiss()
            onResult.onResult(true)
        }
        
        dialog.show()
        return true
    }
}
