package com.zalbevan.camera.modules.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevan.camera.R;

import app.config2.Configuration2;

/**
 * First-start hints over the camera screen: one above the shutter, one above the music button.
 * Shown once; a tap on it or Back closes it.
 */
public class UserGuide implements View.OnClickListener {
    private final FrameLayout overlay;

    /**
     * Returns null when the guide was shown before.
     */
    public static UserGuide show(Activity activity, View shutter, View music) {
        if (Configuration2.getInstance().getBooleanPref("user_guide_shown")) {
            return null;
        }
        Configuration2.getInstance().putBoolean2("user_guide_shown", true);
        return new UserGuide(activity, shutter, music);
    }

    private UserGuide(Activity activity, View shutter, View music) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(activity.getResources().getColor(R.color.black_alpha_52));
        overlay.addView(createHint(content, shutter, activity.getString(R.string.guide_shutter)));
        overlay.addView(createHint(content, music, activity.getString(R.string.guide_music)));
        overlay.setOnClickListener(this);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A white label starting at the anchor's left edge: above an anchor in the lower half of the
     * screen, below one in the upper half.
     */
    private TextView createHint(ViewGroup content, View anchor, String text) {
        int[] contentPos = new int[2];
        int[] anchorPos = new int[2];
        content.getLocationInWindow(contentPos);
        anchor.getLocationInWindow(anchorPos);
        int top = anchorPos[1] - contentPos[1];
        TextView hint = new TextView(content.getContext());
        hint.setText(text);
        hint.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = anchorPos[0] - contentPos[0];
        if (top > content.getHeight() / 2) {
            params.gravity = Gravity.BOTTOM | Gravity.START;
            params.bottomMargin = content.getHeight() - top;
        } else {
            params.gravity = Gravity.TOP | Gravity.START;
            params.topMargin = top + anchor.getHeight();
        }
        hint.setLayoutParams(params);
        return hint;
    }

    /**
     * True when the guide was on screen and this press closed it.
     */
    public boolean handleBackPressed() {
        if (overlay.getParent() == null) {
            return false;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        return true;
    }

    @Override
    public void onClick(View v) {
        handleBackPressed();
    }
}
