/*
 * Builds a transparent, title-less AlertDialog around a shared panel layout and lets subclasses
 * supply the content view and the cancel rules. The constructor runs a fixed sequence: create the
 * dialog, style its window, apply the cancel flags, inflate the binding, wire clicks and insert
 * the content view, then attach the binding root. The open hooks are called during this base
 * construction, so subclass overrides run before the subclass's own properties are initialized.
 * show() displays the dialog once and then stretches the window to full screen, while cancel()
 * dismisses it and swallows dismissal errors.
 */
package pay.dialog

import com.zalbevan.camera.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.video.live.chat.pay.databinding.PayPanelBinding

/**
 * 基础对话框抽象类
 * 提供对话框的基本功能，支持自定义内容视图
 */
abstract class BaseDialog(mContext: Context) {

    // 公共属性
    val context: Context = mContext

    // 核心组件 - 使用protected限制访问
    protected val binding: PayPanelBinding
    protected val dialog: AlertDialog

    init {
        // 1. 创建对话框并设置窗口
        dialog = AlertDialog.Builder(mContext).create()
        initWindow()

        // 2. 设置对话框属性
        setupDialogProperties()

        // 3. 初始化DataBinding
        val inflate = DataBindingUtil.inflate<PayPanelBinding>(
            LayoutInflater.from(context),
            R.layout.pay_dialog_base, null, false
        )
        // binding must be assigned before setupEventListeners, which reads dividerView and
        // rootFrame from it.
        binding = inflate

        // 4. 设置事件监听
        setupEventListeners()

        // 5. 设置对话框视图
        dialog.setView(binding.root)
    }

    // region 初始化方法

    /**
     * 设置对话框属性
     */
    private fun setupDialogProperties() {
        // Both flags are read from the hooks once, at construction, but onBackgroundClick re-reads
        // isCanceledOnTouchOutside on every tap.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        dialog.setCancelable(isCancelable())
    }

    /**
     * 设置事件监听
     * 点击对话框区域外部时关闭对话框
     */
    private fun setupEventListeners() {
        // 点击背景关闭对话框
        binding.dividerView.setOnClickListener { v: View? ->
            this.onBackgroundClick(
                v
            )
        }

        // 拦截内容区域的点击，并添加内容视图
        binding.rootFrame.setOnClickListener(NoOpClickListener())
        // createContentView is called exactly once, here in the constructor, and its view goes
        // into rootFrame.
        val background = createContentView(binding.rootFrame)
        // The returned view is added to rootFrame here, so it must not already be attached to
        // another parent.
        binding.rootFrame.addView(background)

        // 子类特殊处理背景
        if (shouldClearBackground()) {
            binding.rootFrame.setBackground(null)
        }
    }

    /**
     * 点击背景时，若允许点击外部关闭则关闭对话框
     */
    private fun onBackgroundClick(v: View?) {
        if (isCanceledOnTouchOutside()) {
            // This goes through the class's own cancel(), which dismisses the dialog rather than
            // cancelling it.
            cancel()
        }
    }

    // endregion

    // region 抽象方法 

    protected open fun shouldClearBackground(): Boolean {
        return false
    }

    /**
     * 创建内容视图
     *
     * @param parent 父容器
     * @return 内容视图
     */
    protected abstract fun createContentView(parent: ViewGroup): View

    /**
     * 是否点击对话框外部关闭对话框
     *
     * @return true表示点击外部关闭
     */
    protected open fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * 对话框是否可以取消
     *
     * @return true表示可以通过返回键或点击外部取消
     */
    protected open fun isCancelable(): Boolean {
        return true
    }

    // endregion

    // region 辅助方法 

    /**
     * 显示对话框
     */
    open fun show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show()
            // Sizing runs after show(), once the window is displayed; calling show() again while
            // the dialog is visible does nothing.
            setFullWidth()
        }
    }

    /**
     * 关闭对话框
     */
    open fun cancel() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss()
            } catch (_: IllegalStateException) {
            } catch (_: IllegalArgumentException) {
            }
        }
    }

    /**
     * 设置对话框全屏宽高
     */
    protected fun setFullWidth() {
        val lp = WindowManager.LayoutParams()
        val window = dialog.getWindow()!!
        // The current attributes are copied first so that only width and height change, and zero
        // decor padding lets the content reach the screen edges.
        lp.copyFrom(window.getAttributes())
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.setAttributes(lp)
        window.getDecorView().setPadding(0, 0, 0, 0)
    }

    fun initWindow() {
        if (dialog.getWindow() != null) {
            val window = dialog.getWindow()!!
            // The no-title feature is requested during construction, before the view is set or the
            // dialog is shown.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
        }
    }

    /**
     * 无操作点击监听器, 用于禁用内容区域的点击事件传播
     */
    private class NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    // endregion
}
