/*
 * Shows a caller's view inside an inflated layout that carries an arrow image, as a full-width,
 * wrap-height popup below an anchor. setContent builds that layout and must run first, because
 * showAsDropDown reads arrowView to shift the arrow under the anchor's center before showing.
 * dismiss then drops the context and every view reference it held.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;

import common.util.DensityUtil;

public class ArrowPopupWindow extends PopupWindow {

    private LinearLayout rootLayout;
    private ImageView arrowView;
    private View contentView;

    private Context context;

    public ArrowPopupWindow(Context context) {
        super();
        this.context = context;
        setTouchable(true);
        setFocusable(true);
        // An empty background drawable goes with setOutsideTouchable so that a touch outside the
        // window can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    private View attachArrowContent(View content, LinearLayout.LayoutParams params) {
        // A view can have only one parent, and adding one that is still attached elsewhere would
        // throw IllegalStateException.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // Inflated with no root, so the root's own layout parameters are not applied and the popup
        // size comes from setWidth and setHeight in setContent.
        contentView = LayoutInflater.from(context).inflate(R.layout.arrow_layout,null, false);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root_layout);
        arrowView = (ImageView) contentView.findViewById(R.id.arrow);
        // This changes the caller's params object itself, so any gravity the caller set is
        // replaced.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        rootLayout.addView(content, params);
        return contentView;
    }

    public void setContent(View content, LinearLayout.LayoutParams params) {
        super.setContentView(attachArrowContent(content, params));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * After dismiss the instance cannot be reused: setContent and showAsDropDown both need
     * context and arrowView, which are now null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        context = null;
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        rootLayout = null;
        arrowView = null;
        contentView = null;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The arrow x is the anchor's center in its parent's coordinates minus half the common
        // margin dimension, e.g. left 200, width 100 and margin 20 give 200 + 50 - 10 = 240.
        int x = anchor.getLeft() + anchor.getWidth() / 2
                - context.getResources().getDimensionPixelOffset(R.dimen.common_margin_size) / 2;
        // At 50 or less the anchor position is dropped for a screen-width formula; on a 1080 px
        // screen at 1 px per dp that gives 540 + (1080 - 144) / 8 + 10 = 667.
        x = (x <= 50 ? (int) (DensityUtil.getScreenWidth() / 2 + (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(CameraApp.getInstance(), 36.0F) * 4.0F) / 8.0F + DensityUtil.dpToPx(CameraApp.getInstance(), 10.0F)) : x);
        LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        // Only the arrow moves; the content stays centered by the gravity set in
        // attachArrowContent.
        arrowParams.leftMargin = x;
        arrowView.setLayoutParams(arrowParams);
        super.showAsDropDown(anchor, xoff, yoff);
    }

}
