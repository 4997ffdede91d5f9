/*
 * Shows a payment result and, when given, the order's id, amount and payment time. newInstance
 * puts the result string and the order, as protobuf nano bytes, into the arguments. setResult can
 * replace the result later and redraws at once if the view exists. Retry dismisses and then calls
 * the retry listener.
 */
package com.video.live.chat.billing.ui.intent.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.sdk.pay.core.net.api.billing.proto.OrderDetail
import com.google.protobuf.nano.MessageNano
import com.video.live.chat.pay.databinding.PayOrderBinding
import com.zalbevan.camera.R

/**
 * The checked order's status (success, pending or failed) with its details. Retry checks the order
 * again; close only dismisses.
 */
class PaymentStatusDialog : DialogFragment() {
    private var binding: PayOrderBinding? = null
    private var retryListener: (() -> Unit)? = null
    /**
     * A value set through setResult before the view is created wins over the argument, because
     * onCreateView reads the argument only while this is still null.
     */
    private var result: String? = null

    fun setRetryListener(listener: () -> Unit) {
        retryListener = listener
    }

    fun setResult(result: String) {
        this.result = result
        showResult()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: PayOrderBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_payment_success2, container, false)
        this.binding = binding
        if (result == null) {
            result = arguments?.getString("result")
        }
        val data = arguments?.getByteArray("order_detail")
        if (data != null) {
            val detail = OrderDetail.parseFrom(data)
            binding.orderIdText.text = detail.orderId
            // Amount and currency are joined with one space: "9.99" and "USD" give "9.99 USD".
            binding.totalText.text = detail.amount + " " + detail.currency
            binding.dateText.text = detail.payTime
        }
        binding.cancelButton.setOnClickListener { dismissAllowingStateLoss() }
        binding.payButton.setOnClickListener {
            dismissAllowingStateLoss()
            retryListener?.invoke()
        }
        showResult()
        return binding.root
    }

    private fun showResult() {
        // Before onCreateView there is no binding, so setResult only stores the value and
        // onCreateView shows it later.
        val binding = binding ?: return
        // Any value other than success or pending, null included, shows the failed text.
        binding.statusText.setText(when (result) {
            "success" -> R.string.pay_status_success
            "pending" -> R.string.pay_status_pending
            else -> R.string.pay_status_failed
        })
        // Only an unpaid order can be checked again.
        binding.payButton.visibility = if (TextUtils.equals(result, "success")) View.GONE else View.VISIBLE
    }

    companion object {
        fun newInstance(orderDetail: OrderDetail?, result: String): PaymentStatusDialog {
            val dialog = PaymentStatusDialog()
            val args = Bundle()
            if (orderDetail != null) {
                args.putByteArray("order_detail", MessageNano.toByteArray(orderDetail))
            }
            args.putString("result", result)
            dialog.arguments = args
            return dialog
        }
    }
}
