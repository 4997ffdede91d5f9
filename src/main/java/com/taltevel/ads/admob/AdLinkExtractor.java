/*
 * Pulls the advertised app's package name out of a loaded native express ad by walking a chain of
 * the ad view's private fields with reflection and then parsing the click URL. It returns "" when
 * nothing matches or when any step fails.
 */
package com.taltevel.ads.admob;

import android.text.TextUtils;

import com.google.android.gms.ads.NativeExpressAdView;
import com.taltevel.ads.internal.utils.ReflectionUtil;

import java.lang.reflect.Field;

public class AdLinkExtractor {

  // Reads the click URL from the ad view's internal fields and extracts the advertised package name.
  public static String extractAppId(NativeExpressAdView adView) {
    // Each step reads one named private field from the object found by the previous step, so a
    // missing field or a null at any level throws and falls to the catch, which returns "".
    try {
      Field f = ReflectionUtil.getField(adView, "zzrF");
      Object mediatorHolder = f.get(adView);
      f = ReflectionUtil.getField(mediatorHolder, "zzAo");
      Object mediatorAdapterWrapper = f.get(mediatorHolder);
      f = ReflectionUtil.getField(mediatorAdapterWrapper, "zzrk");
      Object mediatorAdapter = f.get(mediatorAdapterWrapper);
      f = ReflectionUtil.getField(mediatorAdapter, "d");
      Object adConfig = f.get(mediatorAdapter);
      f = ReflectionUtil.getField(adConfig, "j");
      Object adResponse = f.get(adConfig);
      f = ReflectionUtil.getField(adResponse, "z");
      String clickUrl = (String) f.get(adResponse);

      // The offset 26 is the length of the searched prefix, so start points just past it. A match
      // at position 0 is not taken, because index must be greater than 0.
      int index = clickUrl.indexOf("https://app.appsflyer.com/");
      if (index > 0) {
        int start = index + 26;
        String pkg = clickUrl.substring(start);
        // The package name ends where the double-encoded separator begins; for example
        // "…appsflyer.com/com.foo.bar%253Fx" yields "com.foo.bar".
        int end = pkg.indexOf("%253");
        if (end > 0) {
          pkg = pkg.substring(0, end);
          if (!TextUtils.isEmpty(pkg)) {
            return pkg;
          }
        }
        // Fallback within the same URL: 57 is the length of this double-encoded store-details
        // prefix, and the name runs up to the next "%2526".
        index = clickUrl.indexOf("http://play.google.com/store/apps/details%25253Fid%25253D");
        if (index < 0) {
          return "";
        }
        pkg = clickUrl.substring(index + 57);
        end = pkg.indexOf("%2526");
        // If "%2526" is absent, end is -1 and substring throws, which the catch turns into "".
        pkg = pkg.substring(0, end);
        return pkg;
      }
      // Reached only when the first prefix is absent; 28 is the length of this market prefix, and
      // the name again ends at "%2526".
      index = clickUrl.indexOf("market://details%253Fid%253D");
      if (index > 0) {
        int start = index + 28;
        String pkg = clickUrl.substring(start);
        int end = pkg.indexOf("%2526");
        pkg = pkg.substring(0, end);
        return pkg;

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
