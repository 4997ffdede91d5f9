/*
 * Shows a captured or shared image through a GL preview presenter, lets the user browse and apply
 * LUT filters, and saves the filtered picture either to the camera folder or back to the activity
 * that asked for a result. onCreate builds the edit arguments from the intent extras or from an
 * ACTION_SEND share, sets the presenter's gravity and scale from the image ratio, and wires
 * FilterController callbacks into the presenter and binding. It also registers payment, pay-result
 * and EventBus listeners, and onDestroy releases them. Saving runs savePicture, then
 * presenter.capture, then saveCallback, whose handler messages show a toast and open SaveActivity.
 * Once saved is set, onStop finishes the activity.
 */
package com.zalbevan.camera.modules.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import common.base.app.AppContext;
import app.camera.core.util.BitmapLoader;
import app.pay.core.PayIntermediary;
import app.callback.PayResultListener;
import app.billing.flow.PaymentFlow;
import app.billing.flow.PurchaseListener;
import app.billing.result.SkuType;
import app.billing.proto.IabVerifyResponse;

import com.android.billingclient.api.Purchase;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.Edge;
import com.zalbevan.camera.base.ResourceMapper;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.cache.MainInfoCache;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.media.MainInfoEvent;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.databinding.CameraPreviewBinding;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.zalbevan.camera.modules.home.FilterController;
import com.zalbevan.camera.modules.home.capture.EditState;
import com.zalbevan.camera.modules.home.capture.ImageEditArgs;
import com.zalbevan.camera.modules.home.filter.MaterialPresenter;
import com.zalbevan.camera.modules.home.render.PreviewPresenter;
import com.zalbevan.camera.modules.home.render.PreviewRenderer;
import com.zalbevan.camera.modules.store.filters.FiltersStoreActivity;
import com.zalbevan.camera.storage.StoragePaths;
import com.zalbevan.camera.ui.dialog.LockDialogs;
import com.zalbevan.camera.utility.BitmapCache;
import com.zalbevan.camera.utility.UIHelper;
import com.zalbevan.camera.vip.VipManager;
import com.video.live.chat.billing.model.SkuItem;

