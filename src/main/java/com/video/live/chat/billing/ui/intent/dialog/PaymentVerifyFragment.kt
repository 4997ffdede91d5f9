/*
 * A bottom sheet polls the server to verify a payment order and shows a pending, success or failed
 * state. onCreateView reads the order arguments, shows the pending layout, records startTime and
 * fires the first verify with no delay. Each failed or erroring verify calls finishWithResult,
 * which schedules another verify with delay 5. Once pendingTimeOut seconds have passed since
 * startTime, it also switches to the failed layout and tags requests as stage 2. A successful
 * verify reports the result through PayIntermediary, shows the success layout and stops polling.
 * All requests share one CompositeDisposable that is disposed in onDestroy, and dismissal finishes
 * the host activity.
 */
package com.video.live.chat.billing.ui.intent.dialog

import io.reactivex.disposables.CompositeDisposable
import com.zalbevan.camera.R
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.activity.support.ViewUtils
import app.callback.PaymentAnalytics
import app.network.PaymentRepository
import app.network.RxUtils
import app.pay.core.PayIntermediary
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.video.live.chat.billing.ui.intent.util.PaymentIntents
import com.video.live.chat.pay.databinding.PayMethodBinding
import java.util.concurrent.TimeUnit

class PaymentVerifyFragment : BottomSheetDialogFragment() {
    private var binding: PayMethodBinding? = null
    /**
     * Wall-clock millis when the pending state began; zero means polling never started, and
     * onDismiss then skips the close event.
     */
    private var startTime: Long = 0
    /**
     * Seconds of polling before the failed layout appears; it comes from the arguments and
     * defaults to 30.
     */
    private var pendingTimeOut = 0
    /**
     * Makes the polling-timeout event log once, even though showFailedState runs again on every
     * later failed verify.
     */
    private var pendingReported = false
    private val disposables = CompositeDisposable()
    /**
     * A copy of the arguments that collects result, message and source keys; it is sent in full as
     * the verify request parameters.
     */
    private var extraArgs = Bundle()
    private fun bindClickListeners() {
        binding?.let { binding ->
            binding.iconImage.setOnClickListener { v: View -> onCloseClicked(v) }
            binding.confirmButton.setOnClickListener { v: View -> onDoneClicked(v) }
            binding.cancelButton.setOnClickListener { v: View -> onRetryClicked(v) }
        }
    }

    /**
     * All three buttons just dismiss the sheet, and onDismiss then finishes the host activity.
     */
    private fun onCloseClicked(v: View) {
        dismissAllowingStateLoss()
    }

    private fun onDoneClicked(v: View) {
        dismissAllowingStateLoss()
    }

