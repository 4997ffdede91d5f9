/*
 * Helpers that inspect a Facebook NativeAd: one reads a store id through reflection, the other
 * tells image creatives from the rest.
 */
package com.taltevel.ads.facebook;

import android.net.Uri;

import com.facebook.ads.NativeAd;
import com.taltevel.ads.internal.utils.Logger;
import com.taltevel.ads.internal.utils.ReflectionUtil;

import java.lang.reflect.Field;

public class FacebookNativeUtils {

    /**
     * Reads field a of the native ad through ReflectionUtil, then field d of the object held there
     * as a Uri, and returns its store_id query parameter; any failure along the way, including a
     * null Uri, yields null.
     */
    public static String getStoreId(NativeAd nativeAd) {
        try {
            Field field =  ReflectionUtil.getObjectField(nativeAd, "a");
            Object nativeAdAdapter =  field.get(nativeAd);
            Uri uri = null;
            String facebookAdapterClass = "com.facebook.ads.internal.adapters.l";
            field = ReflectionUtil.getClassField(facebookAdapterClass, "d");
            uri = (Uri) field.get(nativeAdAdapter);
            String packageName = uri.getQueryParameter("store_id");
            Logger.debug("ad_sdk","nativeAd package name: " + packageName);
            return packageName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any creative type other than IMAGE counts as video.
     */
    public static boolean isVideoCreative(NativeAd nativeAd) {
        return nativeAd.getAdCreativeType() != NativeAd.AdCreativeType.IMAGE;
    }
}
