/*
 * Reads the advertised app's package name from a native app-install ad by walking its private
 * fields with reflection down to its response JSON. It returns the "id" query parameter of the
 * first click action's URL, or "" when there is no click action or any step fails.
 */
package com.taltevel.ads.admob;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.taltevel.ads.internal.utils.ReflectionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class AppInstallLinkExtractor {

  // Reads the click actions from the ad's internal JSON and extracts the "id" query parameter.
  public static String extractAppId(NativeAppInstallAd nativeAppInstallAd) {
    try {
      Field f = ReflectionUtil.getField(nativeAppInstallAd, "zzHr");
      Object mediatorHolder = f.get(nativeAppInstallAd);
      f = ReflectionUtil.getField(mediatorHolder, "zzrk");
      Object mediatorAdapter = f.get(mediatorHolder);
      f = ReflectionUtil.getField(mediatorAdapter, "n");
      Object adEngine = f.get(mediatorAdapter);
      f = ReflectionUtil.getField(adEngine, "e");
      // From this JSON the path is tracking_urls_and_actions, then click_actions; a missing key
      // throws and yields "".
      JSONObject adJson = (JSONObject) f.get(adEngine);
      JSONObject urlAndActions = adJson.getJSONObject("tracking_urls_and_actions");
      JSONArray clickActions = urlAndActions.getJSONArray("click_actions");

      if (clickActions.length() > 0) {
        JSONObject clickObj = clickActions.getJSONObject(0);
        // u2_final_url is tried first; optString gives "" when it is absent, and parsing "" gives
        // no id, which triggers the fallback.
        String u2Url = clickObj.optString("u2_final_url");
        Uri uri = Uri.parse(u2Url);
        String pkg = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(pkg)){
          // The fallback uses getString, so a missing "url" throws and the method returns "".
          uri = Uri.parse(clickObj.getString("url"));
          pkg = uri.getQueryParameter("id");
        }
        // This can return null when neither URL has an id parameter, unlike the "" returned on
        // other failures.
        return pkg;
      }
    } catch (Exception e) {
    }

    return "";
  }
}
