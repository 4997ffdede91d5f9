package app.synovex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsService;

import java.util.ArrayList;
import java.util.List;

import app.callback.PaymentAnalytics;

/**
 * Finds the installed browsers that offer the Custom Tabs service.
 */
public class ChromePackageResolver {

    /**
     * Browsers that handle a web link and also bind the Custom Tabs service, in resolver order.
     * The list is logged each time.
     */
    public static List<String> resolvePackages(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        List<String> packages = new ArrayList<>();
        int queryFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.MATCH_ALL : 0;
        for (ResolveInfo info : pm.queryIntentActivities(viewIntent, queryFlags)) {
            String packageName = info.activityInfo.packageName;
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(packageName);
            if (pm.resolveService(serviceIntent, 0) != null && !packages.contains(packageName)) {
                packages.add(packageName);
            }
        }
        PaymentAnalytics.INSTANCE.logCustomTabsPackages(packages);
        return packages;
    }

    /**
     * The browser to open a Custom Tab in: the default browser when it supports Custom Tabs, else
     * the only or first one that does; null when none does.
     */
    public static String findPackageName(Activity activity) {
        List<String> packages = resolvePackages(activity);
        if (packages.isEmpty()) {
            return null;
        }
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo defaultInfo = activity.getPackageManager().resolveActivity(viewIntent, 0);
        if (defaultInfo != null && defaultInfo.activityInfo != null
                && packages.contains(defaultInfo.activityInfo.packageName)
                && !TextUtils.isEmpty(defaultInfo.activityInfo.packageName)) {
            return defaultInfo.activityInfo.packageName;
        }
        return packages.get(0);
    }
}
