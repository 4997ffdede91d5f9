/*
 * Base activity for data-binding screens. It applies the user's locale when the context is
 * attached and makes the status bar transparent with content drawn behind it. It then inflates
 * getLayoutId into binding and calls initView. Subclasses supply the layout and initView and may
 * override isLightStatusBar for dark status-bar icons. bindUntilDestroy gives a transformer that
 * ends Rx streams when the activity is destroyed.
 */
package app.ui.base

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.activity.support.LocaleHelper
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

abstract class BaseBindingActivity<T: ViewDataBinding> : RxAppCompatActivity() {

    /**
     * Assigned by initBinding during onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: T
    /**
     * Null on a fresh start; holds the restored state when the activity is recreated.
     */
    protected var savedState: Bundle? = null
    private val lock = Any()

    override fun attachBaseContext(base: Context) {
        // Below API N the base context is used unchanged, so no locale override applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            var locale = LocaleHelper.getInstance().userLocale
            // Falls back to the default locale when the user has not chosen one.
            if (locale == null) {
                locale = LocaleHelper.getInstance().defaultLocale
            }
            super.attachBaseContext(LocaleHelper.wrapContext(base, locale))
        } else {
            super.attachBaseContext(base)
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Lets the layout extend under the status bar while keeping insets stable when the
            // bar's visibility changes.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val visibility = window.decorView.systemUiVisibility
            // Sets or clears the light-status-bar flag, so icons turn dark only when the subclass
            // asks for it.
            window.decorView.systemUiVisibility = if (isLightStatusBar()) (visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) else (visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
        }
        // Order matters: binding exists and savedState is set before initView runs, so subclasses
        // can use both there.
        initBinding()
        this.savedState = savedState
        initView()
    }

    protected open fun isLightStatusBar(): Boolean {
        return false
    }

    protected abstract fun initView()

    fun <T> bindUntilDestroy(): LifecycleTransformer<T> {
        // Uses the activity lifecycle from RxAppCompatActivity, so streams composed with this
        // transformer terminate on DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY)
    }

    protected fun initBinding() {
        binding = DataBindingUtil.setContentView(this, getLayoutId())
    }

    protected abstract fun getLayoutId(): Int
}
