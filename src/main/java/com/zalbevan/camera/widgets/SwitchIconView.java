package com.zalbevan.camera.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon with an on/off state: tinted with the icon colour when enabled, with the disabled colour
 * otherwise.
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
        setColorFilter(iconEnabled ? iconTintColor : disabledStateColor, PorterDuff.Mode.SRC_IN);
    }
}
