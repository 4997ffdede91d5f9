/*
 * Base for a window added straight to the WindowManager. A subclass supplies the view and its
 * layout params. show inflates the view once and adds it, registers a receiver for home and
 * recent-apps presses, and runs an optional show animation and a draw callback on the first
 * pre-draw. hide unregisters the receiver, removes the view (after an optional animation) and
 * calls the dismiss hooks. Position lives in the layout params and changes through setX/setY or
 * the X and Y Property objects, which clamp it to the screen.
 */
package com.taltevel.ads.internal.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.taltevel.ads.internal.track.business.JSONConstants;

/**
 * 展示广告的浮窗
 */
public abstract class BaseFloatWindow implements View.OnKeyListener, JSONConstants {
    /**
     * Lets an ObjectAnimator move the window by animating the layout x. Each set goes through
     * setX, so values are clamped and pushed to the WindowManager.
     */
    public static final Property<BaseFloatWindow, Float> X = new Property<BaseFloatWindow, Float>(Float.class, "x") {
        @Override
        public void set(BaseFloatWindow object, Float value) {
            object.setX(value);
        }

        @Override
        public Float get(BaseFloatWindow object) {
            return object.getX();
        }
    };
    public static final Property<BaseFloatWindow, Float> Y = new Property<BaseFloatWindow, Float>(Float.class, "y") {
        @Override
        public void set(BaseFloatWindow object, Float value) {
            object.setY(value);
        }

        @Override
        public Float get(BaseFloatWindow object) {
            return object.getY();
        }
    };
    private WindowManager.LayoutParams layoutParams;
    protected DisplayMetrics displayMetrics;
    private WindowManager windowManager;
    /**
     * Becomes true only after addView and the later steps in show succeed, and false at the start
     * of hide. Both show and hide return early based on it.
     */
    private boolean isShown = false;
    private final LayoutInflater mInflater;
    private Context context;
    private View contentView;
    private boolean enableBackEvent;
    private boolean enableHomeEvent;
    private boolean enableRecentEvent;

    public interface OnViewStartDrawListener {
        void onViewStartDraw(View view);
    }

    public interface OnWindowDismissListener {
        void onWindowDismissed(BaseFloatWindow window);
    }

    private OnWindowDismissListener listener;
    private OnViewStartDrawListener onViewStartDrawListener;