import app.config2.Configuration2;
import common.util.DensityUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraPreviewActivity extends ToolbarActivity implements Handler.Callback,
        PreviewRenderer.FrameCallback, PurchaseListener, PayResultListener {

    /**
     * Set only by handleMessage case 1 after a file save; onStop reads it to close this screen
     * once SaveActivity has covered it.
     */
    private boolean saved = false;
    /**
     * Stays false until the delayed filter view is added, and until then loadFilterView does
     * nothing.
     */
    private boolean previewAdded = false;
    private PreviewPresenter presenter;
    private ImageEditArgs params;
    private CameraPreviewBinding binding;
    private FilterController filterManager;
    private Handler handler;
    private PaymentFlow paymentFlow;
    /**
     * Null until onPurchasesLoaded runs; the filter-lock flow reads only key 2 and its first
     * entry.
     */
    private Map<Integer, List<SkuItem>> skuMap;
    /**
     * Holds the button animation from the last panel toggle; while it runs, loadFilterView ignores
     * new toggles.
     */
    private AnimatorSet filterAnimator = null;

    /**
     * Receives the rendered, filtered frame from presenter.capture, started in savePicture.
     */
    PreviewRenderer.CaptureCallback saveCallback = new PreviewRenderer.CaptureCallback() {
        @Override
        public void onCaptured(Bitmap bitmap) {
            // A null capture saves nothing, sets no result and leaves the activity open.
            if (bitmap == null) {
                return;
            }

            AnalyticsEvents.reportSavePicture(params.stickerName,
                    params.filterName,
                    filterManager.getAppliedFilterName());

            // Increments the persisted save counter by one on each successful capture, for both
            // the result and the file path.
            long saveCount = Configuration2.getInstance().getLongPref("photo_save_count");
            Configuration2.getInstance().putLong2("photo_save_count", saveCount + 1);

            // Result mode: the picture goes back to the caller instead of into the camera folder.
            if (params.needResult) {
                AnalyticsEvents.reportSaveTo1v1("photo");
                // Only a failed write to a given saveUri cancels. With no saveUri nothing is
                // written, but the thumbnail is still returned with RESULT_OK.
                if (params.saveUri != null && !BitmapLoader.saveToUri(params.saveUri, bitmap)) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                Intent intent = new Intent();
                // Thumbnail is one tenth of each side by integer division, e.g. a 3000x4000
                // capture gives 300x400.
                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() / 10,
                        bitmap.getHeight() / 10);
                intent.putExtra("data", thumbnail);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // File name is the current epoch milliseconds, so two saves in the same
                // millisecond would share one path.
                String path = StoragePaths.cameraDir + File.separator + System.currentTimeMillis() + ".jpg";
                BitmapLoader.saveToPath(path, bitmap);

                // Both messages go through the main-looper handler, so the toast and the
                // SaveActivity start run on the main thread whatever thread delivers the capture.
                postMessage(0, getString(R.string.camera_save_success));

                postMessage(1, path);
            }
        }
    };

    /**
     * Extras are copied as they are; onCreate parses them with ImageEditArgs.fromBundle.
     */
    public static void start(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, CameraPreviewActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Same as start, but the caller gets the result set in saveCallback's result branch.
     */
    public static void startForResult(Activity activity, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, CameraPreviewActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Resolves an image shared from another app to a readable file path. It returns the empty
     * string when the intent is not an image share, when the file is missing or inside this app's
     * data directory, on any exception, and for Google Photos content. In that last case the
     * decoded bitmap is put in BitmapCache instead, and onCreate picks it up from there.
     */
    private String getSharedImagePath() {
        String imagePath = "";
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with a MIME type containing "image/" counts as a share; everything else
        // keeps the empty path.
        if (action == null || type == null || !Intent.ACTION_SEND.equals(action) || !type.contains("image/")) {
            return imagePath;
        }

        AnalyticsEvents.reportEnterPicPre("otherApp");

        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            return imagePath;
        }


        try {
            // MediaStore-style URIs are resolved to a file path through the "_data" column.
            if (uri.getPath().contains("/external/")) {
                String[] filePathColumn = {"_data"};
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
                        null, null);
                String picturePath;
                try {
                    // A null cursor or an empty result throws here and ends in the catch below,
                    // giving the empty path.
                    cursor.moveToFirst();
                    picturePath = cursor.getString(cursor
                            .getColumnIndex(filePathColumn[0]));
                } finally {
                    cursor.close();
                }

                File file = new File(picturePath);
                // Rejects paths that point into this app's own data directory as well as missing
                // files.
                if (!file.exists() || isInsideAppData(file)) {
                    return imagePath;
                }

                imagePath = file.getAbsolutePath();
            } else {
                // Google content provider
                if (uri.toString().contains("content://com.google.android.apps.photos.contentprovider")) {
                    // Google Photos URIs give no usable file path, so the stream is decoded into a
                    // bitmap directly.
                    InputStream input = getContentResolver().openInputStream(uri);
                    if (input != null) {

                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(input);
                        } finally {
                            input.close();
                        }

                        // Both exits return the empty path; onCreate then falls back to the
                        // "camera_bitmap_cache" entry, which exists only if decoding succeeded.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            BitmapCache.getInstance().putBitmap("camera_bitmap_cache", bitmap);

                            return imagePath;
                        }
                    }
                    return imagePath;
                }
                // Any other URI is treated as a plain file path.
                File file = new File(uri.getPath());
                if (!file.exists() || isInsideAppData(file)) {
                    return imagePath;
                }

                imagePath = uri.getPath();
            }

        } catch (Throwable t) {

        }

        // Reached on success with the resolved path, or with "" after the catch swallowed any
        // failure.
        return imagePath;
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before the prefix test. Adding the
     * separator stops sibling names from matching, e.g. "/data/data/appX" is not inside
     * "/data/data/app".
     */
    private boolean isInsideAppData(File file) throws IOException {
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }

    private void loadFilterMaterials() {
        // Maps the shared material LiveData to its filter list and observes it for as long as this
        // activity's lifecycle runs.
        Transformations.map(MaterialPresenter.getInstance(), new ResourceMapper<EditState, List<MediaItem>>() {
            @Override
            public List<MediaItem> map(EditState edit) {
                return edit.getFilters();
            }
        }).observe(this, new Observer<Resource<List<MediaItem>>>() {
            @Override
            public void onChanged(Resource<List<MediaItem>> resource) {
                // Null, data-less or empty updates are ignored, so the controller keeps its
                // previous list.
                if (resource != null && resource.data != null && resource.data.size() > 0) {
                    filterManager.setFilters(resource.data);
                }
            }
        });
    }

    /**
     * The filter view is added 300 ms after onCreate, and previewAdded then allows panel toggles.
     */
    private void showPreviewDelayed() {
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.previewContainer.addView(filterManager.createView());
                previewAdded = true;
            }
        }, 300);
    }

    private void postMessage(int tag, Object data) {
        handler.sendMessage(handler.obtainMessage(tag, data));
    }

    /**
     * Request code 100 is the one onActivityResult checks for the chosen store filter.
     */
    private void openFilterStore(String from) {
        FiltersStoreActivity.launchForResult(this, 100, from);
    }

    @Override
    public void onPurchasesLoaded(Map<Integer, List<SkuItem>> skuMap) {
        this.skuMap = skuMap;
    }

    @Override
    public void onPayResult(Bundle result) {
        if (result != null) {
            String status = result.getString("extra_result");

            if (status.equals("success")) {
                MainInfoCache.INSTANCE.fetchMainInfo();
            }
        }
    }

    /**
     * Called from savePicture when the applied filter needs an ad to unlock.
     */
    public final void openVipFromFilter() {
        AnalyticsEvents.reportHomeSeeAddClick("preview_filter");

        filterManager.showAdForFilter("from_preview_filter");
    }

    /**
     * Called from savePicture when the applied filter needs VIP.
     */
    public final void openVipPage() {
        AnalyticsEvents.reportBecomeVipClick("preview_filter");

        VipActivity.start(this, "sourcePreviewFilter");
    }

    public void setTitleText(String text) {
        binding.timerText.setText(text);
    }

    /**
     * Click handler reached through the data binding, which holds this activity via setActivity.
     */
    public final void close(View view) {
        AnalyticsEvents.reportRawEvent("event_pic_pre_back");
        finish();
    }

    /**
     * Disables the exit transition for every finish path, including saveCallback and onStop.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Message 0 carries toast text and message 1 a saved file path. Returning true marks every
     * message as handled, unknown codes included.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(CameraApp.getInstance(), (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
            case 1:
                // On Lollipop and later, shapeView, sized to the crop rect in savePicture, serves
                // as the shared element for the transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    SaveActivity.startWithTransition(this, binding.shapeView, (String) msg.obj, 1);
                } else {
                    SaveActivity.start(this, (String) msg.obj, 1);
                }
                UIHelper.refreshMedia((String) msg.obj);
                // Marks the save as done so onStop closes this screen once SaveActivity is in
                // front.
                saved = true;
                break;
        }
        return true;
    }

    /**
     * The binding's recording flag follows needSeeAd and its flashOn flag follows needBecomeVip
     * for the chosen filter. The filter's description is turned into the LUT path for the
     * presenter.
     */
    private void applyFilterMaterial(MediaItem material) {
        binding.setRecording(UIHelper.needSeeAd(material));
        binding.setFlashOn(UIHelper.needBecomeVip(material));

        presenter.setLutPath(UIHelper.getFilterApplyPath(material.description));
        filterManager.setAppliedFilterId(material.checksum);
        filterManager.scrollToSelected();
    }

    /**
     * Clears both lock flags and refreshes the adapter; called after the user has become VIP.
     */
    private void resetFilterState() {
        filterManager.notifyAdapterChanged();
        binding.setFlashOn(false);
        binding.setRecording(false);
    }

    /**
     * The panel counts as open exactly when previewContainer is VISIBLE, which animateViews sets
     * at the start of showing and clears at the end of hiding.
     */
    private boolean isFilterPanelShown() {
        return binding.previewContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Shorthand for animateViews with a fixed 60 px slide.
     */
    private AnimatorSet animateViewsFade(boolean fadeIn, View... targets) {
        return animateViews(fadeIn, 60, targets);
    }

    /**
     * The flag is inverted against its name: fadeIn true takes alpha from 1 to 0, slides from 0 to
     * transYOffset and ends GONE. False sets VISIBLE first, then takes alpha from 0 to 1 and
     * slides back from transYOffset to 0. Example with offset 60 and true: halfway through, alpha
     * is 0.5 and translationY is 30.
     */
    private AnimatorSet animateViews(boolean fadeIn, int transYOffset, final View... targets) {
        AnimatorSet set = new AnimatorSet();

        //animate alpha
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(fadeIn ? 1.0f : 0.0f, fadeIn ? 0.0f : 1.0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                for (View target : targets) {
                    target.setAlpha(v);
                }
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Targets are hidden only after the fade out has finished, so they stay on screen
                // while they animate.
                if (fadeIn) {
                    for (View target : targets) {
                        target.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Targets must be VISIBLE before alpha rises from 0, or the fade in would not be
                // seen.
                if (!fadeIn) {
                    for (View target : targets) {
                        target.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        alphaAnimator.setDuration(250);

        //animate translation y
        int startY = fadeIn ? 0 : transYOffset;
        int endY = fadeIn ? transYOffset : 0;

        ValueAnimator transYAnimator = ValueAnimator.ofFloat(startY, endY);
        transYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                for (View target : targets) {
                    target.setTranslationY(v);
                }

                // Relayout on each step lets the container's neighbours follow its moving
                // position.
                binding.previewContainer.requestLayout();
            }
        });
        transYAnimator.setDuration(250);

        // The set's 250 ms overrides its children's durations; the set starts at once and is
        // returned so callers can check isRunning.
        set.setDuration(250);
        set.playTogether(transYAnimator, alphaAnimator);
        set.start();

        return set;
    }

    /**
     * Toggles the filter panel. It slides the container by its own height, or by 60 px if not yet
     * measured, shows or hides the flash and gallery buttons the opposite way, and moves the
     * switch button down by 20 dp while the panel is open. Only the button animation is kept in
     * filterAnimator.
     */
    public final void loadFilterView(final View v) {
        // Ignores taps while the previous button animation is still running, so the panel and
        // buttons cannot get out of step.
        if (filterAnimator != null && filterAnimator.isRunning()) return;
        int h = binding.previewContainer.getHeight();

        if (previewAdded) {
            AnalyticsEvents.reportFilterClick("from_pic_pre");

            int offset = DensityUtil.dpToPx(AppContext.getContext(), 20);

            if (isFilterPanelShown()) {
                animateViews(true, h <= 0 ? 60 : h, binding.previewContainer);
                filterAnimator = animateViewsFade(false, binding.flashButton, binding.galleryButton);
                // Panel closing: the switch button returns to its resting position.
                binding.switchButton.animate().translationYBy(offset).translationY(0).setDuration(50).start();
            } else {
                animateViews(false, h <= 0 ? 60 : h, binding.previewContainer);
                filterAnimator = animateViews(true, 60, binding.flashButton, binding.galleryButton);
                // Panel opening: the switch button drops by the 20 dp offset to make room.
                binding.switchButton.animate().translationYBy(0).translationY(offset).setDuration(50).start();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code from openFilterStore; a chosen store filter is passed on to the
        // controller.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            MediaItem material = data.getParcelableExtra("EXTRA_FILTER_MATERIAL");
            if (material != null) {
                filterManager.selectFilter(material);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel and only leaves the screen when the panel is
        // already hidden.
        if (isFilterPanelShown()) {
            loadFilterView(binding.galleryButton);
        } else {
            AnalyticsEvents.reportRawEvent("event_pic_pre_back");
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Payments are enabled only for users whose cached main info is not premium.
        paymentFlow = PaymentFlow.Companion.newBuilder()
                .setActivity(this)
                .setListener(this)
                .setEnabled(!MainInfoCache.INSTANCE.getMainInfo().premium)
                .setFragmentManager(getSupportFragmentManager())
                .build();
        paymentFlow.resumeChannels();

        PayIntermediary.INSTANCE.addPayResultListener(this);
        EventBus.getDefault().register(this);

        this.binding = DataBindingUtil.setContentView(this, R.layout.camera_preview_layout);
        this.binding.setActivity(this);

        params = ImageEditArgs.fromBundle(getIntent().getExtras());

        // An empty clickFrom means the activity was started by a share from another app rather
        // than from inside this one.
        if (!TextUtils.isEmpty(params.clickFrom)) {
            AnalyticsEvents.reportEnterPicPre(params.clickFrom);
        } else {
            // from image intent
            params.imagePath = getSharedImagePath();
        }

        presenter = new PreviewPresenter(binding.surfaceView);
        presenter.setFrameCallback(this);
        presenter.setRotation(params.imageRotation);

        // Ratio 1 fills and crops around the centre. Ratios 2 to 4 fit inside, aligned to the top,
        // and 3 and 4 are also pushed down by a sixth of the screen width, e.g. 180 px on a 1080
        // px wide screen. Any other value keeps the presenter's defaults.
        switch (params.imageRatio) {
            case 1:
                presenter.setGravity(Gravity.CENTER);
                presenter.setScaleType(ImageView.ScaleType.CENTER_CROP);
                binding.illusionView.setGravity(Gravity.CENTER);
                binding.illusionView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 2:
            case 3:
            case 4:
                if (params.imageRatio == 3 || params.imageRatio == 4) {
                    int offset = UIHelper.getScreenWidth(CameraApp.getInstance()) / 6;
                    presenter.setOffsetY(offset);

                    // the top offset of illusionView also need to be changed
                    binding.illusionView.setPadding(0, offset, 0, 0);
                }
                presenter.setGravity(Gravity.TOP);
                presenter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                binding.illusionView.setGravity(Gravity.TOP);
                binding.illusionView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
        }

        if (Configuration2.getInstance().getBooleanPref("is_logo_watermark")) {
            presenter.setOverlayResId(R.raw.logo_watermark);
        }

        // Without a path, the bitmap cached by the capture or share flow is used once and removed.
        // If there is none, finish is called, but the rest of onCreate still runs, so the objects
        // onDestroy releases are still created.
        if (!TextUtils.isEmpty(params.imagePath)) {
            presenter.setImagePath(params.imagePath);
        } else {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap("camera_bitmap_cache");
            BitmapCache.getInstance().removeBitmap("camera_bitmap_cache");
            if (bitmap != null) {
                binding.illusionView.setIamgeBitmap(bitmap);
                presenter.setImage(bitmap);
            } else {
                finish();
            }
        }

        // Routes controller events to the title text, the presenter's strength and render, the
        // filter switch view, the store, the lock dialog and applyFilterMaterial.
        filterManager = new FilterController(this, new FilterController.FilterListener() {
            @Override
            public void onMessage(String msg) {
                setTitleText(msg);
            }

            @Override
            public void onStrengthChanged(float strength) {
                presenter.setStrength(strength);
                presenter.requestRender();
            }

            @Override
            public void onFilterChanged(String filterPath, Edge edge) {
                binding.filterSwitch.setFilter(filterPath, edge);
            }

            @Override
            public void onCloseClicked() {
                openFilterStore("pic_pre_filter");
            }

            @Override
            public void onFilterLocked(MediaItem mediaItem) {
                // If skuMap is still null or has no entry for key 2, the exception is caught,
                // skuItem stays null and no lock dialog is shown.
                SkuItem skuItem = null;
                try {
                    skuItem = skuMap.get(2).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (skuItem == null) return;

                LockDialogs.INSTANCE.showFilterLock(CameraPreviewActivity.this,
                        mediaItem,
                        new LockDialogs.ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                // skuMap is checked again because the dialog result arrives later;
                                // only a true result with a non-empty key-2 list starts the
                                // purchase of its first item.
                                if (result
                                        && skuMap != null
                                        && skuMap.get(2) != null) {
                                    if (skuMap.get(2).isEmpty()) {
                                        return;
                                    }

                                    paymentFlow.startPaymentFlow(skuMap.get(2).get(0));
                                }
                            }
                        }, skuItem);
            }

            @Override
            public void onFilterApplied(MediaItem filter) {
                applyFilterMaterial(filter);
            }

            // Clears only the ad flag; the VIP flag is cleared by resetFilterState.
            @Override
            public void onAdUnlocked() {
                binding.setRecording(false);
            }
        });

        // Bound to the main looper with this activity as its callback, so postMessage always lands
        // in handleMessage on the main thread.
        handler = new Handler(getMainLooper(), this);

        // Before the first draw, the three buttons start at 0.3 alpha and fade to full after a 150
        // ms delay over 300 ms.
        UIHelper.onViewPreDrawCallback(binding.switchButton, new Runnable() {
            @Override
            public void run() {
                binding.switchButton.setAlpha(0.3f);
                binding.galleryButton.setAlpha(0.3f);
                binding.flashButton.setAlpha(0.3f);
                binding.switchButton.animate().alpha(1).setStartDelay(150).setDuration(300).start();
                binding.galleryButton.animate().alpha(1).setStartDelay(150).setDuration(300).start();
                binding.flashButton.animate().alpha(1).setStartDelay(150).setDuration(300).start();
            }
        });

        showPreviewDelayed();

        loadFilterMaterials();
    }

    /**
     * Undoes onCreate's registrations and drops any bitmap still cached under
     * "camera_bitmap_cache" that was never consumed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        paymentFlow.release();

        PayIntermediary.INSTANCE.removePayResultListener(this);
        EventBus.getDefault().unregister(this);
        BitmapCache.getInstance().removeBitmap("camera_bitmap_cache");
        presenter.destroy();
        filterManager.release();
    }

    /**
     * When the renderer reports a drawn frame, the placeholder illusionView is hidden and cleared
     * on the UI thread, since the GL surface now shows the image.
     */
    @Override
    public void onDrawFrame() {
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                binding.illusionView.setVisibility(View.GONE);
                binding.illusionView.clearImage();
            }
        });
    }

    /**
     * Delivered on the main thread; once the user is VIP, the ad and VIP lock flags from
     * applyFilterMaterial are cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainInfoChange(MainInfoEvent event) {
        if (VipManager.getInstance().isVip()) {
            resetFilterState();
        }
    }

    /**
     * After a file save, the screen closes once SaveActivity has covered it, so back from there
     * does not return here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (saved) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only gets touches that no child view consumed, so lifting a finger on an
        // empty area closes an open panel.
        if (event.getAction() == MotionEvent.ACTION_UP && isFilterPanelShown()) {
            loadFilterView(binding.galleryButton);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Locked filters send the user to an ad or the VIP page instead of saving. Otherwise shapeView
     * is laid over the visible image area for the SaveActivity transition and the capture starts.
     */
    public final void savePicture(View view) {
        MediaItem filter = filterManager.getAppliedFilter();
        if (filter != null) {
            if (UIHelper.needSeeAd(filter)) {
                openVipFromFilter();
                return;
            }
            // need vip
            if (UIHelper.needBecomeVip(filter)) {
                openVipPage();
                return;
            }
        }

        // Margins and size are taken from the presenter's flipped viewport, so shapeView matches
        // the drawn image on screen.
        Rect cropRect = presenter.getFlippedViewport();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.shapeView.getLayoutParams();
        params.width = cropRect.width();
        params.height = cropRect.height();
        params.leftMargin = cropRect.left;
        params.topMargin = cropRect.top;
        binding.shapeView.setLayoutParams(params);
        binding.shapeView.setVisibility(View.VISIBLE);

        presenter.capture(saveCallback);
    }

    /**
     * Every purchase result, success or not, refreshes the cached main info.
     */
    @Override
    public void onPurchaseResult(IabVerifyResponse resp, boolean result, SkuType type, Purchase purchase) {
        MainInfoCache.INSTANCE.fetchMainInfo();
    }
}