    private fun onRetryClicked(v: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Returns false when the arguments or orderId are missing or empty. onCreateView then requests
     * dismissal, and verifyOrder returns early on the empty id.
     */
    private fun readArguments(): Boolean {
        if (arguments == null) return false
        // Copying keeps later putString calls from changing the fragment's own arguments Bundle.
        extraArgs = Bundle(arguments)
        val orderId = requireArguments().getString("orderId")
        if (TextUtils.isEmpty(orderId)) return false
        pendingTimeOut = requireArguments().getInt("pendingTimeOut", 30)
        return true
    }

    private fun verifyOrder(orderId: String?, from: String, delay: Int) {
        if (TextUtils.isEmpty(orderId)) return
        // Every key in extraArgs becomes a request parameter, including extra_result, extra_msg
        // and from written by earlier rounds.
        val data = PaymentIntents.toRequestMap(extraArgs)
        disposables.add(
            RxUtils.subscribeObservable(PaymentRepository.verifyOrderDelayed(data, delay), { response ->
                var verifyResult = "failed"
                // Only code 1 together with status TXN_SUCCESS counts as paid; any other response
                // is treated as still pending and polled again.
                if (response.code == 1 && TextUtils.equals(response.status, "TXN_SUCCESS")) {
                    verifyResult = "success"
                    PayIntermediary.notifyAccountInfoChanged(response.accountInfo)
                    finishWithResult("success", "success")
                } else {
                    PayIntermediary.notifyAccountRefreshed()
                    finishWithResult("failed", "exception")
                }
                // This is written after finishWithResult has already built the follow-up request,
                // so that request carries the previous round's from.
                extraArgs.putString("from", from)
                PaymentAnalytics.logOtherPurchaseVerify(verifyResult, null, null, extraArgs)
            }) { throwable ->
                extraArgs.putString("from", from)
                PaymentAnalytics.logOtherPurchaseVerify(
                    "failed",
                    "verify failed",
                    throwable.message,
                    extraArgs
                )
                // A network error schedules the retry the same way a failed verify does.
                finishWithResult("failed", "exception")
                PayIntermediary.notifyAccountRefreshed()
            })
    }

    private fun showSuccessState() {
        binding?.let { binding ->
            binding.bottomProgressLayout.visibility = View.VISIBLE
            binding.topProgressLayout.visibility = View.GONE
            binding.headerLayout.visibility = View.GONE
            binding.iconImage.visibility = View.GONE
            binding.titleText.setText(R.string.payment_verify_success)
        }
        PaymentAnalytics.logSuccessfulDialogShow(extraArgs)
    }

    private fun showPendingState() {
        binding?.let { binding ->
            binding.bottomProgressLayout.visibility = View.GONE
            binding.headerLayout.visibility = View.GONE
            binding.topProgressLayout.visibility = View.VISIBLE
            binding.titleText.setText(R.string.payment_verify_pending)
            binding.iconImage.visibility = View.VISIBLE
        }
        // The timeout window is measured from here, just before the first verify request.
        startTime = System.currentTimeMillis()
        verifyOrder(extraArgs.getString("orderId"), "PaymentPendingStage1", 0)
    }

    private fun showFailedState() {
        binding?.let { binding ->
            binding.bottomProgressLayout.visibility = View.GONE
            binding.topProgressLayout.visibility = View.GONE
            binding.headerLayout.visibility = View.VISIBLE
            binding.iconImage.visibility = View.GONE
        }
        if (pendingReported) return
        pendingReported = true
        PaymentAnalytics.logPollingTimeoutShow(extraArgs)
    }

    fun finishWithResult(result: String, msg: String) {
        extraArgs.putString("extra_result", result)
        extraArgs.putString("extra_msg", msg)
        if (TextUtils.equals("success", result)) {
            PayIntermediary.onPayResult(extraArgs)
            showSuccessState()
        } else {
            var from = "PaymentPendingStage1"
            // Worked example with pendingTimeOut 30: a failure at 12 s keeps stage 1 and polls
            // again, while a failure at 31 s shows the failed layout and tags the next poll
            // PaymentPendingStage2.
            if (TimeUnit.MILLISECONDS.toSeconds(
                    Math.abs(
                        System.currentTimeMillis() - startTime
                    )
                ) >= pendingTimeOut
            ) {
                showFailedState()
                from = "PaymentPendingStage2"
            }
            // The delay of 5 goes to verifyOrderDelayed for every retry; the first poll used 0.
            verifyOrder(extraArgs.getString("orderId"), from, 5)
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
        // Only dismissal is requested here; the view is still inflated and returned below.
        if (!readArguments()) {
            dismissAllowingStateLoss()
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_payment_pending, null, false)
        bindClickListeners()
        showPendingState()
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels the pending verify subscriptions, so polling stops together with the
        // fragment.
        disposables.dispose()
        disposables.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (startTime != 0L) {
            // Logs how long polling ran, in whole seconds.
            PaymentAnalytics.logPollingDialogClose(
                extraArgs,
                TimeUnit.MILLISECONDS.toSeconds(Math.abs(System.currentTimeMillis() - startTime))
            )
        }
        if (ViewUtils.isActivityAlive(activity)) {
            if (activity != null) {
                activity!!.finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putAll(extraArgs)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            if (!isAdded) {
                val ft = manager.beginTransaction()
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            }
        }
    }

    companion object Companion {
        /**
         * Caller extras are copied first, so the pendingTimeOut set here overrides any value under
         * the same key in extras.
         */
        fun newInstance(extras: Bundle?, pendingTimeOut: Int): PaymentVerifyFragment {
            val f = PaymentVerifyFragment()
            val args = Bundle()
            if (extras != null) {
                args.putAll(extras)
            }
            args.putInt("pendingTimeOut", pendingTimeOut)
            f.arguments = args
            return f
        }
    }
}
