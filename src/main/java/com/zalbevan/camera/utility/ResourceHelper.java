/*
 * Holds one lazily created cache of Drawables keyed by resource id, loaded from the application's
 * resources. The cached Drawable objects are shared by every caller, so a change to one drawable's
 * state is seen everywhere it is used. getThemeColor resolves a color attribute against the app's
 * manifest theme instead of the caller's theme.
 */
package com.zalbevan.camera.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.zalbevan.camera.CameraApp;

/**
 * Caches drawables and resolves theme attributes.
 */

public class ResourceHelper implements EscapeProguard {

    /**
     * Backed by a plain ArrayMap without locking, so the cache is meant for a single thread.
     */
    private androidx.collection.ArrayMap<Integer, Drawable> mCachedDrawables;

    private ResourceHelper() {
        mCachedDrawables = new androidx.collection.ArrayMap<>();
    }

    /**
     * The JVM initialises InstanceHolder on the first getInstance call, exactly once, which
     * creates the instance without explicit locking.
     */
    private static final class InstanceHolder {
        private static final ResourceHelper INSTANCE = new ResourceHelper();
    }

    public static ResourceHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static Drawable getDrawable(@DrawableRes int drawableResId) {
        ResourceHelper instance = getInstance();
        // Passes true, so a miss loads the drawable and stores it.
        return instance.getCacheDrawable(drawableResId, true);
    }

    public static int getThemeColor(Context context, int attr, int defaultValue) {
        // If the package lookup fails, the method returns this 0 rather than defaultValue.
        // defaultValue applies only when the theme lacks the attribute.
        int color = 0;
        String packageName = context.getPackageName();
        try {
            // A fresh package context is used so that setTheme with appInfo.theme does not alter
            // the caller's theme.
            Context contextWrapper = context.createPackageContext(packageName, 0);
            PackageManager manager = context.getPackageManager();
            ApplicationInfo appInfo = manager.getApplicationInfo(packageName, 0);
            contextWrapper.setTheme(appInfo.theme);
            Resources.Theme theme = contextWrapper.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
            color = ta.getColor(0, defaultValue);
            // The TypedArray must be recycled after reading. It is skipped only if getColor
            // throws.
            ta.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return color;
    }

    public void clear() {
        mCachedDrawables.clear();
    }

    /**
     * With cacheIfNecessary false, only a cache hit is returned and a miss yields null. Loading
     * uses the application's resources, not an activity's theme.
     */
    public Drawable getCacheDrawable(@DrawableRes int drawableResId, boolean cacheIfNecessary) {
        Drawable drawable = mCachedDrawables.get(drawableResId);
        if (drawable == null && cacheIfNecessary) {
            Resources res = CameraApp.getInstance().getResources();
            drawable = res.getDrawable(drawableResId);
            if (drawable != null) {
                mCachedDrawables.put(drawableResId, drawable);
            }
        }
        return drawable;
    }

    public void putCacheDrawable(@DrawableRes int drawableResId, Drawable drawable) {
        // Overwrites any entry for the id. Storing null makes the next caching lookup load the
        // resource again.
        mCachedDrawables.put(drawableResId, drawable);
    }
}