    /**
     * Registered in show and unregistered in hide. A home or recent-apps press hides the window
     * only when the matching enable flag is set.
     */
    private final BroadcastReceiver homeListenerReceiver = new BroadcastReceiver() {
        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOME_KEY = "homekey";
        final String SYSTEM_RECENTAPPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (SYSTEM_HOME_KEY.equals(reason)) {
                    if (enableHomeEvent) {
                        onHomePressed();
                        hide();
                    }
                } else if (SYSTEM_RECENTAPPS.equals(reason)) {
                    if (enableRecentEvent) {
                        onRecentPressed();
                        hide();
                    }
                }
            }
        }
    };

    public BaseFloatWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mInflater = LayoutInflater.from(buildTheme());
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public ContextThemeWrapper buildTheme() {
        return new ContextThemeWrapper(context, android.R.style.Theme);
    }

    public View getAddRootView() {
        return this.contentView;
    }

    private void ensureView() {
        if (contentView == null) {
            this.contentView = onCreateView(mInflater);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * MATCH_PARENT and WRAP_CONTENT are negative constants, so for them the view's measured height
     * is used instead, or 0 before the view exists.
     */
    public int getHeight() {
        if (layoutParams == null) return 0;

        int h = layoutParams.height;
        if (h == ViewGroup.LayoutParams.MATCH_PARENT || h == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View addRootView = this.getAddRootView();
            h = addRootView != null ? addRootView.getHeight() : 0;
        }

        return h;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public int getWidth() {
        if (layoutParams == null) return 0;
        int w = layoutParams.width;
        if (w == ViewGroup.LayoutParams.MATCH_PARENT || w == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View addRootView = this.getAddRootView();
            w = addRootView != null ? addRootView.getWidth() : 0;
        }
        return w;
    }

    /**
     * Needs layoutParams, which the first show creates; before that this call fails.
     */
    public float getX() {
        return layoutParams.x;
    }

    public float getY() {
        return layoutParams.y;
    }

    /**
     * isShown is cleared first, so a repeated call returns at once. With an animator, the view is
     * removed in onAnimationEnd; without one, it is removed immediately. The finally block runs
     * the dismiss hooks even when unregistering or removal throws, and before an animated removal
     * has finished.
     */
    public void hide() {
        if (!isShown) return;
        try {
            isShown = false;
            context.unregisterReceiver(homeListenerReceiver);
            final Animator hideAnimator = createWindowHideAnimator();
            if (hideAnimator != null) {
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideAnimator.removeListener(this);
                        windowManager.removeView(getAddRootView());
                    }
                });
                hideAnimator.start();
            } else {
                windowManager.removeView(getAddRootView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.onWindowDismiss(this);
            if (this.listener != null) {
                this.listener.onWindowDismissed(this);
            }
        }
    }

    public boolean isShowing() {
        return isShown;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of Back is consumed, and only when back handling is enabled; all other
        // keys pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (enableBackEvent) {
                    onBackPressed();
                    hide();
                    return true;
                }
            }
        }
        return false;
    }

    public void onBackPressed() {

    }

    /**
     * Runs action once before the next draw. The listener removes itself first, and returning true
     * lets that draw go ahead.
     */
    public void onViewPreDrawCallback(final View view, final Runnable action) {
        if (view == null)
            return;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (action != null) {
                    action.run();
                }
                return true;
            }
        });
    }

    public void onHomePressed() {

    }

    public void onRecentPressed() {

    }

    /**
     * Calls the same dismiss hooks as hide, but neither removes the view nor changes isShown.
     */
    protected void performWindowDismiss() {
        this.onWindowDismiss(this);
        if (this.listener != null) {
            this.listener.onWindowDismissed(this);
        }
    }

    public abstract WindowManager.LayoutParams onCreateLayoutParams();

    public abstract View onCreateView(LayoutInflater inflater);

    public Animator createWindowHideAnimator() {
        return null;
    }

    public Animator createWindowShowAnimator() {
        return null;
    }

    /**
     * 当启用返回事件,设置返回事件
     */
    public BaseFloatWindow setEnableBackEvent(boolean enable) {
        this.enableBackEvent = enable;
        View addRootView = this.getAddRootView();
        // When no view exists yet, this returns null instead of this. The flag is still stored and
        // onKey reads it, but focus and the key listener are set only on an existing view.
        if (addRootView == null) return null;
        addRootView.setFocusable(enable);
        addRootView.setFocusableInTouchMode(enable);
        addRootView.setOnKeyListener(enable ? this : null);
        if (enableBackEvent) {
            // The view needs focus to receive key events, so onKey can see Back.
            addRootView.requestFocus();
        }
        return this;
    }

    public BaseFloatWindow setEnableHomeEvent(boolean enable) {
        this.enableHomeEvent = enable;
        return this;
    }

    public BaseFloatWindow setEnableRecentEvent(boolean enable) {
        this.enableRecentEvent = enable;
        return this;
    }

    public void setFloatWindowDismissListener(OnWindowDismissListener listener) {
        this.listener = listener;
    }

    public void setOnViewStartDrawListener(OnViewStartDrawListener listener) {
        this.onViewStartDrawListener = listener;
    }

    public void setX(float x) {
        // Clamps x to the range 0 to widthPixels: -20 becomes 0, and 5000 on a 1080-pixel-wide
        // screen becomes 1080. The window's own width is not part of the clamp.
        layoutParams.x = clampRange((int) x, 0, displayMetrics.widthPixels);
        updateLayoutParams(layoutParams);
    }

    public void setY(float y) {
        layoutParams.y = clampRange((int) y, 0, displayMetrics.heightPixels);
        updateLayoutParams(layoutParams);
    }

    /**
     * Synchronized, so two concurrent show calls cannot both pass the isShown check.
     */
    public synchronized void show() {
        if (this.isShown) return;
        try {
            this.ensureView();
            // Layout params are created once and reused across show/hide cycles, so a later show
            // keeps the last position.
            if (this.layoutParams == null)
                this.layoutParams = this.onCreateLayoutParams();
            final View view = this.getAddRootView();
            // The show animator is requested in a pre-draw callback, after addView has laid out
            // the view, so a subclass can read the view's measured size.
            this.onViewPreDrawCallback(view, new Runnable() {
                @Override
                public void run() {
                    Animator wsa = createWindowShowAnimator();
                    if (wsa != null) {
                        wsa.start();
                    }
                }
            });
            // If addView throws, the catch leaves isShown false and no receiver is registered.
            windowManager.addView(view, layoutParams);
            // 回调WindowManager已经绘制
            this.onViewPreDrawCallback(view, new Runnable() {
                @Override
                public void run() {
                    if (onViewStartDrawListener != null) {
                        onViewStartDrawListener.onViewStartDraw(view);
                    }
                }
            });
            this.isShown = true;
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(homeListenerReceiver, homeFilter);
            // Set here so Back reaches onKey; onKey still ignores it unless enableBackEvent is
            // true.
            view.setOnKeyListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            this.isShown = false;
        }
    }

    /**
     * Clamps val to the range low to high, and returns high when low > high. Example:
     * clampRange(15, 0, 10) is 10 and clampRange(-3, 0, 10) is 0.
     */
    public static int clampRange(int val, int low, int high) {
        return Math.min(Math.max(val, low), high);
    }

    public void onWindowDismiss(BaseFloatWindow window) {
    }


    /**
     * Stores lp even when it cannot be applied. The WindowManager is updated only when the view is
     * attached, that is, when it has a window token, and update errors are ignored.
     */
    public void updateLayoutParams(WindowManager.LayoutParams lp) {
        layoutParams = lp;
        if (layoutParams != null && contentView != null && contentView.getWindowToken() != null) {
            try {
                windowManager.updateViewLayout(contentView, layoutParams);
            } catch (Exception e) {
                /* ignore */
            }
        }
    }


    /**
     * Does nothing while hidden, so a hidden window keeps its old position.
     */
    public void updatePosition(float x, float y) {
        if (isShowing()) {
            setX(x);
            setY(y);
        }
    }

}
