package com.zalbevan.camera.modules.share;

import android.graphics.drawable.Drawable;

/**
 * What the share rows show for a target.
 */
public class ShareDialogHelper {

    public static Drawable getTargetIcon(ShareItem item) {
        return item != null ? item.getIcon() : null;
    }
}
