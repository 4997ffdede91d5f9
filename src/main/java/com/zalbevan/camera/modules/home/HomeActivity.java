/*
 * Hosts the camera screen as a single fragment, created on first launch under the tag
 * "home_fragment" and found again by that tag after recreation. Back presses, key events, activity
 * results and sticker or filter actions are forwarded to that fragment when it implements
 * BackPressHandler or HomeListener. onCreate also requests storage permissions and counts
 * launches. It starts the upgrade service, increments a usage counter and preloads ads on a
 * background thread, and checks the VIP exchange code. The handler holds a delayed rating prompt
 * that onDestroy cancels.
 */
package com.zalbevan.camera.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.ad.AdManager;
import com.zalbevan.camera.base.BackPressHandler;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.cache.ConfigRepository;
import com.zalbevan.camera.media.ExchangeVerifyResponse;
import com.zalbevan.camera.databinding.FrameContainerBinding;
import com.zalbevan.camera.modules.home.capture.HomeListener;
import com.zalbevan.camera.modules.home.filter.FilterConfig;
import com.zalbevan.camera.modules.settings.VipExpiredDialog;
import com.zalbevan.camera.modules.settings.rating.RatingManager;
import com.zalbevan.camera.modules.upgrade.UpgradeIntentService;
import com.zalbevan.camera.rx.RxHelper;
import com.zalbevan.camera.storage.StoragePermissions;

import app.config2.Configuration2;
import common.util.DensityUtil;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

public class HomeActivity extends ToolbarActivity implements EasyPermissions.PermissionCallbacks {
    private Handler handler = new Handler();
    private FrameContainerBinding binding;
    /**
     * Points at the fragment in R.id.home_root; the forwarding methods do nothing when it does not
     * implement the needed interface.
     */
    private Fragment currentFragment;

    /**
     * True means the fragment consumed the back press.
     */
    private boolean dispatchBackPressed() {
        if (currentFragment != null && currentFragment instanceof BackPressHandler) {
            return ((BackPressHandler) currentFragment).onBackPressed();
        }
        return false;
    }

    private void showRatingIfNeeded() {
        if (RatingManager.getInstance().shouldShowRating()) {
            RatingManager.showRating(HomeActivity.this);
        }
    }

    public void refreshHomeFragment() {
        if (currentFragment != null && currentFragment instanceof HomeListener) {
            ((HomeListener) currentFragment).onStickerCleared();
        }
    }

    /**
     * Returns the fragment's current sticker id, or "" when the fragment is not a HomeListener.
     */
    public String getFragmentTitle() {
        if (currentFragment != null && currentFragment instanceof HomeListener) {
            return ((HomeListener) currentFragment).getCurrentStickerId();
        }
        return "";
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // The settings dialog appears only when a permission was denied permanently, because the
        // system will not ask again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public void applyFilter(String assetPath) {
        if (currentFragment != null && currentFragment instanceof HomeListener) {
            ((HomeListener) currentFragment).showTip(assetPath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null && currentFragment instanceof HomeListener) {
            ((HomeListener) currentFragment).onHostActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (dispatchBackPressed()) {
            return;
        }
        // The app is marked as going to the background, with reason "backKey", only when the
        // fragment did not consume the press.
        CameraApp.getInstance().setBackground(true, "backKey");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AnalyticsEvents.reportRawEvent("event_home_create");
        Configuration2.getInstance().putLong2("home_launch_count",
                Configuration2.getInstance().getLongPref("home_launch_count") + 1);
        binding = DataBindingUtil.setContentView(this, R.layout.home_pages);
        int from_notify = getIntent().getIntExtra("extra_from", 0);
        // The first launch asks for the initial permission set with request code 0; later launches
        // ask for the required set with code 1 if it is missing.
        if (!Configuration2.getInstance().getBooleanPref("show_permission")) {
            Configuration2.getInstance().putBoolean2("show_permission", true);
            if (!EasyPermissions.hasPermissions(this, StoragePermissions.initialPermissions)) {
                EasyPermissions.requestPermissions(this, null, 0, StoragePermissions.initialPermissions);
            }
        } else {
            if (!EasyPermissions.hasPermissions(this, StoragePermissions.requiredPermissions)) {
                EasyPermissions.requestPermissions(this, null, 1, StoragePermissions.requiredPermissions);
            }
        }
        // After recreation the fragment manager restores the fragment, so it is looked up by tag
        // instead of added a second time.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // The notify_action extra is forwarded only when the intent carries extra_from equal
            // to 1.
            if (from_notify == 1) {
                bundle.putString("notify_action", getIntent().getStringExtra("notify_action"));
            }
            // capture_request tells the fragment that another app asked for a photo (1) or a video
            // (2).
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(getIntent().getAction())) {
                bundle.putInt("capture_request", 1);
            } else if (MediaStore.ACTION_VIDEO_CAPTURE.equals(getIntent().getAction())) {
                bundle.putInt("capture_request", 2);
            }
            currentFragment = CameraFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_root, currentFragment, "home_fragment")
                    .commit();
        } else {
            currentFragment = getSupportFragmentManager().findFragmentByTag("home_fragment");
        }
        UpgradeIntentService.start(this);
        DensityUtil.init();
        // The counter update and ad preloading run off the main thread.
        new Thread() {
            @Override
            public void run() {
                long counter = Configuration2.getInstance().getLongPref("user_usage_counter");
                Configuration2.getInstance().putLong2("user_usage_counter", counter + 1);
                AdManager.preloadAd(getApplicationContext(), 3);
                AdManager.preloadAd(getApplicationContext(), 1);
            }
        }.start();

