package com.zalbevan.camera.modules.share;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One app a saved photo or video can be sent to (the share rows of the save screen).
 */
public class ShareItem {
    private final ResolveInfo target;
    private final String label;
    private final Drawable icon;

    public ShareItem(PackageManager packageManager, ResolveInfo target) {
        this.target = target;
        this.label = String.valueOf(target.loadLabel(packageManager));
        this.icon = target.loadIcon(packageManager);
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return target.activityInfo.packageName;
    }

    public String getActivityName() {
        return target.activityInfo.name;
    }
}
