package pay.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * DataBinding 基类 Fragment
 * 封装 DataBinding 的创建和视图初始化逻辑
 *
 * @param T ViewDataBinding 的具体类型
 */
abstract class BindingFragment<T : ViewDataBinding> : BaseFragment() {

    /**
     * 视图绑定对象
     * 在 onCreateView 中创建
     */
    protected var binding: T? = null

    /**
     * 获取布局 ID
     * 子类必须实现此方法，返回对应的布局资源 ID
     *
     * @return 布局资源 ID
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化视图
     * 子类必须实现此方法，在绑定完成后初始化视图相关逻辑
     *
     * 调用时机：在 binding 创建完成后立即调用
     */
    protected abstract fun setupViews()

    /**
     * 创建视图
     * 使用 DataBinding 的 inflate 方法加载布局
     *
     * @param inflater 布局填充器
     * @param container 父视图容器
     * @param savedInstanceState 保存的实例状态
     * @return 填充后的视图对象
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 应用父类提供的窗口样式
        applyWindowStyle()

        // 使用 DataBinding 加载布局，不附加到父容器
        binding = DataBindingUtil.inflate(
            inflater,
            getLayoutId(),
            null,
            false
        )

        // 初始化视图
        setupViews()

        // 返回根视图
        return binding!!.root
    }
}
