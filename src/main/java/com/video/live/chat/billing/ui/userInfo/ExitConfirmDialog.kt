/*
 * Shows an exit confirmation dialog built from a data-binding layout. The content view is inflated
 * and kept as the binding, then its two text views are wired: one only dismisses, and the other
 * dismisses and then forwards the click to the listener passed in.
 */
package com.video.live.chat.billing.ui.userInfo

import com.zalbevan.camera.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import pay.dialog.BaseDialog
import com.video.live.chat.pay.databinding.PayDetailBinding

class ExitConfirmDialog(context: Context?, private val confirmListener: View.OnClickListener?) :
    BaseDialog(context!!) {
    private lateinit var binding3: PayDetailBinding

    private fun bindButtons() {
        binding3.containerLayout.setBackgroundResource(R.drawable.pay_bg_dialog)
        binding3.nameText.setOnClickListener { _: View? ->
            dialog!!.dismiss()
        }
        binding3.valueText.setOnClickListener { v: View ->
            dialog!!.dismiss()
            confirmListener?.onClick(v)
        }
    }

    /**
     * The binding field must be assigned before bindButtons runs, because that method reads it.
     */
    override fun createContentView(parent: ViewGroup) =
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.exit_fill_user_dialog, parent, false).apply {
            binding3 = this as PayDetailBinding
        }.also {
            bindButtons()
        }.root
}
