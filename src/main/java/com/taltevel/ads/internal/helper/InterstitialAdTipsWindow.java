/*
 * A BaseFloatWindow that shows a tips layout centered at the top of the screen. It slides the
 * layout down on show and up on hide over 500 ms, and hides itself after a caller-given delay.
 * Each show overload shows the window and posts the auto-exit runnable on the root view. hide
 * removes that runnable before the base hide runs.
 */
package com.taltevel.ads.internal.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.LayoutIds;
import com.taltevel.ads.ViewIds;

import java.lang.reflect.Field;

public class InterstitialAdTipsWindow extends BaseFloatWindow {

    private static final String TAG = "InterstitialAdTipsWindow";
    /**
     * Milliseconds for both slide animations.
     */
    private static final int DURATION = 500;
    private Interpolator mFastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    private Interpolator mDecelerateInterpolator = new DecelerateInterpolator();

    private FrameLayout mRootView;
    private TextView mTips;

    /**
     * Posted on mRootView by the show overloads and removed in hide, so a manual hide cancels the
     * pending auto-exit.
     */
    private Runnable autoExit = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public InterstitialAdTipsWindow() {
        super(AdsGlobals.getAppContext());
    }

    /**
     * Sets the flag through reflection on the public privateFlags field; any failure, such as the
     * field being absent, is ignored and the params stay unchanged.
     */
    private void disableWindowManagerUpdateAnimation(WindowManager.LayoutParams lp) {
        try {
            Field mPrivateFlags = lp.getClass().getField("privateFlags");
            // hidden private flag that turns off the window move animation
            mPrivateFlags.set(lp, mPrivateFlags.getInt(lp) | 0x40);
        } catch (Exception e) {
        }
    }

    /**
     * Returns a new window on each call, not a shared instance.
     */
    public static InterstitialAdTipsWindow getInstance() {
        return new InterstitialAdTipsWindow();
    }

    @Override
    public ContextThemeWrapper buildTheme() {
        return new ContextThemeWrapper(getContext(), android.R.style.Theme);
    }

    @Override
    public Animator createWindowHideAnimator() {
        // Animates from 0 to minus the root height, sliding the tips above the top edge. hide only
        // reaches this after a show, which inflates mRootView.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, View.TRANSLATION_Y, 0, -mRootView.getHeight());
        animator.setDuration(DURATION);
        animator.setInterpolator(mFastOutSlowInInterpolator);
        return animator;
    }

    @Override
    public Animator createWindowShowAnimator() {
        // Called from the pre-draw callback, so getHeight returns the laid-out height and the view
        // starts fully above its final place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, View.TRANSLATION_Y, -mRootView.getHeight(), 0);
        animator.setDuration(DURATION);
        animator.setInterpolator(mDecelerateInterpolator);
        return animator;
    }

    @Override
    public void hide() {
        if (mRootView != null) {
            mRootView.removeCallbacks(autoExit);
        }
        super.hide();
    }

    @Override
    public WindowManager.LayoutParams onCreateLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // From N_MR1 on, the type is TYPE_SYSTEM_ALERT; from KITKAT up to N_MR1 it is TYPE_TOAST,
        // and below KITKAT it is TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.TYPE_TOAST
                    : WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window on to the windows behind it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE;

        lp.format = PixelFormat.RGBA_8888;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        lp.x = 0;
        lp.y = 0;
        // WRAP_CONTENT makes getWidth and getHeight in the base class read the view's measured
        // size.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        disableWindowManagerUpdateAnimation(lp);
        return lp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        mRootView = (FrameLayout) inflater.inflate(LayoutIds.interstitialAdTips, null);
        mTips = (TextView) mRootView.findViewById(ViewIds.tips);
        return mRootView;
    }

    public void show(String taskId, int duration) {
        show();
        // postDelayed takes milliseconds. It runs whether or not show added the window, so each
        // call adds one more pending hide.
        mRootView.postDelayed(autoExit, duration);
    }

    public void show(int duration) {
        show();
        mRootView.postDelayed(autoExit, duration);
    }
}
