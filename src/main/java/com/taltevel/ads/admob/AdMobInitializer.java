/*
 * Starts the Mobile Ads SDK once per process and holds the bundle keys that the AdMob loaders
 * share. initialize posts the work to the front of the main-thread queue, reads the app id from
 * the policy manager's SDK info JSON and skips the SDK call in debug mode.
 */
package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.taltevel.ads.internal.config2.AdPolicyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobInitializer {
  /**
   * Set only on the main thread after a successful pass; volatile lets later initialize calls on
   * other threads see it.
   */
  private volatile static boolean initialized;

  public static String adUnitKey = "key_admob_unit";
  public static String widthKey = "key_admob_width";
  public static String heightKey = "key_admob_height";

  /**
   * Expects the SDK info to be JSON like {"adMob":{"appId":...}}. An empty, malformed or
   * adMob-less SDK info yields "".
   */
  private static String readAppId(Context context) {
    String sdkInfo = AdPolicyManager.getInstance(context).getSdkInfo();
    if (TextUtils.isEmpty(sdkInfo)) {
      return "";
    } else {
      try {
        JSONObject jsonObject = new JSONObject(sdkInfo);
        JSONObject admobJson = jsonObject.optJSONObject("adMob");
        if (admobJson != null) {
          return admobJson.optString("appId");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return "";
  }

  synchronized public static void initialize(final Context context) {
    // This check only avoids posting; the runnable checks again because several calls can post
    // before the first one runs.
    if (!initialized) {
      Handler handler = new Handler(Looper.getMainLooper());
      // Posting at the front of the queue makes initialization run before other pending
      // main-thread work, such as load tasks posted by the adapters.
      handler.postAtFrontOfQueue(
          new Runnable() {
            @Override
            public void run() {
              if (!initialized) {
                try {
                  // In debug mode the SDK is not started, but the flag is still set, so later
                  // calls post nothing.
                  if(!AdPolicyManager.getInstance(context).isDebugMode()){
                    MobileAds.initialize(context.getApplicationContext(), readAppId(context));
                  }
                  initialized = true;
                } catch (Exception |
                    NoClassDefFoundError e) {
                  e.printStackTrace();
                }
              }
            }
          }
      );
    }
  }
}
