/*
 * A dialog fragment with fixed failure texts whose one button dismisses it. Any dismissal, by that
 * button or otherwise, then runs the close listener if one is set.
 */
package com.video.live.chat.billing.ui.intent.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.video.live.chat.pay.databinding.PayInfoBinding
import com.zalbevan.camera.R

/**
 * Tells the user the order could not be created; closing it calls the close listener.
 */
class CreateOrderFailedDialog : DialogFragment() {
    /**
     * Held only in memory, so after the system recreates the fragment it is null, and dismissal
     * calls nothing until it is set again.
     */
    private var closeListener: (() -> Unit)? = null

    fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: PayInfoBinding = DataBindingUtil.inflate(inflater, R.layout.layout_create_order_failed, container, false)
        binding.primaryText.setText(R.string.pay_create_order_failed)
        binding.secondaryText.setText(R.string.pay_create_order_failed_tip)
        binding.thirdText.setText(R.string.pay_close)
        // dismissAllowingStateLoss lets the tap close the dialog even after the host activity has
        // saved its state.
        binding.thirdText.setOnClickListener { dismissAllowingStateLoss() }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        closeListener?.invoke()
    }

    companion object {
        fun newInstance(): CreateOrderFailedDialog = CreateOrderFailedDialog()
    }
}
