/*
 * Opens a URL in a Custom Tab pinned to the package that ChromePackageResolver returns, then logs
 * the launch through PaymentAnalytics. When no package is found, it passes the activity and URL to
 * the optional fallback instead, and nothing is logged.
 */
package app.synovex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import app.callback.PaymentAnalytics;

public class CustomTabLauncher {

    public interface FallbackCallback {
        void onFallback(Activity activity, Uri url);
    }

    public static void launch(Activity activity,
                              CustomTabsIntent intent,
                              Uri url,
                              FallbackCallback callback,
                              Bundle logParams,
                              String action) {
        String packageName = ChromePackageResolver.findPackageName(activity);
        if (packageName == null) {
            if (callback != null) {
                callback.onFallback(activity, url);
            }
        } else {
            // Setting the package forces the tab into that app rather than letting the system
            // choose. logParams must be non-null on this branch, because it is written to after
            // the launch.
            intent.intent.setPackage(packageName);
            intent.launchUrl(activity, url);
            logParams.putString("package_name", packageName);
            PaymentAnalytics.logBrowserLaunch(
                    logParams,
                    action,
                    "ChromeTab",
                    true);
        }
    }
}
