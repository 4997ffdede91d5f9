/*
 * Launches FillUserInfoActivity for a result and turns its outcome into a PaymentHandler callback.
 * newInstance puts the order info and the extras into the arguments and sets the callback.
 * setupViews checks them and starts the activity, and onActivityResult maps the returned result to
 * onComplete or onFailure, then dismisses the fragment.
 */
package com.video.live.chat.billing.ui.userInfo

import com.zalbevan.camera.R
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import billing.channel.PaymentHandler
import pay.dialog.BindingFragment
import app.billing.proto.OrderInfo2
import com.video.live.chat.pay.databinding.PayFrameBinding

open class FillUserInfoDialogFragment : BindingFragment<PayFrameBinding>() {
    private var callback: PaymentHandler.PaymentCallback? = null
    private var payload: OrderInfo2? = null
    private var extraBundle: Bundle? = null

    override fun getLayoutId() = R.layout.pay_activity_container

    private fun launchFillUserInfo() {
        startActivityForResult(createIntent(Intent(requireContext(), FillUserInfoActivity::class.java)), REQUEST_FILL_USER_INFO)
    }

    override fun setupViews() {
        // A missing callback also ends here; onFailure is then skipped because there is no
        // callback to call.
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
        launchFillUserInfo()
    }

    fun setCallback(callback: PaymentHandler.PaymentCallback?) {
        this.callback = callback
    }

    private fun createIntent(intent: Intent): Intent {
        if (payload != null && extraBundle != null) {
            // Only the order's page config goes out as the payload extra, while the sku comes from
            // the extra bundle. If either source is null, the intent carries no extras and the
            // activity finishes at once.
            intent.putExtra("payload", payload!!.fillUserInfoPageConfig)
            intent.putExtra("sku", extraBundle!!.getString("sku"))
            intent.putExtra("payment_channel", payload!!.channelName)
            intent.putExtra("channel_type", payload!!.channelType)
            intent.putExtra("bundle", extraBundle)
        }
        return intent
    }

    private fun parseResult(resultCode: Int, intent: Intent?) {
        var result = false
        val reason: String? = if (intent != null) {
            result = intent.getBooleanExtra("result", false)
            intent.getStringExtra("reason")
        } else {
            null
        }
        // Success needs both result true and RESULT_OK; a null intent, for example, gives
        // onFailure with a null reason.
        if (result && resultCode == Activity.RESULT_OK) {
            callback?.onComplete()
        } else {
            callback?.onFailure(reason)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FILL_USER_INFO) {
            parseResult(resultCode, data)
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Request code matched in onActivityResult; results for any other code are left to the
         * superclass.
         */
        private const val REQUEST_FILL_USER_INFO = 12

        fun newInstance(
            payload: OrderInfo2?,
            bundle: Bundle?,
            callback: PaymentHandler.PaymentCallback
        ): FillUserInfoDialogFragment {
            val fragment = FillUserInfoDialogFragment()
            // The arguments start as a copy of the caller's bundle, and the same bundle is also
            // nested under the key bundle for createIntent to forward.
            val args = Bundle(bundle)
            args.putBundle("bundle", bundle)
            args.putParcelable("payload", payload)
            fragment.setCallback(callback)
            fragment.arguments = args
            return fragment
        }
    }
}
