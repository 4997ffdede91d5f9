/*
 * A bottom sheet shows an inflated layout with one action button. Pressing the button or
 * dismissing the sheet finishes the host activity, but only when ViewUtils reports that activity
 * alive. The show and dismiss overrides swallow IllegalStateException, so calling them after the
 * host has saved its state does not crash; show falls back to a state-loss commit.
 */
package com.video.live.chat.billing.ui.intent.dialog

import com.zalbevan.camera.R
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.activity.support.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.video.live.chat.pay.databinding.PayFooterBinding

class PaymentErrorFragment : BottomSheetDialogFragment() {
    private var binding: PayFooterBinding? = null
    private fun onCloseClicked(v: View) {
        // The extra null check keeps the !! below from throwing if the fragment has been detached
        // between the two reads of activity.
        if (ViewUtils.isActivityAlive(activity)) {
            if (activity != null) {
                activity!!.finish()
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent and attachToRoot false, because the dialog
        // attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_payment_success, null, false)
        if (binding != null) {
            binding!!.actionButton.setOnClickListener { v: View -> onCloseClicked(v) }
        }
        return if (binding != null) binding!!.root else null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (ViewUtils.isActivityAlive(activity)) {
            if (activity != null) {
                activity!!.finish()
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // The manual add runs only if the failed show left the fragment unattached, so it is
            // never added twice.
            if (!isAdded) {
                val ft = manager.beginTransaction()
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            }
        }
    }

    companion object Companion {
        /**
         * The fragment gets an empty argument Bundle; nothing in this class reads values from it.
         */
        fun newInstance(): PaymentErrorFragment {
            val f = PaymentErrorFragment()
            val args = Bundle()
            f.arguments = args
            return f
        }
    }
}
