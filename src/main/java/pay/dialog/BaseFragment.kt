/*
 * A DialogFragment base that gives its dialog window a transparent background, no title and the
 * pay dialog animation, and notifies an optional listener whenever its view is destroyed.
 * applyWindowStyle is not called here; subclasses invoke it. show() falls back to a state-loss
 * commit when the normal show throws.
 */
package pay.dialog

import com.zalbevan.camera.R
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 对话框-基类 Fragment
 * 提供全屏透明对话框的通用配置和窗口设置
 */
open class BaseFragment : DialogFragment() {

    /**
     * 对话框消失监听器
     * 用于在 Fragment 销毁时通知外部
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    private var dismissListener: OnDismissListener? = null

    /**
     * 配置对话框窗口样式
     * 统一设置全屏透明背景和动画
     */
    protected open fun applyWindowStyle() {
        val dialog = getDialog() ?: return
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setWindowAnimations(R.style.pay_dialog_animation)
    }

    /**
     * View销毁时回调监听器
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, on every view destruction, and only if a listener has been set.
        dismissListener?.onDismiss()
    }

    /**
     * 显示对话框
     * 处理 FragmentManager 的 transaction 问题
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            "showInView : fragment crash : " + e
            // 尚未添加时，使用新的 transaction 添加
            if (!isAdded()) {
                // The fragment is added only when it is not already added, so it is never added
                // twice; commitAllowingStateLoss does not throw when the state has already been
                // saved.
                val fragmentTransaction = manager.beginTransaction()
                fragmentTransaction.add(this, tag)
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }
}
