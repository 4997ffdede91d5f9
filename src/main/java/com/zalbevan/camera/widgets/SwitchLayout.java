/*
 * Fills itself with one icon view per resource, each with equal weight, and runs them as a
 * single-choice group. A click on an icon that is not enabled disables every icon, calls
 * switchState on the clicked one and reports its child index to the listener.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalbevan.camera.R;

public class SwitchLayout extends LinearLayout implements View.OnClickListener {

    private int[] iconResources;
    private SwitchChangeListener switchChangeListener;

    public SwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void populateIcons(int[] iconResIds, int activeIcon) {
        // An empty array leaves the current icons untouched, and a null array throws
        // NullPointerException on length.
        if (iconResIds.length <= 0) {
            return;
        }
        iconResources = iconResIds;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (int i = 0; i < iconResIds.length; i ++) {
            SwitchIconView child = new SwitchIconView(getContext());
            child.setIconTintColor(getResources().getColor(R.color.colorAccent));
            child.setDisabledStateColor(Color.WHITE);
            child.setImageResource(iconResIds[i]);

            // Zero width with weight 1 gives each icon an equal share, e.g. three icons in a 300
            // px horizontal row get 100 px each.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            addView(child, params);
            child.setOnClickListener(this);
            // An activeIcon outside 0 to length - 1, such as -1, leaves every icon disabled.
            if (i == activeIcon) {
                child.setIconEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        boolean touchView = v instanceof SwitchIconView;
        // Clicking the icon that is already enabled does nothing and sends no callback.
        if (touchView && ((SwitchIconView) v).isIconEnabled()) {
            return;
        }
        int cc = getChildCount();
        for (int i = 0; i < cc; i ++) {
            View child = getChildAt(i);
            if (child instanceof SwitchIconView) {
                ((SwitchIconView) child).setIconEnabled(false);
            }
        }
        if (touchView) {
            ((SwitchIconView) v).switchState();
        }
        if (switchChangeListener != null) {
            // populateIcons adds only the icons as children, so this index matches the icon's
            // position in the array it was given.
            switchChangeListener.onSwitchChanged(indexOfChild(v));
        }
    }

    public void setSwitchChangeListener(SwitchChangeListener switchChangeListener) {
        this.switchChangeListener = switchChangeListener;
    }

    public interface SwitchChangeListener {
        void onSwitchChanged(int position);
    }

}
