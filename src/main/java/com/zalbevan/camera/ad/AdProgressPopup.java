/*
 * Shows a full-width overlay view, inflated from a layout resource, as its own window through the
 * WindowManager, and removes it again. show() builds the window parameters, fetches the
 * WindowManager, inflates the view and hands off to addViewToWindow(), which marks the popup
 * attached and adds the view. dismiss() relies on the fields that show() fills in, so calling
 * dismiss() before show() simply returns.
 */
package com.zalbevan.camera.ad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zalbevan.camera.R;

public class AdProgressPopup {

    private View progressView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set by addViewToWindow() just before the view is added; dismiss() checks it together with
     * the null checks.
     */
    private boolean attached = false;
    private Context context;

    public AdProgressPopup(Context context) {
        this.context = context;
    }

    /**
     * Only wraps the constructor; nothing appears until show() is called.
     */
    public static AdProgressPopup create(Context context) {
        AdProgressPopup popup = new AdProgressPopup(context);
        return popup;
    }

    /**
     * Returns early unless show() has run; any exception thrown while removing the view is caught
     * and dropped.
     */
    public void dismiss() {
        try {
            if (progressView == null || windowManager == null || !attached)
                return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && progressView.isAttachedToWindow()) {
                windowManager.removeView(progressView);
            } else {
                windowManager.removeView(progressView);
            }
        } catch (Exception e) {
        }
    }

    public void show() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // FLAG_NOT_FOCUSABLE keeps key input with the window underneath, and FLAG_NOT_TOUCH_MODAL
        // lets touches outside the view reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Spans the screen width with height fitted to the inflated content, centred by the
        // gravity set above.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Fetched here rather than in the constructor, so dismiss() can tell from the null check
        // whether show() has run.
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent, so the window's size comes from layoutParams rather than from
        // the layout's root attributes.
        progressView = LayoutInflater.from(context).inflate(R.layout.ad_video_progress, null);
        addViewToWindow();
    }

    /**
     * Expects show() to have set windowManager and layoutParams first; a failure while adding is
     * printed and not rethrown.
     */
    public void addViewToWindow() {
        try {
            if (progressView != null) {
                attached = true;
                windowManager.addView(progressView, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
