/*
 * An AlertDialog is built in the constructor around an inflated layout with two text buttons. Both
 * buttons call the same caller-supplied listener and then dismiss the dialog, so the caller tells
 * them apart by the clicked view. Touching outside the dialog never dismisses it. showDialog
 * decides whether back-press cancellation is allowed, and setCancelListener reacts to such a
 * cancel.
 */
package com.video.live.chat.billing.ui.intent.dialog

import com.zalbevan.camera.R
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.video.live.chat.pay.databinding.DialogPaymentBaseBinding

class PaymentResultDialog(mContext: Context, clickListener: View.OnClickListener) {
    private var dialog: AlertDialog? = null
    private val binding: DialogPaymentBaseBinding
    private fun onFirstButtonClick(listener: View.OnClickListener, v: View) {
        listener.onClick(v)
        dismissDialog()
    }

    private fun onSecondButtonClick(listener: View.OnClickListener, v: View) {
        listener.onClick(v)
        dismissDialog()
    }

    fun dismissDialog() {
        // Dismissing a dialog that is not showing is skipped, so this method can be called
        // repeatedly.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    fun setCancelListener(listener: DialogInterface.OnCancelListener?) {
        dialog?.setOnCancelListener(listener)
    }

    fun showDialog(isCancelable: Boolean) {
        // A local copy of the nullable field lets the checks below run without !!.
        val dialog = dialog ?: return
        try {
            // A dialog that is already visible is left alone, so repeated calls neither show it
            // again nor change its cancelability.
            if (!dialog.isShowing) {
                dialog.setCancelable(isCancelable)
                dialog.show()
                if (dialog.window != null) {
                    // The background is cleared only after show(), once the window exists and has
                    // been checked for null.
                    dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                }
            }
        } catch (e: Exception) {
        }
    }

    init {
        dialog = AlertDialog.Builder(
            mContext
        ).create()
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_choose_payment_result, null, false)
        binding.primaryText.setOnClickListener { v: View ->
            onFirstButtonClick(
                clickListener,
                v
            )
        }
        binding.secondaryText.setOnClickListener { v: View ->
            onSecondButtonClick(
                clickListener,
                v
            )
        }
        if (dialog != null) {
            // Outside touches cannot dismiss the dialog, whatever isCancelable flag is later
            // passed to showDialog.
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setView(binding.root)
        }
    }
}
