/*
 * A SwitchCompat whose setChecked moves the thumb straight to its end position instead of sliding
 * it there. The constructor looks up two private SwitchCompat methods by reflection once.
 * setCheckedInstant sets the state first, then stops any running position animation and places the
 * thumb at 1 or 0.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SwitchCompatEx extends SwitchCompat {

    private Method thumbRefreshMethod = null;
    private Method thumbPositionMethod = null;

    public SwitchCompatEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cacheMethods();
    }

    /**
     * If the cancelPositionAnimator lookup throws, setThumbPosition is never looked up; the null
     * checks below then skip the jump.
     */
    private void cacheMethods() {
        // 通过反射来获取 SwitchCompat 的刷新方法和设置位置的方法
        try {
            thumbRefreshMethod = SwitchCompat.class.getDeclaredMethod("cancelPositionAnimator");
            thumbPositionMethod = SwitchCompat.class.getDeclaredMethod("setThumbPosition", float.class);
            // 修改访问权限，这样我们可以调用该私域方法
            thumbRefreshMethod.setAccessible(true);
            thumbPositionMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 第二个参数为 false 时跳过动画，直接将滑块移到位。
     */
    public void setCheckedInstant(boolean checked, boolean animate) {
        // 先设定好状态
        super.setChecked(checked);
        // 使得动画立刻到位
        if (!animate) {
            // Reads back the state the superclass settled on and uses it for the thumb position.
            final boolean finalChecked = isChecked();
            try {
                // If either lookup failed, the thumb animates as usual.
                if (thumbRefreshMethod != null && thumbPositionMethod != null) {
                    thumbRefreshMethod.invoke(this);
                    // The position is a float from 0 to 1, where 1 puts the thumb at the checked
                    // end.
                    thumbPositionMethod.invoke(this, finalChecked ? 1 : 0);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Sends plain setChecked calls, such as a toggle from a click, through the path that skips
        // the animation.
        setCheckedInstant(checked, false);
    }
}
