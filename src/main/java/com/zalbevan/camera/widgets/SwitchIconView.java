package com.zalbevan.camera.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon with an on/off state: tinted with the icon colour when enabled, with the disabled colour
 * otherwise; without a colour for its state it keeps the icon's own colours.
 */
public class SwitchIconView extends AppCompatImageView {
    private int iconTintColor;
    private int disabledStateColor;
    private boolean iconEnabled;

    public SwitchIconView(Context context) {
        this(context, null);
    }

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint();
    }

    public void setIconTintColor(int color) {
        iconTintColor = color;
        applyTint();
    }

    public void setDisabledStateColor(int color) {
        disabledStateColor = color;
        applyTint();
    }

    public void setIconEnabled(boolean enabled) {
        iconEnabled = enabled;
        applyTint();
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void switchState() {
        setIconEnabled(!iconEnabled);
    }

    private void applyTint() {
        int color = iconEnabled ? iconTintColor : disabledStateColor;
        // No colour given (0) leaves the icon in its own colours.
        if (color == 0) {
            clearColorFilter();
            return;
        }
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
