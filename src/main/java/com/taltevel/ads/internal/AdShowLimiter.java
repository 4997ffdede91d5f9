/*
 * Decides whether an ad page may show now and keeps the counters and timestamps behind that
 * decision in the shared "interval" preferences. canShow applies its checks in order: a global gap
 * and a daily cap (only for pages in the policy's mediation list), then the page's own gap, a
 * new-user delay, and a one-in-N count. Callers report a show through recordShow and
 * incrementDailyShowCount, which write the timestamps and counts the next canShow reads. Separate
 * reward methods keep a count and time per page and suffix, with the count reset after 24 hours.
 */
package com.taltevel.ads.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taltevel.ads.internal.config.AdConfig;
import com.taltevel.ads.internal.config.AppConfig;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.prefs.PreferenceProvider;
import com.taltevel.ads.internal.utils.Logger;
import com.taltevel.ads.internal.utils.PackageUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 广告展示相关限制判断类
 */
public class AdShowLimiter {
  private Context context;
  private static volatile AdShowLimiter instance;

  /**
   * Holds the application context so the singleton does not keep an Activity alive.
   */
  private AdShowLimiter(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * Key of the per-page check counter, e.g. page 5 gives "5cnt", distinct from the page's time key
   * "5".
   */
  private String countKey(int pageId) {
    return String.valueOf(pageId) + "cnt";
  }

  /**
   * Double-checked locking on the volatile field creates one instance; the context passed on later
   * calls is ignored.
   */
  public static AdShowLimiter getInstance(Context context) {
    if (instance == null) {
      synchronized (AdShowLimiter.class) {
        if (instance == null) {
          instance = new AdShowLimiter(context);
        }
      }
    }

    return instance;
  }

  /**
   * Null or empty suffix becomes "", so page 5 gives "r-5" with suffix "r" and "-5" without one.
   */
  private String buildCountKey(int pageId, String suffix) {
    String prefix = TextUtils.isEmpty(suffix) ? "" : suffix;
    return prefix + "-" + String.valueOf(pageId);
  }

  /**
   * Same as the count key but joined with "_", e.g. "r_5", so count and time never share a key.
   */
  private String buildTimeKey(int pageId, String suffix) {
    String prefix = TextUtils.isEmpty(suffix) ? "" : suffix;
    return prefix + "_" + String.valueOf(pageId);
  }

  /**
   * Only pages listed in the policy's mediation ids share the global interval and the daily cap;
   * with no policy or no list every page is outside them.
   */
  private boolean isPageInList(int pageId) {
    AppConfig config = AdPolicyManager.getInstance(context).getPolicy();
    if (config == null) {
      return false;
    } else {
      List<Integer> list = config.getMediationIds();
      if (list == null) {
        return false;
      } else {
        return list.contains(pageId);
      }
    }
  }

  public boolean canShow(int pageId) {
    boolean canShow;
    SharedPreferences sp = PreferenceProvider.getInstance().getPreferences(context, "interval");
    String reason = "";

    if (isPageInList(pageId)) {
      int lastPageId = sp.getInt("lp", -1);
      long lastShowTime = sp.getLong("st", 0);
      // Showing the same page as last time skips the global gap; Math.abs makes a clock set
      // backwards still count as elapsed time.
      if (lastPageId == pageId || Math.abs(System.currentTimeMillis() - lastShowTime) > getGlobalInterval()) {
        canShow = true;
      } else {
        canShow = false;
        reason += "距离其他广告位展示时间过短. 距离上一次展示时间 ： " + (System.currentTimeMillis() - lastShowTime) +
            ". AdsInterval : " + getGlobalInterval();
      }

      if (canShow && getMaxShowDaily() > 0) {
        final SharedPreferences.Editor editor = sp.edit();
        // "std" starts the daily window; at its default 0 the first check always opens a new
        // window and zeroes "scd".
        long zeroDayStartTime = sp.getLong("std", 0);
        if (System.currentTimeMillis() - zeroDayStartTime > TimeUnit.HOURS.toMillis(24)) {
          editor.putLong("std", System.currentTimeMillis());
          editor.putInt("scd", 0);
          editor.apply();
        }

        // apply updates the in-memory preferences at once, so this read already sees the reset
        // count.
        int showCountDaily = sp.getInt("scd", 0);
        if (showCountDaily < getMaxShowDaily()) {
          canShow = true;
        } else {
          canShow = false;
          reason += "达到一天最大展示次数. showCountDaily : " + showCountDaily + ". AdsMaxShowDaily : " +
              getMaxShowDaily();
        }
      }

    } else {
      canShow = true;
    }

    if (canShow) {
      // The page's last show time lives under the page id itself, written by recordShow.
      long pageLastShow = sp.getLong(String.valueOf(pageId), 0);
      if (Math.abs(System.currentTimeMillis() - pageLastShow) > getPageInterval(pageId)) {
        canShow = true;
      } else {
        canShow = false;
        reason += "没有达到当前广告位的展示时间. 距离上一次展示时间 ： " + (System.currentTimeMillis() - pageLastShow) +
            ". interval : " + getPageInterval(pageId);
      }
    }

    if (canShow) {
      // The delay is measured from the app's first install time, e.g. 30 minutes means no ads for
      // the first 1,800,000 ms.
      if (Math.abs(System.currentTimeMillis() - PackageUtils.getFirstInstallTime(context)) > getNewUserProtectTime(pageId)) {
        canShow = true;
      } else {
        canShow = false;
        reason += "新用户保护 . 当前时间距离安装时间为 ： " + (System.currentTimeMillis() - PackageUtils.getFirstInstallTime(context)) +
            ". 新用户保护时间 ： " + getNewUserProtectTime(pageId);
      }
    }


    if (canShow && getShowCountInterval(pageId) > 0) {
      int lastShowCount = sp.getInt(countKey(pageId), 0);
      // Every check counts, so one in countInterval checks may show.
      sp.edit().putInt(countKey(pageId), lastShowCount + 1).apply();
      // With an interval of 3, stored counts 0, 3, 6 pass and 1, 2, 4, 5 are blocked; the count
      // grows even when the check fails here.
      if (lastShowCount % getShowCountInterval(pageId) == 0) {
        canShow = true;
      } else {
        canShow = false;
        reason += "没有达到当前广告位展示次数CountInterval. 当前次数 ： " + sp.getInt(countKey(pageId), 0) +
            " 展示次数为 : " + getShowCountInterval(pageId);
      }
    }

    Logger.log("ad_sdk", "pageId : " + pageId + ". canShow : " + canShow);
    if (!canShow) {
      Logger.log("ad_sdk", "pageId : " + pageId + ". canShow : " + canShow + ". reason : " +
          reason);
    }

    return canShow;
  }

  /**
   * 一天最多展示多少次
   */
  public int getMaxShowDaily() {
    // A value of 0 or less turns the daily cap off in canShow.
    return AdPolicyManager.getInstance(context).getMaxCount();
  }

  /**
   * 当前广告位展示计数间隔（多少次展示一次广告）
   */
  public int getShowCountInterval(int pageId) {
    // Never returns below 1, so the modulo in canShow cannot divide by zero and 1 lets every check
    // through.
    AdConfig config = AdPolicyManager.getInstance(context).getAdSpace(pageId);
    return config.getCountInterval() > 0 ? config.getCountInterval() : 1;
  }

  /**
   * 每个广告位调用间隔
   */
  public long getPageInterval(int pageId) {
    return AdPolicyManager.getInstance(context).getAdSpace(pageId).getInterval();
  }

  /**
   * 全局的间隔
   */
  public long getGlobalInterval() {
    // Without a policy the gap is 0, though then no page is in the list that uses it.
    AppConfig config = AdPolicyManager.getInstance(context).getPolicy();
    if (config != null) {
      return config.getAdsInterval();
    } else {
      return 0L;
    }
  }

  /**
   * 获取新用户保护时间
   */
  public long getNewUserProtectTime(int pageId) {
    int value = AdPolicyManager.getInstance(context).getNewUserNoAdDelay(pageId);
    return TimeUnit.MINUTES.toMillis(value);
  }

  /**
   * Reads the reward count for this page and suffix, first zeroing it and restarting its 24-hour
   * window when the stored start is more than a day away in either direction.
   */
  public int getRewardShowCount(int pageId, String suffix) {
    SharedPreferences sp = PreferenceProvider.getInstance().getPreferences(context, "interval");
    long timestamp = sp.getLong("reward_show_count_time" + buildCountKey(pageId, suffix), 0);
    final SharedPreferences.Editor editor = sp.edit();

    if (Math.abs(System.currentTimeMillis() - timestamp) > TimeUnit.HOURS.toMillis(24)) {
      editor.putLong("reward_show_count_time" + buildCountKey(pageId, suffix), System.currentTimeMillis());
      editor.putInt(buildCountKey(pageId, suffix), 0);

      editor.apply();
    }

    return sp.getInt(buildCountKey(pageId, suffix), 0);
  }

  public long getRewardShowTime(int pageId, String suffix) {
    SharedPreferences sp = PreferenceProvider.getInstance().getPreferences(context, "interval");
    return sp.getLong(buildTimeKey(pageId, suffix), 0);
  }

  /**
   * Adds one to the same key getRewardShowCount reads, without checking or restarting its window.
   */
  public void incrementRewardShowCount(int pageId, String suffix) {
    SharedPreferences sp = PreferenceProvider.getInstance().getPreferences(context, "interval");
    final SharedPreferences.Editor editor = sp.edit();
    int currentCount = sp.getInt(buildCountKey(pageId, suffix), 0);
    editor.putInt(buildCountKey(pageId, suffix), currentCount + 1);
    editor.apply();
  }

  public void setRewardShowTime(int pageId, String suffix, long value) {
    SharedPreferences sp = PreferenceProvider.getInstance().getPreferences(context, "interval");
    final SharedPreferences.Editor editor = sp.edit();
    editor.putLong(buildTimeKey(pageId, suffix), value);
    editor.apply();
  }

  /**
   * Only listed pages add to "scd"; for others the editor is applied with no changes.
   */
  public void incrementDailyShowCount(int pageId) {
    SharedPreferences sp = PreferenceProvider.getInstance().getPreferences(context, "interval");
    final SharedPreferences.Editor editor = sp.edit();
    if (isPageInList(pageId)) {
      int showCountDaily = sp.getInt("scd", 0);
      editor.putInt("scd", showCountDaily + 1);
    }
    editor.apply();
  }

  /**
   * "lp" and "st" feed the global gap only for listed pages, while every page records its own time
   * for its per-page gap.
   */
  public void recordShow(int pageId, long showTime) {
    SharedPreferences sp = PreferenceProvider.getInstance().getPreferences(context, "interval");
    final SharedPreferences.Editor editor = sp.edit();
    if (isPageInList(pageId)) {
      editor.putInt("lp", pageId);
      editor.putLong("st", showTime);
    }
    editor.putLong(String.valueOf(pageId), showTime);
    editor.apply();
  }
}
