/*
 * An image view whose drawing is clipped to a rounded rectangle covering the whole view.
 */
package com.video.live.chat.view.round;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to rounded corners (8dp).
 */
public class PayRoundedImageView extends AppCompatImageView {

    public PayRoundedImageView(Context context) {
        this(context, null);
    }

    public PayRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 8dp radius is turned into pixels once, at construction; at density 2.0 it becomes
        // 16px.
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle is computed from the view's width and height at the time the
                // outline is requested, so the corners follow the view's size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
