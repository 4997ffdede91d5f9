/*
 * Keeps a view over an activity's status bar area and lets callers set its background, show or
 * hide it, or fade it. ensureOverlayView creates the view on first use at full width and the
 * status bar inset height and adds it to the decor view. Because every method goes through it, the
 * setters and animateVisibility can be called in any order and all share one view.
 */
package com.zalbevan.camera.base;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalbevan.camera.utility.AnimationHelper;
import com.zalbevan.camera.utility.UIHelper;

public class StatusBarOverlay {

  private View overlayView;
  private Activity activity;

  public StatusBarOverlay(Activity activity) {
    this.activity = activity;
  }

  private View ensureOverlayView(Activity activity) {
    if (overlayView == null) {
      overlayView = new View(activity);
      overlayView.setLayoutParams(new ViewGroup.LayoutParams(-1, UIHelper.getInsetStatusBarHeight(activity)));
      FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
      root.addView(overlayView);
    }
    return overlayView;
  }


  public void animateVisibility(boolean visible) {
    // The fade always starts from the opposite alpha, so showing fades in from transparent even
    // when the view is already visible; it runs for 300 ms.
    Animator animator = AnimationHelper.alphaAnimator(ensureOverlayView(activity),
            300,
            AnimationHelper.emphasizedInterpolator,
            null,
            visible ? 0f : 1f,
            visible ? 1f : 0f);
    animator.start();
  }

  public StatusBarOverlay setBackground(Drawable drawable) {
    ensureOverlayView(activity).setBackground(drawable);
    return this;
  }


  public StatusBarOverlay setVisible(boolean visible) {
    ensureOverlayView(activity).setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }


}
