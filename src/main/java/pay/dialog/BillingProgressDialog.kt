/*
 * Shows a blocking progress overlay: an AlertDialog holding an inflated layout whose anchorView
 * swallows taps. show(cancelable) sets whether the back key can close it, shows it only if it is
 * hidden, and then sizes the window to fill the screen with a transparent background. dismiss()
 * closes it only while it is showing, and both show() and dismiss() discard any exception.
 */
package pay.dialog

import com.zalbevan.camera.R
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.video.live.chat.pay.databinding.PayBaseBinding2

/**
 * 加载进度弹窗
 */
class BillingProgressDialog(mContext: Context) {
    private val context: Context = mContext
    private val dialog: AlertDialog = AlertDialog.Builder(mContext).create()
    private val binding: PayBaseBinding2

    init {
        binding = DataBindingUtil.inflate<PayBaseBinding2>(
            LayoutInflater.from(context), R.layout.pay_dialog_billing_progress, null, false
        )
        // The empty handler consumes taps on anchorView so that they trigger nothing.
        binding.anchorView.setOnClickListener { v: View? -> this.onViewClicked(v) }
        dialog.setView(binding.root)
    }

    private fun onViewClicked(view: View?) {
        // 拦截点击，不做处理
    }

    private fun setupWindow() {
        if (dialog.getWindow() != null) {
            val layoutParams = WindowManager.LayoutParams()
            val window = dialog.getWindow()!!
            layoutParams.copyFrom(window.getAttributes())
            // The window fills the screen in both directions.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.setAttributes(layoutParams)
            window.getDecorView().setPadding(0, 0, 0, 0)
            // A ColorDrawable built without a color is transparent, and it replaces the dialog's
            // default window background.
            window.setBackgroundDrawable(ColorDrawable())
        }
    }

    /**
     * 关闭弹窗
     */
    fun dismiss() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss()
                }
            }
        } catch (_: Exception) {
        }
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        if (dialog != null) {
            // The listener runs only when the dialog is cancelled, not on dismiss(); after
            // show(false) the back key cannot trigger it.
            dialog.setOnCancelListener(listener)
        }
    }

    /**
     * 显示弹窗
     */
    fun show(cancelable: Boolean) {
        try {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.setCancelable(cancelable)
                    dialog.show()
                    // Window sizing runs after show() so that it applies to the displayed window.
                    setupWindow()
                }
            }
        } catch (_: Exception) {
        }
    }
}
