/*
 * Looks up a color state list by resource id through the application-wide context.
 */
package com.zalbevan.camera.mvvm.bindingadapter;

import android.content.res.ColorStateList;

import com.zalbevan.camera.CameraApp;

public class ColorStateListHelper {
    /**
     * Resolves against the application instance's resources, so the active theme of any screen
     * plays no part.
     */
    public static ColorStateList getColorStateList2(int resId) {
        return CameraApp.getInstance().getResources().getColorStateList(resId);
    }
}
