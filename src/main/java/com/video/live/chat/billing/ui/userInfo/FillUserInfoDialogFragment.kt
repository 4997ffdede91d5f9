package com.video.live.chat.billing.ui.userInfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import billing.channel.PaymentHandler
import pay.dialog.BindingFragment
import app.billing.proto.OrderInfo2
import com.video.live.chat.pay.PayLayouts
import com.video.live.chat.pay.databinding.PayFrameBinding

/**
 * Launches FillUserInfoActivity, turns its result into a PaymentCallback call, and then dismisses
 * itself.
 */
open class FillUserInfoDialogFragment : BindingFragment<PayFrameBinding>() {
    private var callback: PaymentHandler.PaymentCallback? = null
    private var payload: OrderInfo2? = null
    private var extraBundle: Bundle? = null

    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun getLayoutId() = PayLayouts.fragment_fill_user_info

    private fun launchFillUserInfo() {
        resultLauncher?.launch(Intent(requireContext(), FillUserInfoActivity::class.java))
    }

    override fun setupViews() {
        // The callback lives only in a field set through setCallback. Without it or without
        // arguments, nothing proceeds and the fragment dismisses.
        if (callback == null || arguments == null) {
            callback?.onFailure("no arguments found")
            dismissAllowingStateLoss()
            return
        }
        val arguments = arguments
        if (arguments != null) {
            payload = arguments.getParcelable("payload")
            extraBundle = arguments.getBundle("bundle")
        }
        if (payload == null) {
            callback?.onFailure("payload null")
            dismissAllowingStateLoss()
            return
        }
        if (resultLauncher == null) {
            callback?.onFailure("activityResultLauncher null")
            dismissAllowingStateLoss()
            return
        }
        launchFillUserInfo()
    }

    fun setCallback(callback: PaymentHandler.PaymentCallback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher must be registered in onCreate, before the fragment starts. It is launched
        // later, from setupViews.
        resultLauncher = registerForActivityResult(
            object : ActivityResultContract<Intent, Intent?>() {
                override fun createIntent(context: Context, intent: Intent): Intent {
                    // Extras are added only when both payload and extraBundle are present.
                    // Otherwise the activity finishes at once for lacking "payload" and "sku".
                    if (payload != null && extraBundle != null) {
                        intent.putExtra("payload", payload!!.config)
                        intent.putExtra("sku", extraBundle!!.getString("sku"))
                        intent.putExtra("payment_channel", payload!!.paymentChannel)
                        intent.putExtra("channel_type", payload!!.channelType)
                        intent.putExtra("bundle", extraBundle)
                    }
                    return intent
                }

                override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
                    var result = false
                    val reason: String? = if (intent != null) {
                        result = intent.getBooleanExtra("result", false)
                        intent.getStringExtra("reason")
                    } else {
                        null
                    }
                    // Success needs both result=true and RESULT_OK. A null intent counts as
                    // failure with a null reason.
                    if (result && resultCode == Activity.RESULT_OK) {
                        callback?.onComplete()
                    } else {
                        callback?.onFailure(reason)
                    }
                    return intent
                }
            }
        ) { dismissAllowingStateLoss() }
    }

    companion object {
        fun newInstance(
            payload: OrderInfo2?,
            bundle: Bundle?,
            callback: PaymentHandler.PaymentCallback
        ): FillUserInfoDialogFragment {
            val fragment = FillUserInfoDialogFragment()
            // The arguments copy the caller's bundle keys and also nest the whole bundle under
            // "bundle".
            val args = Bundle(bundle)
            args.putBundle("bundle", bundle)
            args.putParcelable("payload", payload)
            fragment.setCallback(callback)
            fragment.arguments = args
            return fragment
        }
    }
}
