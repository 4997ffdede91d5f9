/*
 * Outlines a view as a rounded rectangle over its full current size with a radius in pixels;
 * drawing is rounded only when the view clips to its outline.
 */
package pay.dialog

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆角轮廓
 */
class RoundOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val rect = Rect(0, 0, view.width, view.height)
        outline.setRoundRect(rect, radius.toFloat())
    }
}
