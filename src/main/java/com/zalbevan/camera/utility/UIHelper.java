package com.zalbevan.camera.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.zalbevan.camera.R;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.modules.guide.UserGuide;
import com.zalbevan.camera.vip.VipManager;

import app.config2.Configuration2;
import common.util.DensityUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;

/**
 * Screen and view helpers, and the locks on materials. A material's obtain method (kept in its
 * createdAt field, see ResourceManager) says how a free user gets it: 2 by watching an ad once,
 * 3 by becoming VIP, 4 by unlocking it through the lock dialog; VIP users get all of them.
 */
public class UIHelper {
    public static final int OBTAIN_AD = 2;
    public static final int OBTAIN_VIP = 3;
    public static final int OBTAIN_LOCK = 4;
    private static final String KEY_AD_SHOWN_IDS = "had_show_ad_material_ids";

    // ---- sizes

    /** The status bar height that content laid out under it must leave free. */
    public static int getInsetStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return DensityUtil.dpToPx(context, 56);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The view's bounds on the screen. */
    public static void fillViewRect(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    // ---- views

    /** Runs the action once, just before the view's next draw. */
    public static void onViewPreDrawCallback(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                action.run();
                return true;
            }
        });
    }

    /** Posts the guide delayMillis after the anchor is first drawn, unless the activity is gone by then. */
    public static void postGuidePreDraw(final Activity activity, final View anchor, final Runnable guide, final int delayMillis) {
        onViewPreDrawCallback(anchor, new Runnable() {
            @Override
            public void run() {
                anchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing()) {
                            guide.run();
                        }
                    }
                }, delayMillis);
            }
        });
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The input method manager keeps the last served view; drop it when it belongs to this activity. */
    public static void fixInputMethodManagerLeak(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // Not on this platform version.
            }
        }
    }

    public static void showDialog(Context context, String title, String message,
                                  final View.OnClickListener ok, final View.OnClickListener cancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ok != null) {
                            ok.onClick(null);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancel != null) {
                            cancel.onClick(null);
                        }
                    }
                })
                .show();
    }

    /** Runs the action when there is a network; otherwise says so. */
    public static void performNetworkAction(Runnable action) {
        Context context = common.base.app.AppContext.get();
        if (DensityUtil.isNetworkAvailable(context)) {
            action.run();
        } else {
            Toast.makeText(context, R.string.network_disconnect_toast_hint, Toast.LENGTH_SHORT).show();
        }
    }

    /** Lets the gallery see a file just written. */
    public static void refreshMedia(String path) {
        MediaScannerConnection.scanFile(common.base.app.AppContext.get(), new String[]{path}, null, null);
    }

    // ---- materials

    /**
     * A local path is there when its file is; a URL when its download has finished; the built-in
     * "Original" (ResourceManager), whose description names no file, needs none.
     */
    public static boolean hasDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("/")) {
            return new File(url).exists();
        }
        return !URLUtil.isNetworkUrl(url) || DownloadManager2.getInstance().isDownloaded(url);
    }

    /** Where a filter is read from: a local path as it is, a URL from its downloaded file. */
    public static String getFilterApplyPath(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("/")) {
            return url;
        }
        return DownloadManager2.getInstance().getFilePath(url);
    }

    public static boolean isVipMaterial(MediaItem item) {
        return item != null && (item.createdAt == OBTAIN_VIP || item.createdAt == OBTAIN_LOCK);
    }

    public static boolean needSeeAd(MediaItem item) {
        return item != null && item.createdAt == OBTAIN_AD && !VipManager.getInstance().isVip()
                && !Configuration2.getInstance().getStringSetPref(KEY_AD_SHOWN_IDS).contains(item.checksum);
    }

    public static boolean needBecomeVip(MediaItem item) {
        return item != null && item.createdAt == OBTAIN_VIP && !VipManager.getInstance().isVip();
    }

    public static boolean needShowFilterLock(MediaItem item) {
        return item != null && item.createdAt == OBTAIN_LOCK && !VipManager.getInstance().isVip();
    }

    /** Beauty beyond the preset is for VIP users. */
    public static boolean needShowBeautyLock() {
        return !VipManager.getInstance().isVip();
    }

    /** The ad for this material has been watched: it stays unlocked. */
    public static void saveHadShowAdMaterialId(String checksum) {
        Set<String> ids = Configuration2.getInstance().getStringSetPref(KEY_AD_SHOWN_IDS);
        if (ids.add(checksum)) {
            Configuration2.getInstance().putStringSet2(KEY_AD_SHOWN_IDS, ids);
        }
    }

    /** The first-start guide over the camera screen; null once it has been shown. */
    public static UserGuide showUserGuide(Activity activity, View shutter, View music) {
        return UserGuide.show(activity, shutter, music);
    }
}
