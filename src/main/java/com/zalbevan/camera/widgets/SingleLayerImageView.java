/*
 * Keeps the background hidden while an image is shown: a non-null drawable stores the current
 * background and removes it, and null puts the stored one back, unless a background was set in the
 * meantime.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SingleLayerImageView extends AppCompatImageView {

    private Drawable savedBackground;

    public SingleLayerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            if (getBackground() != null) {
                // Only a non-null background is stored, so a second image keeps the saved
                // background instead of replacing it with null.
                savedBackground = getBackground();
            }
            setBackground(null);
            return;
        }
        if (getBackground() == null && savedBackground != null) {
            setBackground(savedBackground);
        }
    }
}
