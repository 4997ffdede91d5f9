/*
 * Builds and shows a one-off, non-cancelable info dialog with rounded corners on a transparent
 * window. The dialog is not returned, and it closes when amountText is tapped unless the caller's
 * listener replaces that behaviour.
 */
package pay.dialog

import com.zalbevan.camera.R
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.activity.support.ViewUtils
import com.video.live.chat.pay.databinding.PayContentBinding

/**
 * 了解更多弹窗
 */
object LearnMoreDialogHelper {


    /**
     * 打开弹窗
     */
    fun showLearnMore(context: Context, clickListener: View.OnClickListener?) {
        val inflate =
            DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.pay_dialog_learn_more, null, false)
        // The cast fails with ClassCastException if the layout does not produce a
        // PayContentBinding.
        val binding = inflate as PayContentBinding
        val alertDialog: AlertDialog =
            AlertDialog.Builder(context).setView(binding.root).create()

        // 弹窗圆角
        binding.learnMoreContent.root
            .setOutlineProvider(RoundOutlineProvider(ViewUtils.dpToPx(14f)))
        // Clipping is needed for the 14 dp outline to actually round the drawn content.
        binding.learnMoreContent.root.setClipToOutline(true)

        val win = alertDialog.getWindow()
        if (win != null) {
            win.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // The back key and taps outside the dialog are ignored.
        alertDialog.setCancelable(false)
        alertDialog.show()

        // A caller's listener replaces the dismissing one, so this code then does not close the
        // dialog when amountText is tapped.
        if (clickListener != null) {
            binding.learnMoreContent.amountText.setOnClickListener(clickListener)
        } else {
            binding.learnMoreContent.amountText.setOnClickListener { v: View? ->
                this.dismissDialog(
                    alertDialog,
                    v
                )
            }
        }

    }

    /**
     * 关闭弹窗
     */
    private fun dismissDialog(dialog: Dialog, view: View?) {
        dialog.dismiss()
    }
}
