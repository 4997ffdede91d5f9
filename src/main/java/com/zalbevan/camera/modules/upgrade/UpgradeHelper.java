/*
 * Static helpers shared by the upgrade flow. They hold the intent extra keys for
 * UpgradeDialogActivity, two stored sets of version codes that should no longer be offered, the
 * saved SelfUpdateInfo JSON, and a builder for view intents to download links. The version sets
 * are kept in Configuration2 as string sets and are turned into integer lists on each read.
 */
package com.zalbevan.camera.modules.upgrade;

import android.content.Intent;
import android.net.Uri;

import app.config2.Configuration2;
import com.zalbevan.camera.utility.EmptyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpgradeHelper {

    public static final String UPDATE_INFO_VERSION_CODE = "update_info_version_code";
    public static final String UPDATE_INFO_DESCRIPTION = "update_info_description";
    public static final String UPDATE_INFO_DOWN_URL = "update_info_down_url";
    public static final String UPDATE_INFO_ISFORCEUPGRADE = "update_info_isforceupgrade";
    /**
     * UpgradeIntentService.checkUpgrade reads this same key by its literal value, so the two must
     * change together.
     */
    private static final String PREFS_UPDATE_INFO = "self_update_info";

    private static final String PREFS_NEVER_REMIND_VERSIONS = "versions_never_remind";
    private static final String PREFS_NOTIFICATION_NEVER_SHOW_VERSIONS = "versions_notification_never_show";

    public static List<Integer> getNeverRemindVersions() {
        List<Integer> list = new ArrayList<>();
        Set<String> values = Configuration2.getInstance().getStringSetPref(PREFS_NEVER_REMIND_VERSIONS);

        // Each stored entry goes through Integer.parseInt, so a non-numeric entry throws
        // NumberFormatException.
        for (String item : EmptyUtils.orEmpty(values)) {
            list.add(Integer.parseInt(item));
        }

        return list;
    }

    public static List<Integer> getNeverShowVersions() {
        List<Integer> list = new ArrayList<>();
        Set<String> values = Configuration2.getInstance().getStringSetPref(PREFS_NOTIFICATION_NEVER_SHOW_VERSIONS);
        for (String item : EmptyUtils.orEmpty(values)) {
            list.add(Integer.parseInt(item));
        }

        return list;
    }

    /**
     * Adds the code as a string and writes the set back; adding a code that is already stored
     * leaves the set unchanged. The returned list is re-read from storage.
     */
    public static List<Integer> addNeverRemindVersion(int versionCode) {
        Set<String> values = Configuration2.getInstance().getStringSetPref(PREFS_NEVER_REMIND_VERSIONS);
        if (EmptyUtils.isEmpty(values)) {
            values = new HashSet<>();
        }
        values.add(versionCode + "");

        Configuration2.getInstance().putStringSet2(PREFS_NEVER_REMIND_VERSIONS, values);
        return getNeverRemindVersions();
    }

    public static List<Integer> addNeverShowVersion(int versionCode) {
        Set<String> values = Configuration2.getInstance().getStringSetPref(PREFS_NOTIFICATION_NEVER_SHOW_VERSIONS);
        if (EmptyUtils.isEmpty(values)) {
            values = new HashSet<>();
        }
        values.add(versionCode + "");

        Configuration2.getInstance().putStringSet2(PREFS_NOTIFICATION_NEVER_SHOW_VERSIONS, values);
        return getNeverShowVersions();
    }


    /**
     * Overwrites any earlier saved info and returns its argument unchanged.
     */
    public static SelfUpdateInfo saveUpdateInfo(SelfUpdateInfo selfUpdateInfo) {
        Configuration2.getInstance().putString2(PREFS_UPDATE_INFO, SelfUpdateInfo.toJson(selfUpdateInfo));
        return selfUpdateInfo;
    }

    public static Intent createViewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the intent is also started from a broadcast receiver's
        // context, not only from an activity. Uri.parse throws on a null url.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