        checkVipExpiry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending rating runnable so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (currentFragment != null && currentFragment instanceof HomeListener
                && ((HomeListener) currentFragment).onKeyDown(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] perms, @NonNull int[] results) {
        super.onRequestPermissionsResult(code, perms, results);
        // EasyPermissions passes the result on to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(code, perms, results, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Each resume posts another rating check 10 seconds later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRatingIfNeeded();
                }
            }, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Capture intents from other apps report "1v1chat"; all other launches report "lica".
        String launchFrom = "lica";
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(getIntent().getAction())
                || MediaStore.ACTION_VIDEO_CAPTURE.equals(getIntent().getAction())) {
            launchFrom = "1v1chat";
        }
        AnalyticsEvents.reportHomeShow(launchFrom);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * The sticker use counter is incremented only when the fragment can receive the sticker.
     */
    public void applySticker(FilterConfig filter) {
        if (currentFragment != null && currentFragment instanceof HomeListener) {
            long count = Configuration2.getInstance().getLongPref("user_use_sticker");
            Configuration2.getInstance().putLong2("user_use_sticker", count + 1);
            ((HomeListener) currentFragment).onStickerSelected(filter);
        }
    }

    /**
     * The "lica_is_the_best_camera" preference holds the VIP expiry time. A stored exchange code
     * is checked with the server, asynchronously, on every creation.
     */
    public void checkVipExpiry() {
        long expireTime = Configuration2.getInstance().getLongPref("lica_is_the_best_camera");
        // A value of zero or less means there is no VIP state to check.
        if (expireTime <= 0) return;
        String code = Configuration2.getInstance().getStringPref("vip_exchange_code");
        // An expiry without an exchange code is cleared locally, without a network call.
        if (TextUtils.isEmpty(code)) {
            Configuration2.getInstance().putLong2("lica_is_the_best_camera", 0);
            return;
        }
        RxHelper.subscribeAsync(ConfigRepository.fetchExchangeVerify(code), new rx.functions.Action1<ExchangeVerifyResponse>() {
            @Override
            public void call(ExchangeVerifyResponse exchangeVerifyResponse) {
                // Only an invalid response changes anything: it shows the expired dialog and
                // clears the expiry, the code and the validity flag. A valid response leaves the
                // stored state as it is.
                if (!exchangeVerifyResponse.valid) {
                    new VipExpiredDialog().show(getSupportFragmentManager(), "vip_expired_dialog");
                    Configuration2.getInstance().putLong2("lica_is_the_best_camera", 0);
                    Configuration2.getInstance().putString2("vip_exchange_code", "");
                    Configuration2.getInstance().putBoolean2("vip_exchange_valid", false);
                }
            }
        });
    }
}
