/*
 * Runs the home camera screen. It builds a CameraRender on the preview and turns taps, swipes,
 * volume keys and shutter presses into delayed or instant photo capture, or into video recording
 * that can start, pause, resume and finish, and then opens a preview activity with the result.
 * Capture, recording-frame, recording-stop and sensor callbacks are posted to uiHandler, and
 * handleMessage does all of their UI work on the main looper. The filter, sticker and beauty
 * panels share panelContainer, which animateBottomPanel slides in and out. onCreate, onCreateView
 * and onActivityCreated must run in that order, because later methods use filterManager, uiHandler
 * and cameraEngine without null checks.
 */
package com.zalbevan.camera.modules.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.billing.flow.PaymentFlow;
import app.billing.flow.PurchaseListener;
import app.billing.proto.IabVerifyResponse;
import app.billing.result.SkuType;
import app.callback.PayResultListener;
import common.base.app.AppContext;
import app.config2.Configuration2;
import app.pay.core.PayIntermediary;
import common.util.DensityUtil;

import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.zenralix.media.video.MuxerWrapper;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.BackPressHandler;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.base.Edge;
import com.zalbevan.camera.base.ResourceMapper;
import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.cache.MainInfoCache;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.databinding.AbstractHomeBinding;
import com.zalbevan.camera.databinding.BaseStickerPanelBinding;
import com.zalbevan.camera.databinding.HomeFragmentBinding;
import com.zalbevan.camera.databinding.HomeItemBaseBinding;
import com.zalbevan.camera.databinding.ItemAvatarBinding;
import com.zalbevan.camera.databinding.SwitchIconBinding;
import com.zalbevan.camera.databinding.SwitchLayoutBinding;
import com.zalbevan.camera.download.DownloadCallback;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.download.DownloadTask;
import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.media.FilterGroup;
import com.zalbevan.camera.media.MainInfoEvent;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.zalbevan.camera.modules.gallery.GalleryActivity;
import com.zalbevan.camera.modules.guide.UserGuide;
import com.zalbevan.camera.modules.home.capture.CaptureMode;
import com.zalbevan.camera.modules.home.capture.EditState;
import com.zalbevan.camera.modules.home.capture.HomeListener;
import com.zalbevan.camera.modules.home.capture.ImageEditArgs;
import com.zalbevan.camera.modules.home.capture.SwitchItemViewModel;
import com.zalbevan.camera.modules.home.capture.VideoEditArgs;
import com.zalbevan.camera.modules.home.filter.BeautyParams;
import com.zalbevan.camera.modules.home.filter.FilterConfig;
import com.zalbevan.camera.modules.home.filter.MaterialLiveData;
import com.zalbevan.camera.modules.home.filter.MaterialPresenter;
import com.zalbevan.camera.modules.home.render.CameraRender;
import com.zalbevan.camera.modules.home.render.PreviewRenderer;
import com.zalbevan.camera.modules.music.MusicPickActivity;
import com.zalbevan.camera.modules.preview.CameraPreviewActivity;
import com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity;
import com.zalbevan.camera.modules.settings.SettingsActivity;
import com.zalbevan.camera.modules.store.filters.FiltersStoreActivity;
import com.zalbevan.camera.mvvm.bindingadapter.ImageHelper;
import com.zalbevan.camera.storage.StoragePermissions;
import com.zalbevan.camera.ui.dialog.LockDialogs;
import com.zalbevan.camera.player.MusicPlayer;
import com.zalbevan.camera.utility.AnimationHelper;
import com.zalbevan.camera.utility.BitmapCache;
import com.zalbevan.camera.utility.BlurHelper;
import com.zalbevan.camera.utility.FocusHelper;
import com.zalbevan.camera.utility.StartupTasks;
import com.zalbevan.camera.utility.UIHelper;
import com.zalbevan.camera.vip.VipManager;
import com.zalbevan.camera.widgets.ArrowPopupWindow;
import com.zalbevan.camera.widgets.ShutterView;
import com.zalbevan.camera.widgets.SwitchLayout;
import com.zalbevan.camera.widgets.TouchControlConstraintLayout;
import com.video.live.chat.billing.model.SkuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is itself the listener for touch, shutter, tab, sensor, config, render, permission
 * and purchase callbacks, so every one of them reads and writes the same fields (mode,
 * recordState, redDotType, countingDown) with no locking.
 */
public class CameraFragment extends BaseDialogFragment
        implements
        BackPressHandler,
        View.OnClickListener,
        SwitchLayout.SwitchChangeListener,
        TouchControlConstraintLayout.TouchListener,
        HomeListener,
        ShutterView.ShutterListener,
        TabLayout.OnTabSelectedListener,
        Handler.Callback,
        Configuration2.ChangeCallback,
        CameraRender.RenderListener,
        PreviewRenderer.FrameCallback,
        SensorEventListener,
        EasyPermissions.PermissionCallbacks,
        PurchaseListener,
        PayResultListener
{

    /**
     * Message codes for uiHandler, handled in handleMessage. They are sent from capture, recorder,
     * sensor and face callbacks so that the view updates happen on the main looper. Two of them
     * share values with request codes, but the two sets are never compared with each other.
     */
    private static final int MESSAGE_ROTATE_CONTROLS = 1002;
    private static final int MESSAGE_UPDATE_FACE_HINT = 1003;
    private static final int MESSAGE_RECORDING = 1004;
    private static final int MESSAGE_UPDATE_SENSOR = 1005;
    private static final int MESSAGE_PICTURE_SAVED = 1006;
    private static final int MESSAGE_VIDEO_SAVED = 1007;
    private static final int MESSAGE_FOCUS_DONE = 1008;

    /**
     * Request codes used to start other activities for a result. onHostActivityResult matches on
     * them, and it only does so when the result code is RESULT_OK.
     */
    private static final int REQUEST_MUSIC_PICK = 1001;
    private static final int REQUEST_FILTER_STORE = 1002;
    private static final int REQUEST_PREVIEW = 1003;

    /**
     * Taken from the "capture_request" argument in onCreateView. CAPTURE_IMAGE sends the saved
     * photo back to the caller, CAPTURE_VIDEO makes a shutter tap start recording at once, and
     * CAPTURE_NORMAL keeps the gallery and back buttons working as usual.
     */
    private static final int CAPTURE_NORMAL = 0;
    private static final int CAPTURE_IMAGE = 1;
    private static final int CAPTURE_VIDEO = 2;

    /**
     * Only one red dot is shown at a time, held in redDotType. getRedDotType checks the stored
     * flags in the order sticker, music, filter, and clearRedDot goes back to RED_DOT_NONE.
     */
    private static final int RED_DOT_NONE = 0;
    private static final int RED_DOT_STICKER = 1;
    private static final int RED_DOT_MUSIC = 2;
    private static final int RED_DOT_FILTER = 3;

    /**
     * Stored in recordState by setRecordState. toggleRecording, onBackPressed and onStop also
     * compare these values with cameraEngine.getRecordingState().
     */
    private static final int RECORD_RECORDING = 1;
    private static final int RECORD_PAUSED = 2;
    private static final int RECORD_IDLE = 3;

    /**
     * Set once when the class loads, so CameraApp must already have an instance at that point.
     * startRecording adds the current time in milliseconds to this path, with no extension, to
     * name each new clip.
     */
    private static final String videoCacheDir = CameraApp.getInstance().getFilesDir() + "/VideoCache/";

    private HomeItemBaseBinding promotionBinding;
    private Handler uiHandler;
    private AnimatorSet modeAnimatorSet;
    /**
     * Sticker names used for the clip being made. onStickerSelected clears the list on each pick
     * in photo mode and keeps adding to it in video mode, and the saved-video message passes it on
     * as stickerNames.
     */
    private ArrayList<String> historyIds;
    /**
     * The promotion currently waiting or shown. resourceListener compares a finished download's
     * URL with it, and the promotion close and click handlers read its id and link.
     */
    private FilterGroup promotionInfo;
    private ValueAnimator hintAnimator;
    private ValueAnimator pulseAnimator;
    private PaymentFlow cameraController;
    /**
     * SKU lists by product group, replaced as a whole by onPurchasesLoaded. Group 2 feeds the
     * filter unlock dialog and group 3 feeds the beauty lock dialog. The map stays null until the
     * first load.
     */
    private Map<Integer, List<SkuItem>> skuMap;
    /**
     * Despite its name, it holds the rotation that spins the music button while recording with
     * music. switchMode ends it when going back to photo mode.
     */
    private Animator focusAnimator;
    private HomeFragmentBinding cameraBinding;
    private SwitchLayoutBinding moreBinding;
    private BaseStickerPanelBinding stickerBinding;
    private AbstractHomeBinding beautyBinding;
    private CameraRender cameraEngine;
    private List<Album> stickerCategories;
    private StickerPagerAdapter stickerPagerAdapter;
    private String currentStickerId;
    private UserGuide guideHelper;
    /**
     * The focus ring's scale animation. focusAt creates it on first use and reuses it afterwards,
     * and onDestroy cancels it.
     */
    private ValueAnimator focusRingAnimator;
    private FilterController filterManager;
    /**
     * Set from the fragment arguments in onCreateView. Until then it stays CAPTURE_NORMAL.
     */
    private int captureRequest = CAPTURE_NORMAL;
    private Uri outputUri = null;
    /**
     * Beauty values carried by the last chosen sticker, or null when that sticker had none.
     * onBeautyClick uses it to set the sliders when it first builds the beauty panel.
     */
    private BeautyParams beautyParams = null;
    private CaptureMode mode = CaptureMode.PHOTOGRAPH;
    /**
     * Only its parity matters. It is even for torch off and odd for torch on, both when the
     * more-menu icon is bound and when toggleFlash advances it.
     */
    public int flashIndex = 0;
    private boolean touchCaptureEnabled = false;
    /**
     * True from startCountdown until the timer finishes or onPause cancels it. While it is true,
     * most buttons ignore taps so that nothing changes mid-countdown.
     */
    private boolean countingDown = false;
    private CountDownTimer countDownTimer = null;
    private boolean blurEnabled = false;
    private boolean vignetteEnabled = false;
    private String musicPath = "";
    private CameraConfig settings = CameraConfig.getInstance();
    /**
     * In the units of the recorder's frame timestamps. It starts at 1, startRecording sets it to
     * 0, and MESSAGE_RECORDING moves it forward. toggleRecording checks it before pausing, and it
     * sets the auto-stop limit.
     */
    private long recordProgress = 1;
    /**
     * Coarse orientation from the accelerometer x axis (0, 90 or 270). onSensorChanged sets it, it
     * decides whether face detection runs, and it is passed as imageRotation for captured photos.
     */
    private int deviceOrientation = 0;
    private SensorManager sensorManager = null;
    private Sensor orientationSensor = null;
    private int redDotType = RED_DOT_NONE;
    private boolean resumed = false;
    private boolean firstFrameDrawn = false;
    private int recordState = RECORD_IDLE;
    /**
     * 0 means the sticker panel height has not been worked out yet. onStickerClick computes it
     * once and keeps it.
     */
    private int stickerPanelHeight = 0;
    /**
     * Set when a sticker's hint text arrives with no face in view. The face-hint message plays the
     * hint flash once a face is found.
     */
    private boolean pendingHint = false;
    /**
     * The last orientation bucket queued for rotating the controls, so the same bucket is not
     * queued again.
     */
    private int lastOrientation = 0;
    private int faceCount = 1;
    private boolean flashOn = false;

    /**
     * Moves slider progress (0..100) into engine effect slots as a fraction. For example, progress
     * 40 on the eye slider sets slot 5 to 0.4. The slot numbers match applyBeautyLevels. Because
     * onProgressChanged also fires for setProgress calls made after the listener is attached,
     * setBeautySliders then updates the engine too.
     */
    private SeekBar.OnSeekBarChangeListener beautySeekListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            float level = progress / 100f;
            if (seekBar == beautyBinding.cheekSeekBar)
            {
                cameraEngine.setEffectLevel(6, level);
            } else if (seekBar == beautyBinding.chinSeekBar)
            {
                cameraEngine.setEffectLevel(7, level);
            } else if (seekBar == beautyBinding.dermaSeekBar)
            {
                cameraEngine.setEffectLevel(3, level);
            } else if (seekBar == beautyBinding.eyeSeekBar)
            {
                cameraEngine.setEffectLevel(5, level);
            } else if (seekBar == beautyBinding.rosySeekBar)
            {
                cameraEngine.setEffectLevel(1, level);
            } else if (seekBar == beautyBinding.whiteSeekBar)
            {
                cameraEngine.setEffectLevel(4, level);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        // Saves the level only when the finger lifts, so a drag writes one value instead of one
        // per step. The keys are the same ones read by restoreBeautyDefaults and written by
        // saveBeautyPrefs.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if (seekBar == beautyBinding.cheekSeekBar)
            {
                AnalyticsEvents.reportBeautyChange("Cheek", seekBar.getProgress());
                Configuration2.getInstance().putInt("beauty_cheek", seekBar.getProgress());
            } else if (seekBar == beautyBinding.chinSeekBar)
            {
                AnalyticsEvents.reportBeautyChange("chin", seekBar.getProgress());
                Configuration2.getInstance().putInt("beauty_chin", seekBar.getProgress());
            } else if (seekBar == beautyBinding.dermaSeekBar)
            {
                AnalyticsEvents.reportBeautyChange("Dermabrasion", seekBar.getProgress());
                Configuration2.getInstance().putInt("beauty_derma", seekBar.getProgress());
            } else if (seekBar == beautyBinding.eyeSeekBar)
            {
                AnalyticsEvents.reportBeautyChange("Eye", seekBar.getProgress());
                Configuration2.getInstance().putInt("beauty_eye", seekBar.getProgress());
            } else if (seekBar == beautyBinding.rosySeekBar)
            {
                AnalyticsEvents.reportBeautyChange("Rosy", seekBar.getProgress());
                Configuration2.getInstance().putInt("beauty_rosy", seekBar.getProgress());
            } else if (seekBar == beautyBinding.whiteSeekBar)
            {
                AnalyticsEvents.reportBeautyChange("White", seekBar.getProgress());
                Configuration2.getInstance().putInt("beauty_white", seekBar.getProgress());
            }
        }
    };
    /**
     * Passes the bitmap through BitmapCache under a fixed key rather than inside the message. It
     * then posts MESSAGE_PICTURE_SAVED, so the preview activity is opened on the main looper
     * whatever thread this runs on.
     */
    PreviewRenderer.CaptureCallback captureCallback = new PreviewRenderer.CaptureCallback()
    {
        @Override
        public void onCaptured(Bitmap bitmap)
        {
            BitmapCache.getInstance().putBitmap("camera_bitmap_cache", bitmap);
            uiHandler.sendMessage(uiHandler.obtainMessage(MESSAGE_PICTURE_SAVED));
        }
    };
    /**
     * Connects the muxer to the UI through uiHandler. Each frame timestamp becomes a
     * MESSAGE_RECORDING, which moves the shutter's progress ring forward and can stop the clip.
     */
    MuxerWrapper.IRecordListener recordListener = new MuxerWrapper.IRecordListener()
    {
        @Override
        public void onRecordStart()
        {

        }

        @Override
        public void onRecordFrame(long milTimeStamp)
        {
            uiHandler.sendMessage(uiHandler.obtainMessage(MESSAGE_RECORDING, milTimeStamp));
        }

        @Override
        public void onRecordStop(final String savePath)
        {
            // The saved path reaches the handler half a second later. There the file's existence
            // and size are checked before any preview opens.
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MESSAGE_VIDEO_SAVED, savePath), 500L);
        }
    };

    // User guide runnable
    private Runnable guideRunnable = new Runnable()
    {
        // Keeps the guide that is shown so that onBackPressed can let it take the back key.
        // postGuidePreDraw schedules this in onActivityCreated, and onDestroy removes it from the
        // shutter view.
        @Override
        public void run()
        {
            guideHelper = UIHelper.showUserGuide(getActivity(), cameraBinding.shutterView, cameraBinding.musicButton);
        }
    };
    private DownloadCallback resourceListener = new DownloadCallback()
    {
        // When the promotion image finishes downloading, showPromotion runs again. This time
        // isDownloaded is true, so the banner is added. Downloads that do not match the promotion
        // URL are ignored.
        @Override
        protected void onCompleted(DownloadTask task)
        {
            super.onCompleted(task);
            if (promotionInfo != null && TextUtils.equals(task.getUrl(), promotionInfo.resourceUrl))
            {
                showPromotion(promotionInfo);
            }
        }

        @Override
        protected void onError(DownloadTask task, Throwable e)
        {
            super.onError(task, e);
        }
    };
    /**
     * Runs once a minute on ACTION_TIME_TICK. refreshFilters then applies the current filter again
     * and redraws the filter list, so lock badges update while the screen stays open.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            refreshFilters();
        }
    };

    /**
     * The arguments must not be null. onCreateView and getNotifyActionType read them without
     * checking.
     */
    public static CameraFragment newInstance(Bundle args)
    {
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns the stored delay index into the timer icon: 0 is off, 1 is 3 s and 2 is 5 s. Any other
     * value falls back to the off icon.
     */
    public int getTimerIcon(int delay)
    {
        int resId = R.drawable.ic_timer_off;
        switch (delay)
        {
            case 0:
                resId = R.drawable.ic_timer_off;
                break;
            case 1:
                resId = R.drawable.ic_timer_3s;
                break;
            case 2:
                resId = R.drawable.ic_timer_5s;
                break;
        }
        return resId;
    }

    /**
     * The extra 50 ms keeps millisUntilFinished / 1000 on whole seconds. For 3 s the ticks see
     * about 3050, 2050 and 1050 and show 3, 2, 1. Without it, a little scheduling lag would turn
     * 3000 into 2999 and show 2 first.
     */
    private void startCountdown(int delaySeconds)
    {
        countingDown = true;
        countDownTimer = new CountDownTimer(50 + delaySeconds * 1000, 1000)
        {

            @Override
            public void onTick(long millisUntilFinished)
            {
                cameraBinding.countdownText.setText(" " + (millisUntilFinished / 1000) + " ");
            }

            @Override
            public void onFinish()
            {
                // onPause clears countingDown when it cancels the timer, so a finish that arrives
                // after a pause does not capture.
                if (!countingDown)
                {
                    return;
                }
                cameraBinding.countdownText.setText(" 0 ");
                countingDown = false;
                cameraEngine.capture(captureCallback);
            }
        }.start();
    }

    /**
     * The stored index 1 becomes 3 s and 2 becomes 5 s. Any other non-zero index is used directly
     * as a number of seconds. A tap during a running countdown is ignored, whether or not a delay
     * is set, so no second capture is queued.
     */
    private void captureWithDelay()
    {
        int timerIcon = Configuration2.getInstance().getInt("delay_tak_picture");
        if (timerIcon != 0)
        {
            int seconds = timerIcon;
            switch (timerIcon)
            {
                case 1:
                    seconds = 3;
                    break;
                case 2:
                    seconds = 5;
                    break;
            }

            if (!countingDown)
            {
                startCountdown(seconds);
            }
        } else
        {
            if (!countingDown)
            {
                cameraEngine.capture(captureCallback);
            }
        }
    }

    /**
     * Takes a snapshot of the live preview on the io scheduler, shrinks it fivefold, blurs it, and
     * shows it in previewCover on the main thread. onPause calls this so the paused screen shows a
     * blurred frame. onDrawFrame fades it out after resume.
     */
    private void loadBlurredPreview()
    {
        rx.Observable.create(new rx.Observable.OnSubscribe<Bitmap>()
        {

            @Override
            public void call(rx.Subscriber<? super Bitmap> subscriber)
            {
                Bitmap bitmap = cameraEngine.captureBitmap();
                if (bitmap != null)
                {
                    // Dividing by 5 happens only when both sides are at least 5 px. For example,
                    // 1080x1920 becomes a 216x384 thumbnail, and the canvas scale of 0.2 draws the
                    // whole frame into it.
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    final int ratio = 5;
                    if (w >= ratio && h >= ratio)
                    {
                        w /= ratio;
                        h /= ratio;
                    }

                    try
                    {
                        Bitmap thumb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(thumb);
                        float scale = 1.0f / ratio;
                        canvas.scale(scale, scale);
                        Paint paint = new Paint();
                        // FILTER_BITMAP_FLAG smooths the 5x reduction, so the blur starts from an
                        // averaged image and not from one sampled pixel in twenty-five.
                        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                        thumb = BlurHelper.blur(CameraApp.getInstance(), thumb);
                        subscriber.onNext(thumb);
                    } catch (OutOfMemoryError e)
                    {
                        // When memory runs out, no bitmap is emitted and the app is asked to trim
                        // memory. The source bitmap is still recycled and onCompleted still fires,
                        // so the subscriber ends normally and the cover stays as it was.
                        CameraApp.getInstance().onLowMemory();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The thumbnail is a separate bitmap drawn from the source, so the full-size
                    // snapshot can be released here on both paths.
                    bitmap.recycle();

                }
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Bitmap>()
        {
            @Override
            public void call(Bitmap bitmap)
            {
                // A null value is skipped, so a failed snapshot leaves previewCover hidden, and
                // the live preview appears with no cover.
                if (bitmap != null)
                {
                    cameraBinding.previewCover.setAlpha(1f);
                    cameraBinding.previewCover.setIamgeBitmap(bitmap);
                    cameraBinding.previewCover.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends six 0..100 levels to the engine as 0..1 fractions. For example, eye 50 sets slot 5 to
     * 0.5 and white 100 sets slot 4 to 1.0. These are the same slot numbers the slider listener
     * uses.
     */
    private void applyBeautyLevels(int rosy, int cheek, int chin, int derma, int eye, int white)
    {
        float scale = 100f;
        cameraEngine.setEffectLevel(6, (float) cheek / scale);
        cameraEngine.setEffectLevel(7, (float) chin / scale);
        cameraEngine.setEffectLevel(3, (float) derma / scale);
        cameraEngine.setEffectLevel(5, (float) eye / scale);
        cameraEngine.setEffectLevel(1, (float) rosy / scale);
        cameraEngine.setEffectLevel(4, (float) white / scale);

    }

    /**
     * The seven keyframes are spread evenly over 6000 ms, so each of the six steps (in, dim,
     * bright, dim, bright, out) takes one second. A running flash is ended first; its end listener
     * hides the text, and the new start listener shows it again.
     */
    private void playHintFlash()
    {
        if (hintAnimator != null && hintAnimator.isRunning())
        {
            hintAnimator.end();
        }
        hintAnimator = ValueAnimator.ofFloat(0, 1, 0.5f, 1, 0.5f, 1, 0);
        hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float alpha = (float) animation.getAnimatedValue();
                cameraBinding.stickerHintText.setAlpha(alpha);
            }
        });
        hintAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                cameraBinding.stickerHintText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                cameraBinding.stickerHintText.setVisibility(View.VISIBLE);
            }
        });
        hintAnimator.setDuration(6000);
        hintAnimator.start();
    }

    /**
     * beautyBinding is null until the beauty panel is first opened, and again after onDestroy or
     * onLowMemory. In that case only the engine and the stored preferences hold the values, and
     * the sliders are set when the panel is next built.
     */
    private void setBeautySliders(int rosy, int cheek, int chin, int derma, int eye, int white)
    {
        if (beautyBinding != null)
        {
            beautyBinding.rosySeekBar.setProgress(rosy);
            beautyBinding.eyeSeekBar.setProgress(eye);
            beautyBinding.chinSeekBar.setProgress(chin);
            beautyBinding.cheekSeekBar.setProgress(cheek);
            beautyBinding.dermaSeekBar.setProgress(derma);
            beautyBinding.whiteSeekBar.setProgress(white);
        }
    }

    /**
     * Writes the same six keys that restoreBeautyDefaults and the slider release handler use, so a
     * later restore gets these values.
     */
    private void saveBeautyPrefs(int rosy, int cheek, int chin, int derma, int eye, int white)
    {
        Configuration2.getInstance().putInt("beauty_rosy", rosy);
        Configuration2.getInstance().putInt("beauty_cheek", cheek);
        Configuration2.getInstance().putInt("beauty_chin", chin);
        Configuration2.getInstance().putInt("beauty_derma", derma);
        Configuration2.getInstance().putInt("beauty_eye", eye);
        Configuration2.getInstance().putInt("beauty_white", white);

    }

    /**
     * Puts the ring's centre on the touch point by setting its margins. For example, a 120 px ring
     * touched at (500, 800) gets margins 440 and 740. The ring must already be laid out, because a
     * zero width would put its corner on the touch point instead of its centre.
     */
    private void focusAt(int x, int y)
    {
        // Ending the running ring first runs its end listener. start then shows the view again, so
        // a quick second tap restarts the pulse where it was tapped.
        if (focusRingAnimator != null && focusRingAnimator.isRunning())
        {
            focusRingAnimator.end();
        }
        int w = cameraBinding.focusView.getWidth();
        int h = cameraBinding.focusView.getHeight();
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cameraBinding.focusView.getLayoutParams();
        layoutParams.leftMargin = x - w / 2;
        layoutParams.topMargin = y - h / 2;
        cameraBinding.focusView.setLayoutParams(layoutParams);
        if (focusRingAnimator == null)
        {
            // Built once with a 1.3, 1, 1.3, 1 scale pulse over 700 ms. Later taps only move the
            // view and restart the same animator.
            focusRingAnimator = ValueAnimator.ofFloat(1.3f, 1f, 1.3f, 1f);
            focusRingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float scale = (float) animation.getAnimatedValue();
                    cameraBinding.focusView.setScaleX(scale);
                    cameraBinding.focusView.setScaleY(scale);
                }
            });
            focusRingAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    cameraBinding.focusView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);
                    cameraBinding.focusView.setVisibility(View.VISIBLE);
                }
            });
            focusRingAnimator.setDuration(700);
        }
        focusRingAnimator.start();
    }

    /**
     * Lays out the blurred cover to match the preview frame for ratio modes 1..4. Padding is reset
     * first, so switching from mode 3 back to mode 1 does not keep the old top offset.
     */
    private void updatePreviewLayout()
    {
        int orientation = CameraConfig.getInstance().getRatioMode();
        cameraBinding.previewCover.setPadding(0, 0, 0, 0);
        switch (orientation)
        {
            // Modes 3 and 4 push the cover down by width / 6 (180 px on a 1080 px wide screen) and
            // then fall through to the top-aligned, uncropped layout of mode 2. The same width / 6
            // offset is used by onTouch's hit bounds for these modes.
            case 3:
            case 4:
                cameraBinding.previewCover.setPadding(0, UIHelper.getScreenWidth(CameraApp.getInstance()) / 6, 0, 0);
                // fall through
            case 2:
                cameraBinding.previewCover.setGravity(Gravity.TOP);
                cameraBinding.previewCover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case 1:
                cameraBinding.previewCover.setGravity(Gravity.CENTER);
                cameraBinding.previewCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;

        }
    }

    /**
     * Dims the music button and its red dot whenever a clip is recording or paused. onMusicClick
     * refuses in those states, so the dim look matches a button that does nothing.
     */
    private void setRecordState(int state)
    {
        recordState = state;
        if (state != RECORD_IDLE)
        {
            cameraBinding.musicButton.setAlpha(0.3f);
            cameraBinding.musicRedDotIcon.setAlpha(0.3f);
        } else
        {
            cameraBinding.musicButton.setAlpha(1.0f);
            cameraBinding.musicRedDotIcon.setAlpha(1.0f);
        }
    }

    /**
     * Switches on the engine's own recording state rather than recordState, so the engine decides
     * which of start, pause or resume happens. In the idle case, isRecording adds a check against
     * the field so that two quick taps do not start two recordings.
     */
    private void toggleRecording()
    {
        int state = cameraEngine.getRecordingState();
        switch (state)
        {
            // RECORD_* values are compared with cameraEngine.getRecordingState(), so they must keep
            // matching the engine's numbering.
            case RECORD_RECORDING:
                // a clip shorter than one second cannot be paused
                if (recordProgress >= 1E06F)
                {
                    setRecordState(RECORD_PAUSED);
                    pauseRecording(true);
                }
                break;
            case RECORD_IDLE:
                if (!isRecording())
                {
                    setRecordState(RECORD_RECORDING);
                    startRecording();
                }
                break;
            case RECORD_PAUSED:
                setRecordState(RECORD_RECORDING);
                resumeRecording();
                break;
        }
    }

    /**
     * The order of the checks gives the priority: when several stored flags are set, the sticker
     * dot wins over music, and music wins over the filter dot.
     */
    private int getRedDotType()
    {
        if (Configuration2.getInstance().getBoolean("need_show_sticker_red_dot"))
        {
            return RED_DOT_STICKER;
        }
        if (Configuration2.getInstance().getBoolean("need_show_music_red_dot"))
        {
            return RED_DOT_MUSIC;
        }
        if (Configuration2.getInstance().getBoolean("need_show_filter_red_dot"))
        {
            return RED_DOT_FILTER;
        }
        return RED_DOT_NONE;
    }

    /**
     * Turns the "notify_action" argument into a red-dot type. An empty or unknown path gives
     * RED_DOT_NONE, and observeStickers then falls back to the stored flags.
     */
    private int getNotifyActionType()
    {
        String type = getArguments().getString("notify_action");
        if (TextUtils.isEmpty(type))
        {
            return RED_DOT_NONE;
        }

        if ("/actions/sticker".equals(type))
        {
            return RED_DOT_STICKER;
        } else if ("/actions/music".equals(type))
        {
            return RED_DOT_MUSIC;
        } else if ("/actions/filter".equals(type))
        {
            return RED_DOT_FILTER;
        }
        return RED_DOT_NONE;
    }

    /**
     * Builds a tab view for one sticker category. Tabs other than the current page are tinted. The
     * binding is stored as the view's tag so that onTabSelected can clear its red dot. The dot
     * shows when FilterStore reports unlockable material in the category.
     */
    private View createStickerTab(Album sticker, int pos)
    {
        ItemAvatarBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.sticker_category_item, null, false);
        binding.setCategory(sticker);
        int index = stickerBinding != null ? stickerBinding.stickerPager.getCurrentItem() : 0;
        if (pos != index)
        {
            binding.categoryIcon.setColorFilter(ImageHelper.getStickerCategoryFilter());
        }
        binding.setShowRedDot(FilterStore.getInstance().hasUnlockableMaterial(sticker));

        binding.getRoot().setTag(binding);
        return binding.getRoot();
    }

    /**
     * The store's chosen filter comes back through onHostActivityResult under
     * REQUEST_FILTER_STORE, and filterManager then selects it.
     */
    private void openFilterStore()
    {
        FiltersStoreActivity.launchForResult(getActivity(), REQUEST_FILTER_STORE, "home_filter");
    }

    /**
     * True for ratio index 0. It is also true for index 1 when the space below a 4:3 preview is at
     * most 138 dp. For example, at 1080x1800 and 3x density, 1080 / 3 * 4 = 1440 leaves 360 px,
     * which is at most 414 px, so it is true. At 1080x2160, 720 px left gives false.
     */
    private boolean shouldShowRatioTint()
    {
        int width = getResources().getDisplayMetrics().widthPixels;
        int h43 = width / 3 * 4;
        return Configuration2.getInstance().getInt("camera_index") == 0
                || (Configuration2.getInstance().getInt("camera_index") == 1
                && (getResources().getDisplayMetrics().heightPixels
                - h43 <= DensityUtil.dpToPx(CameraApp.getInstance(), 138.0F)));
    }

    /**
     * panelContainer becomes VISIBLE when the show animation starts and GONE when the hide
     * animation ends. So during a hide animation this still reports the panel as shown.
     */
    private boolean isBottomPanelShown()
    {
        return cameraBinding.panelContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * True for every ratio index after the first. It chooses the dark shutter ring colour when the
     * panel closes.
     */
    private boolean isAltCameraIndex()
    {
        return Configuration2.getInstance().getInt("camera_index") > 0;
    }

    private boolean isRecording()
    {
        return recordState == RECORD_RECORDING;
    }

    /**
     * True for indexes 2 and 3 (the 1:1 and round ratios by their analytics labels). On those the
     * controls sit over the preview, so the dark icon set is used.
     */
    private boolean usesDarkIcons()
    {
        return Configuration2.getInstance().getInt("camera_index") > 1;
    }

    /**
     * A normal toggle: the shutter shrinks rather than fading, and its ring colour is updated.
     */
    private void toggleBottomPanel()
    {
        animateBottomPanel(false);
    }

    /**
     * Shows the panel if it is hidden and hides it if it is shown. Calls made while a transition
     * is running are dropped, so quick taps cannot stack animations that fight over the same
     * views.
     */
    private void animateBottomPanel(boolean force)
    {
        if (modeAnimatorSet != null && modeAnimatorSet.isRunning())
        {
            return;
        }

        modeAnimatorSet = new AnimatorSet();

        List<Animator> animators = new ArrayList<>();

        // The distance that moves the shutter's centre down so that, shrunk to 0.55 scale, its
        // bottom sits 12 dp above the screen bottom. For example, with a 2000 px screen, a shutter
        // bottom at 1800, a 200 px height and 3x density: 2000 - 1800 + 100 - 36 - 55 = 209 px.
        int delta = (int) (getResources().getDisplayMetrics().heightPixels - cameraBinding.shutterView.getBottom()
                + cameraBinding.shutterView.getHeight() / 2
                - DensityUtil.dipToPx(CameraApp.getInstance(), 12)
                - cameraBinding.shutterView.getHeight() * 0.55f / 2);

        if (isBottomPanelShown())
        {
            // The shutter shrinks back only on a normal close with the shutter still visible.
            // After the forced beauty panel, where the shutter was faded away, it is faded back in
            // instead.
            boolean shouldAnim = !force && cameraBinding.shutterView.getVisibility() != View.GONE;
            animators.add(AnimationHelper.translateFromBottom(true, cameraBinding.panelContainer));
            animators.add(AnimationHelper.translateY(false, cameraBinding.shutterView, delta));
            animators.add(AnimationHelper.translateY(false, cameraBinding.filterButton,
                    60));
            animators.add(AnimationHelper.translateY(false, cameraBinding.stickerButton,
                    60));

            animators.add(AnimationHelper.fadeTo(cameraBinding.stickerButton, isVideoRecording() ? 0.3f : 1f));
            animators.add(AnimationHelper.fadeTo(cameraBinding.musicButton, isVideoRecordingActive() ? 0.3f : 1f));
            // The filter button comes back in photo mode or while a clip is paused. While a clip
            // is actively recording it stays hidden, so it is not restored over the recording.
            if (mode != CaptureMode.VIDEO || recordState == RECORD_PAUSED)
            {
                animators.add(AnimationHelper.fadeViews(false, cameraBinding.filterButton));
            }
            if (shouldAnim)
            {
                cameraBinding.shutterView.setInnerScale(1f);
            } else
            {
                animators.add(AnimationHelper.fadeViews(false, cameraBinding.shutterView));
            }
            // Removing the panel's children after it is hidden frees the slot. Each panel opener
            // adds its own view again the next time.
            modeAnimatorSet.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    cameraBinding.panelContainer.setVisibility(View.GONE);
                    cameraBinding.panelContainer.removeAllViews();
                }
            });
            if (shouldAnim)
            {
                // With the panel closed, the ring again matches the ratio, dark over
                // preview-backed ratios and white otherwise. onSwitchChanged applies the same
                // rule.
                int color = isAltCameraIndex() ? Color.parseColor("#CC000000") : Color.WHITE;
                cameraBinding.shutterView.setRingColor(color, true);
            }
            // 红点区域动画
            if (redDotType == RED_DOT_STICKER)
            {
                animators.add(AnimationHelper.fadeTo(cameraBinding.stickerRedDot, isVideoRecording() ? 0.3f : 1f));
                animators.add(AnimationHelper.translateY(false,
                        cameraBinding.stickerRedDot, 60));
            } else if (redDotType == RED_DOT_MUSIC)
            {
                animators.add(AnimationHelper.fadeTo(cameraBinding.musicRedDotIcon, isVideoRecordingActive() ? 0.3f : 1f));
            } else if (redDotType == RED_DOT_FILTER)
            {
                animators.add(AnimationHelper.fadeTo(cameraBinding.filterRedDot, isVideoRecording() ? 0.3f : 1f));
                animators.add(AnimationHelper.translateY(false,
                        cameraBinding.filterRedDot, 60));
            }
        } else
        {
            // When the panel shows, the side buttons fade away and the shutter slides down by
            // delta to sit above the panel.
            animators.add(AnimationHelper.translateFromBottom(false, cameraBinding.panelContainer));
            animators.add(AnimationHelper.fadeViews(true, cameraBinding.filterButton, cameraBinding.stickerButton, cameraBinding.musicButton));
            animators.add(AnimationHelper.fadeTo(cameraBinding.musicButton, 0));
            animators.add(AnimationHelper.translateY(true, cameraBinding.shutterView, delta));
            animators.add(AnimationHelper.translateY(true, cameraBinding.stickerButton,
                    60));
            animators.add(AnimationHelper.translateY(true, cameraBinding.filterButton,
                    60));

            // The forced open used by the beauty panel hides the shutter completely. A normal open
            // keeps it and shrinks its inner part to 0.55, which is the scale delta was worked out
            // for.
            if (force)
            {
                animators.add(AnimationHelper.fadeViews(true, cameraBinding.shutterView));
            } else
            {
                cameraBinding.shutterView.setInnerScale(0.55f);
            }
            modeAnimatorSet.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);
                    cameraBinding.panelContainer.setVisibility(View.VISIBLE);
                }
            });
            if (!force)
            {
                cameraBinding.shutterView.setRingColor(Color.WHITE, true);
            }
            // 红点区域
            if (redDotType == RED_DOT_STICKER)
            {
                animators.add(AnimationHelper.fadeViews(true, cameraBinding.stickerRedDot));
                animators.add(AnimationHelper.translateY(true, cameraBinding.stickerRedDot,
                        60));
            } else if (redDotType == RED_DOT_MUSIC)
            {
                animators.add(AnimationHelper.fadeViews(true, cameraBinding.musicRedDotIcon));
            } else if (redDotType == RED_DOT_FILTER)
            {
                animators.add(AnimationHelper.fadeViews(true, cameraBinding.filterRedDot));
                animators.add(AnimationHelper.translateY(true, cameraBinding.filterRedDot,
                        60));
            }
        }
        // All the parts share one 300 ms duration, so buttons, shutter, red dots and panel move
        // together as one set that the running check in this method can test.
        modeAnimatorSet.playTogether(animators);
        modeAnimatorSet.setDuration(300).start();
    }

    /**
     * Watches the material data for the view's lifetime. Each emission first queues downloads for
     * every filter whose file is missing, then, on success, picks a red dot if none is chosen yet
     * and hands the lists to applyFilterList.
     */
    private void observeStickers()
    {
        Transformations.map(MaterialPresenter.getInstance(), new ResourceMapper<EditState, EditState>()
        {
            @Override
            public EditState map(EditState input)
            {
                List<MediaItem> filters = input.getFilters();
                List<String> filterUrls = new ArrayList<>();
                // The filter's description field is used as its download URL here, the same as in
                // onSwipe and applyFilter.
                for (MediaItem mi : filters)
                {
                    if (!UIHelper.hasDownloaded(mi.description))
                    {
                        filterUrls.add(mi.description);
                    }
                }
                DownloadManager2.getInstance().startDownloads(filterUrls);
                return input;
            }
        }).observe(getViewLifecycleOwner(), new Observer<Resource<EditState>>()
        {
            @Override
            public void onChanged(Resource<EditState> editStateResource)
            {
                if (editStateResource != null && editStateResource.status == Resource.Status.SUCCESS)
                {
                    // Only chosen once. A red dot set from the notify argument in onCreateView, or
                    // one already shown, is not replaced by later emissions.
                    if (redDotType == RED_DOT_NONE)
                    {
                        redDotType = getRedDotType();
                        startRedDotPulse();
                    }
                    applyFilterList(editStateResource.data);
                }
            }
        });
    }

    /**
     * Shows the picked music and switches to video mode, since music is only used when recording.
     * onHostActivityResult stores the local path in musicPath before this runs.
     */
    private void onMusicPicked(String musicName)
    {
        cameraBinding.setMusicName(musicName);
        switchMode(CaptureMode.VIDEO);
    }

    /**
     * Watches for a promotion only after at least two home launches and at least one saved photo.
     * Otherwise no observer is registered for this view.
     */
    private void checkPromotion()
    {
        if (Configuration2.getInstance().getLong("home_launch_count") >= 2L
                && Configuration2.getInstance().getLong("photo_save_count") >= 1L)
        {
            MaterialLiveData.getInstance().observe(getViewLifecycleOwner(), new Observer<Resource<FilterGroup>>()
            {
                @Override
                public void onChanged(Resource<FilterGroup> filterGroupResource)
                {
                    if (filterGroupResource != null && filterGroupResource.status == Resource.Status.SUCCESS)
                    {
                        showPromotion(filterGroupResource.data);
                    }
                }
            });
        }
    }

    /**
     * Shows a promotion only when it has not been dismissed before (compared by id), its
     * expireTime in seconds is still ahead of now, and the activity is not finishing. If the image
     * has not downloaded, it starts the download and waits for resourceListener to call again.
     */
    private void showPromotion(FilterGroup info)
    {
        Activity activity = getActivity();
        if (info != null && activity != null && !TextUtils.equals(Configuration2.getInstance().getString("promotion_has_show_id"), info.id))
        {
            if (info.expireTime > System.currentTimeMillis() / 1000 && !activity.isFinishing())
            {
                if (DownloadManager2.getInstance().isDownloaded(info.resourceUrl))
                {
                    promotionInfo = info;
                    // The banner binding is built once and reused. Each call only updates its
                    // image path and data.
                    if (promotionBinding == null)
                    {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        promotionBinding = DataBindingUtil.inflate(inflater, R.layout.promotion_layout, null, false);
                        promotionBinding.setHandler(this);
                    }
                    promotionBinding.setImagePath(DownloadManager2.getInstance().getFilePath(info.resourceUrl));
                    promotionBinding.setPromotion(info);
                    promotionBinding.getRoot().setOnClickListener(this);
                    // A view can have only one parent, so it is detached from any earlier
                    // container before being added. Otherwise addView would throw.
                    if (promotionBinding.getRoot().getParent() != null)
                    {
                        ((ViewGroup) promotionBinding.getRoot().getParent()).removeView(promotionBinding.getRoot());
                    }
                    cameraBinding.promotionContainer.addView(promotionBinding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    cameraBinding.promotionContainer.setVisibility(View.VISIBLE);
                    AnalyticsEvents.reportPromotionShow(info.id, info.link);
                } else
                {
                    promotionInfo = info;
                    DownloadManager2.getInstance().startDownload(info.resourceUrl);
                }
            }
        }
    }

    /**
     * Redraws the filter list and applies the current filter again so its ad and VIP flags are
     * recalculated. Sticker pages are also updated: VIP users have their pending downloads
     * cancelled, and other users have their pending stickers cleared.
     */
    private void refreshFilters()
    {
        if (filterManager.getBinding() != null)
        {
            filterManager.getBinding().scrollList.getAdapter().notifyDataSetChanged();
        }
        MediaItem filter = filterManager.getAppliedFilter();
        if (filter != null)
        {
            applyFilter(filter);
        }
        if (stickerPagerAdapter != null)
        {
            if (VipManager.getInstance().isVip())
            {
                stickerPagerAdapter.refreshFragments();
            } else
            {
                stickerPagerAdapter.clearFragmentLocks();
            }
        }
    }

    /**
     * onStop passes false, so the dim and filter-button changes are set at once rather than
     * animated. The animated path brings the filter button back, which is then the button that
     * finishes the clip through onFilterClick.
     */
    private void pauseRecording(boolean animate)
    {
        AnalyticsEvents.reportControlVideo("control_pause");
        cameraEngine.pauseRecording();
        setControlsDimmed(false, animate);
        if (animate)
        {
            Animator anim = AnimationHelper.fadeViews(false, cameraBinding.filterButton);
            anim.start();
        } else
        {
            cameraBinding.filterButton.setAlpha(1);
            cameraBinding.filterButton.setVisibility(View.VISIBLE);
        }
        cameraBinding.shutterView.setIdle(true);
    }

    /**
     * True while a clip is recording or paused in video mode. isVideoRecording below is true only
     * while it is actively recording.
     */
    private boolean isVideoRecordingActive()
    {
        return mode == CaptureMode.VIDEO && recordState != RECORD_IDLE;
    }

    private boolean isVideoRecording()
    {
        return mode == CaptureMode.VIDEO && recordState == RECORD_RECORDING;
    }

    /**
     * Each panel opener calls this before adding its own view, so only one panel's content is
     * inside panelContainer.
     */
    private void clearPanelViews()
    {
        if (cameraBinding.panelContainer.getChildCount() > 0)
        {
            cameraBinding.panelContainer.removeAllViews();
        }
    }

    /**
     * Reads the six stored levels and sends them to both the engine and the sliders.
     * onStickerSelected uses it when a sticker has no beauty values of its own.
     */
    private void restoreBeautyDefaults()
    {
        BeautyParams params = new BeautyParams();
        params.rosy = Configuration2.getInstance().getInt("beauty_rosy");
        params.cheek = Configuration2.getInstance().getInt("beauty_cheek");
        params.chin = Configuration2.getInstance().getInt("beauty_chin");
        params.dermabrasion = Configuration2.getInstance().getInt("beauty_derma");
        params.eye = Configuration2.getInstance().getInt("beauty_eye");
        params.white = Configuration2.getInstance().getInt("beauty_white");
        applyBeautyLevels(params.rosy, params.cheek, params.chin, params.dermabrasion, params.eye, params.white);
        setBeautySliders(params.rosy, params.cheek, params.chin, params.dermabrasion, params.eye, params.white);
    }

    /**
     * Pages one StickerDetailFragment per category. albums is the same list object as
     * stickerCategories, so after applyFilterList refills that list, notifyDataSetChanged makes
     * the pager show the new categories.
     */
    private class StickerPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Holds the live page fragments by position, so refreshFragments and clearFragmentLocks
         * can reach every page that exists. destroyItem takes entries out again.
         */
        private HashMap<Integer, StickerDetailFragment> fragments = new HashMap<>();
        private List<Album> albums;

        public StickerPagerAdapter(FragmentManager fm, List<Album> stickers)
        {
            super(fm);
            albums = stickers;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position)
        {
            // A new page fragment gets its position and the category label, and is recorded in the
            // map before being returned.
            StickerDetailFragment f = StickerDetailFragment.newInstance(position, albums.get(position).label);
            fragments.put(position, f);
            return f;
        }

        public Album getSticker(int position)
        {
            return albums.get(position);
        }

        @Override
        public int getCount()
        {
            return albums.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return albums.get(position).title;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }

        /**
         * Asks every live page to cancel its pending download. refreshFilters calls it for VIP
         * users.
         */
        public void refreshFragments()
        {
            for (StickerDetailFragment f : fragments.values())
            {
                f.cancelPendingDownload();
            }
        }

        /**
         * Drops each live page's pending sticker. refreshFilters calls it when the user is not
         * VIP.
         */
        public void clearFragmentLocks()
        {
            for (StickerDetailFragment f : fragments.values())
            {
                f.pendingSticker = null;
            }
        }

    }

    /**
     * Closes an open panel first, then resumes the engine, dims the side controls and hides the
     * filter button, so the screen looks the same as when a recording starts.
     */
    private void resumeRecording()
    {
        if (isBottomPanelShown())
        {
            toggleBottomPanel();
        }
        AnalyticsEvents.reportControlVideo("control_resume");
        cameraEngine.resumeRecording();
        setControlsDimmed(true, true);
        Animator anim = AnimationHelper.fadeViews(true, cameraBinding.filterButton);
        anim.start();
        cameraBinding.shutterView.setIdle(false);

    }

    /**
     * Turns only the icons to the new device angle. The layout stays fixed, so the controls stay
     * readable without any relayout.
     */
    private void rotateControls(int orientation)
    {
        cameraBinding.stickerButton.setRotation(orientation);
        cameraBinding.filterButton.setRotation(orientation);
        cameraBinding.switchCameraButton.setRotation(orientation);
        cameraBinding.beautyButton.setRotation(orientation);
        cameraBinding.moreButton.setRotation(orientation);
        cameraBinding.galleryButton.setRotation(orientation);
        cameraBinding.musicButton.setRotation(orientation);
    }

    /**
     * 0 sets neutral exposure, and any other value sets one tenth of the maximum compensation. For
     * example, a maximum of 12 gives 1 and 30 gives 3. Any exception, including one with no open
     * camera, is caught and leaves exposure as it was.
     */
    private void setExposure(int value)
    {
        try
        {
            Camera camera = cameraEngine.getCamera();
            Camera.Parameters params = camera.getParameters();
            int max = params.getMaxExposureCompensation();
            int min = params.getMinExposureCompensation();
            if (max == 0 && min == 0)
            {
                // 不支持曝光
                return;
            }
            if (value == 0)
            {
                params.setExposureCompensation(0);
            } else
            {
                params.setExposureCompensation(max / 10);
            }
            camera.setParameters(params);
        } catch (Exception e)
        {

        }

    }

    /**
     * Scales the icon of the current red-dot type only. The pulse listener calls it with values
     * from 0.8 to 1.2, and a cancel calls it with 1.
     */
    private void scaleRedDot(float value)
    {
        if (redDotType == RED_DOT_STICKER)
        {
            cameraBinding.stickerRedDotIcon.setScaleX(value);
            cameraBinding.stickerRedDotIcon.setScaleY(value);
        } else if (redDotType == RED_DOT_MUSIC)
        {
            cameraBinding.musicRedDotIcon.setScaleX(value);
            cameraBinding.musicRedDotIcon.setScaleY(value);
        } else if (redDotType == RED_DOT_FILTER)
        {
            cameraBinding.filterRedDotIcon.setScaleX(value);
            cameraBinding.filterRedDotIcon.setScaleY(value);
        }
    }

    /**
     * setupWithViewPager rebuilds the tabs from page titles, so the custom icon views have to be
     * attached again after each setup. Tabs that already have one are left alone. It needs
     * stickerPagerAdapter to exist and to have at least as many pages as there are tabs.
     */
    private void bindStickerTabs()
    {
        if (stickerBinding == null || stickerBinding.categoryTabs == null)
        {
            return;
        }

        for (int i = 0; i < stickerBinding.categoryTabs.getTabCount(); i++)
        {
            TabLayout.Tab tab = stickerBinding.categoryTabs.getTabAt(i);
            if (tab != null && tab.getCustomView() == null)
            {
                View view = createStickerTab(stickerPagerAdapter.getSticker(i), i);
                tab.setCustomView(view);
            }
        }
    }

    /**
     * Gives the new filter list to the controller and FilterStore. It then applies the filter
     * stored under "selected_filter_id" again, if that filter is still in the list, and sets it as
     * pending in the list.
     */
    private void applyFilterList(EditState state)
    {
        filterManager.setFilters(state.getFilters());
        FilterStore.getInstance().registerMaterials(state.getFilters());
        String filterId = Configuration2.getInstance().getString("selected_filter_id");
        MediaItem filter = filterManager.findFilterById(filterId);
        if (filter != null)
        {
            applyFilter(filter);
            filterManager.setPendingFilterId(filter.checksum);
        }

        // Sticker categories are replaced only when the count changes. A new list of the same size
        // leaves the current pages in place. After a replace, the tabs are set up again and their
        // custom views are rebuilt.
        if (this.stickerCategories.size() != state.getStickers().size())
        {
            this.stickerCategories.clear();
            this.stickerCategories.addAll(state.getStickers());
            FilterStore.getInstance().registerFromGroups(state.getStickers());
            if (stickerPagerAdapter != null)
            {
                stickerPagerAdapter.notifyDataSetChanged();
            }
            if (stickerBinding != null)
            {
                stickerBinding.categoryTabs.setupWithViewPager(stickerBinding.stickerPager, false);
                bindStickerTabs();
            }
        }
    }

    /**
     * Shows the filter unlock dialog only when SKU group 2 has at least one item. The try block
     * catches a null map, a missing key and an empty list alike, and in each of those cases the
     * dialog is not shown.
     */
    private void showFilterUnlock(MediaItem mediaItem)
    {
        SkuItem defaultSkuItem;
        try
        {
            defaultSkuItem = skuMap.get(2).get(0);
        } catch (Exception e)
        {
            e.printStackTrace();
            defaultSkuItem = null;
        }
        if (defaultSkuItem == null)
        {
            return;
        }

        LockDialogs.INSTANCE.showFilterLock(getActivity(), mediaItem, new LockDialogs.ResultCallback<Boolean>()
        {
            @Override
            public void onResult(Boolean result)
            {
                // The callback checks again because onPurchasesLoaded can replace skuMap while the
                // dialog is open.
                if (result && skuMap != null && skuMap.get(2) != null && !skuMap.get(2).isEmpty())
                {
                    cameraController.startPaymentFlow(skuMap.get(2).get(0));
                }
            }
        }, defaultSkuItem);
    }

    @Override
    public void showTip(String description)
    {
        cameraBinding.filterTipText.setText(description);
    }

    /**
     * Reacts only to the auto-beauty switch. applyAutoBeauty then applies either the preset levels
     * or all zeros, and saves them.
     */
    @Override
    public void onChanged(Configuration2.ConfigKey<?> key)
    {
        if (key.matches("is_automatic_beauty"))
        {
            applyAutoBeauty(null);
        }
    }

    @Override
    public void onPurchasesLoaded(Map<Integer, List<SkuItem>> skuMap)
    {
        this.skuMap = skuMap;
    }

    /**
     * Shows the current red dot, unless a panel is open and the buttons are hidden, and pulses it
     * from 0.8 to 1.2 scale. Each half takes 400 ms and it repeats until clearRedDot cancels it.
     * onPause and onResume pause and resume it.
     */
    private void startRedDotPulse()
    {
        if (redDotType == RED_DOT_NONE)
        {
            return;
        }
        boolean inPanel = isBottomPanelShown();
        if (!inPanel)
        {
            if (redDotType == RED_DOT_STICKER)
            {
                cameraBinding.stickerRedDot.setVisibility(View.VISIBLE);
            } else if (redDotType == RED_DOT_MUSIC)
            {
                cameraBinding.musicRedDotIcon.setVisibility(View.VISIBLE);
            } else if (redDotType == RED_DOT_FILTER)
            {
                cameraBinding.filterRedDot.setVisibility(View.VISIBLE);
            }
        }
        pulseAnimator = ValueAnimator.ofFloat(0.8f, 1.2f);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float alpha = (float) animation.getAnimatedValue();
                scaleRedDot(alpha);
            }
        });
        pulseAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationCancel(Animator animation)
            {
                scaleRedDot(1.0f);
            }
        });
        pulseAnimator.setDuration(400);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.start();
    }

    /**
     * Resets the progress to 0, so the one-second pause check in toggleRecording counts from this
     * clip. The file path is the cache directory plus the start time in milliseconds, so each clip
     * gets its own file.
     */
    private void startRecording()
    {
        recordProgress = 0;
        String savePath = videoCacheDir + System.currentTimeMillis();
        cameraEngine.startRecording(musicPath, savePath, recordListener);
        setControlsDimmed(true, true);
        cameraBinding.shutterView.setIdle(false);
        // 有音乐时旋转音乐按钮
        if (!TextUtils.isEmpty(musicPath))
        {
            // The spin is only started when no earlier one is still running, so a resume after a
            // pause reuses it rather than stacking another animator on the button.
            if (focusAnimator == null || !focusAnimator.isRunning())
            {
                focusAnimator = AnimationHelper.rotate(cameraBinding.musicButton, 2000);
                focusAnimator.start();
            }
        }
    }

    /**
     * 1 forces full window brightness for front-camera fill light. The negative value used when
     * turning it off gives control back to the system brightness setting.
     */
    private void setScreenBrightness(float brightness)
    {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * Fills the more menu with item types 1..6, which MoreMenuBinder matches on. The ratio icons
     * are in camera_index order (0..3). Side margins are (screen width - 40 dp) / 12; for example,
     * 1080 px at 3x density gives (1080 - 120) / 12 = 80 px.
     */
    private void setupMoreMenu()
    {
        if (moreBinding != null)
        {
            List<SwitchItemViewModel> items = new ArrayList<>();
            items.add(new SwitchItemViewModel(1, R.drawable.ic_light_close, getString(R.string.camera_more_brighten)));
            items.add(new SwitchItemViewModel(2, R.drawable.ic_touch_off, getString(R.string.camera_more_touch)));
            items.add(new SwitchItemViewModel(3, R.drawable.ic_timer_off, getString(R.string.camera_more_delay)));
            items.add(new SwitchItemViewModel(4, R.drawable.ic_blur_off, getString(R.string.camera_more_blurry)));
            items.add(new SwitchItemViewModel(5, R.drawable.ic_vignette_off, getString(R.string.camera_more_dark)));
            items.add(new SwitchItemViewModel(6, R.drawable.ic_setting, getString(R.string.camera_more_setting)));
            MultiTypeAdapter adapter = new MultiTypeAdapter(items);
            adapter.register(SwitchItemViewModel.class, new MoreMenuBinder());
            moreBinding.moreList.setAdapter(adapter);

            int padding = (CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels - DensityUtil.dipToPx(CameraApp.getInstance(), 40)) / 12;
            moreBinding.ratioSwitch.populateIcons(
                    new int[]{
                            R.drawable.ic_169,
                            R.drawable.ic_34,
                            R.drawable.ic_11,
                            R.drawable.ic_round
                    },
                    Configuration2.getInstance().getInt("camera_index")
            );
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) moreBinding.ratioSwitch.getLayoutParams();
            lp.leftMargin = padding;
            lp.rightMargin = padding;
            moreBinding.ratioSwitch.setLayoutParams(lp);
            moreBinding.ratioSwitch.setSwitchChangeListener(this);

        }
    }

    /**
     * A null filter clears the LUT and leaves the lock flags as they were. Otherwise it sets the
     * LUT path and a strength of percent × 0.01 (for example, 80 becomes 0.8). It then updates the
     * ad and VIP flags, and shows a download placeholder on the shutter while the filter is
     * locked.
     */
    private void applyFilter(MediaItem filter)
    {
        if (filter == null)
        {
            cameraEngine.setLutPath(null);
            return;
        }
        String path = UIHelper.getFilterApplyPath(filter.description);
        cameraEngine.setLutPath(path);
        cameraEngine.setStrength(FilterStore.getInstance().getStrength(filter.checksum) * 0.01f);

        boolean showAd = UIHelper.needSeeAd(filter);
        boolean showVip = UIHelper.needBecomeVip(filter);
        cameraBinding.setNeedSeeAd(showAd);
        cameraBinding.setNeedVip(showVip);
        cameraBinding.shutterView.setPlaceholderDrawable((showAd || showVip) ? R.drawable.ic_download : 0);
        filterManager.setAppliedFilterId(filter.checksum);
        filterManager.scrollToSelected();
    }

    /**
     * Sets recordState to idle before stopping, so any MESSAGE_RECORDING still queued is ignored
     * by the handler's idle check. The processing overlay stays up until MESSAGE_VIDEO_SAVED hides
     * it.
     */
    private void finishRecording()
    {
        setRecordState(RECORD_IDLE);
        cameraBinding.videoProcessingView.setVisibility(View.VISIBLE);
        cameraEngine.stopRecording();
        MusicPlayer.getInstance().stop();
        AnalyticsEvents.reportRawEvent("event_video_over");
        setControlsDimmed(false, true);
        cameraBinding.shutterView.setIdle(true);
    }

    /**
     * Turns the accelerometer x and y into a tilt angle in degrees. For example, (0, 9.8) gives 0,
     * (9.8, 0) gives 90 and (-9.8, 0) gives 270. The clamp keeps rounding from pushing acos
     * outside [-1, 1]. If both x and y are 0, the result is NaN, and handleMessage drops it
     * because every range test fails.
     */
    private float computeTiltAngle(float[] values)
    {
        if (getActivity() == null)
        {
            return 0f;
        }
        float x = values[0];
        float y = values[1];

        double l = Math.sqrt(x * x + y * y);
        double cos = y / l;
        if (cos > 1.0)
        {
            cos = 1.0;
        } else if (cos < -1.0)
        {
            cos = -1.0;
        }
        double angle = Math.acos(cos);

        if (x < 0)
        {
            angle = 2 * Math.PI - angle;
        }
        // Each step of display rotation takes 90° off and nothing wraps the result, so values can
        // go below zero. The handler's first range test (<= 30) puts every negative angle in the 0
        // bucket.
        double rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        angle = angle - rotation * Math.PI / 2;

        float degree = (float) (angle * 180 / Math.PI);
        return degree;
    }

    /**
     * Moves the zoom one step per call, up when scale > 1 and down when scale < 1, and stays
     * within 0..getMaxZoom. A camera without zoom support, or any failure, leaves the zoom as it
     * was.
     */
    private void zoomCamera(float scale)
    {
        try
        {
            Camera camera = cameraEngine.getCamera();
            Camera.Parameters params = camera.getParameters();
            if (!params.isZoomSupported())
            {
                return;
            }
            int max = params.getMaxZoom();
            int cur = params.getZoom();
            int target = cur;
            if (scale > 1 && cur < max)
            {
                target = target + 1;
            } else if (scale < 1 && cur > 0)
            {
                target = target - 1;
            }
            params.setZoom(target);
            camera.setParameters(params);
        } catch (Exception e)
        {

        }

    }

    private void toggleMode()
    {
        if (mode == CaptureMode.PHOTOGRAPH)
        {
            switchMode(CaptureMode.VIDEO);
        } else if (mode == CaptureMode.VIDEO)
        {
            switchMode(CaptureMode.PHOTOGRAPH);
        }
    }

    /**
     * Hides the current dot and saves its flag as false, so getRedDotType stops returning it on
     * later launches. It then stops the pulse and sets the type back to RED_DOT_NONE.
     */
    private void clearRedDot()
    {
        if (redDotType == RED_DOT_STICKER)
        {
            cameraBinding.stickerRedDot.setVisibility(View.GONE);
            Configuration2.getInstance().putBoolean("need_show_sticker_red_dot", false);
        } else if (redDotType == RED_DOT_MUSIC)
        {
            cameraBinding.musicRedDotIcon.setVisibility(View.GONE);
            Configuration2.getInstance().putBoolean("need_show_music_red_dot", false);
        } else if (redDotType == RED_DOT_FILTER)
        {
            cameraBinding.filterRedDot.setVisibility(View.GONE);
            Configuration2.getInstance().putBoolean("need_show_filter_red_dot", false);
        }
        if (pulseAnimator != null)
        {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        redDotType = RED_DOT_NONE;
    }

    /**
     * Does nothing when the mode does not change. Video mode swaps the gallery icon for a back
     * icon (only for a normal capture request) and hides the more button. Photo mode restores both
     * and clears the chosen music, so music never carries over into photos.
     */
    private void switchMode(CaptureMode targetMode)
    {
        if (mode == targetMode)
        {
            return;
        }
        mode = targetMode;
        if (targetMode == CaptureMode.VIDEO)
        {
            cameraBinding.setVideoMode(true);
            if (redDotType == RED_DOT_FILTER)
            {
                cameraBinding.filterRedDot.setVisibility(View.GONE);
            }
            if (captureRequest == CAPTURE_NORMAL)
            {
                cameraBinding.galleryButton.setSwitchResource(usesDarkIcons() ? R.drawable.ic_back_black : R.drawable.ic_back_white);
            }
            cameraBinding.moreButton.setSwitchResource(-1);
            cameraBinding.moreButton.setVisibility(View.INVISIBLE);
        } else if (targetMode == CaptureMode.PHOTOGRAPH)
        {
            cameraBinding.setVideoMode(false);
            if (redDotType == RED_DOT_FILTER)
            {
                cameraBinding.filterRedDot.setVisibility(View.VISIBLE);
            }
            if (captureRequest == CAPTURE_NORMAL)
            {
                cameraBinding.galleryButton.setSwitchResource(usesDarkIcons() ? R.drawable.ic_album_black : R.drawable.ic_album);
            }
            cameraBinding.moreButton.setVisibility(View.VISIBLE);
            cameraBinding.moreButton.setSwitchResource(usesDarkIcons() ? R.drawable.ic_more_black : R.drawable.ic_more);
            cameraBinding.filterButton.setAlpha(1f);
            cameraBinding.setMusicName("");
            musicPath = "";
        }
        cameraBinding.shutterView.setMode(targetMode);
        // Leaving video mode also stops playback and ends the music-button spin, which only run
        // for recording.
        if (targetMode == CaptureMode.PHOTOGRAPH)
        {
            MusicPlayer.getInstance().stop();
            if (focusAnimator != null)
            {
                focusAnimator.end();
            }
        }
    }

    /**
     * Throws away the clip in progress in the engine and returns the UI to idle. It is used when
     * leaving video mode without saving.
     */
    private void resetRecordUi()
    {
        cameraEngine.cancelRecording();
        setRecordState(RECORD_IDLE);
    }

    /**
     * Treats clearing as choosing an empty config, so music, filter, beauty and hint all go back
     * to their defaults.
     */
    @Override
    public void onStickerCleared()
    {
        onStickerSelected(null);
    }

    /**
     * Applies a chosen sticker and everything that comes with it. Its own music plays only when
     * the user has not picked music. Its filter is used unless that filter is missing or locked,
     * in which case "Original" is used. Its beauty values replace the sliders. Its hint flashes
     * now if a face is visible, or later when one appears.
     */
    @Override
    public void onStickerSelected(FilterConfig config)
    {
        if (config == null)
        {
            config = new FilterConfig();
        }
        if (TextUtils.isEmpty(musicPath) && !TextUtils.isEmpty(config.thumbnail))
        {
            // 贴纸自带背景音乐
            MusicPlayer.getInstance().play(Uri.parse(config.thumbnail), true);
        } else if (TextUtils.isEmpty(musicPath))
        {
            MusicPlayer.getInstance().stop();
        }
        // In photo mode the history keeps only the last sticker. In video mode it grows so that
        // the saved clip lists every sticker used during recording.
        if (mode == CaptureMode.PHOTOGRAPH)
        {
            historyIds.clear();
        }
        if (config.name != null)
        {
            historyIds.add(config.name);
        }
        currentStickerId = config.name;
        cameraEngine.setSticker(config);
        MediaItem filter = filterManager.findFilterById(config.filterName);
        if (filter == null || UIHelper.needSeeAd(filter) || UIHelper.needBecomeVip(filter))
        {
            filter = filterManager.findFilterById("Original");
        }
        applyFilter(filter);
        beautyParams = config.beauty;
        // Each beauty value outside 0..100 is replaced by the stored level. For example, a sticker
        // with rosy -1 uses the saved rosy level while its other in-range values stay as they are.
        if (beautyParams != null)
        {
            if (beautyParams.rosy < 0 || beautyParams.rosy > 100)
            {
                beautyParams.rosy = Configuration2.getInstance().getInt("beauty_rosy");
            }
            if (beautyParams.cheek < 0 || beautyParams.cheek > 100)
            {
                beautyParams.cheek = Configuration2.getInstance().getInt("beauty_cheek");
            }
            if (beautyParams.chin < 0 || beautyParams.chin > 100)
            {
                beautyParams.chin = Configuration2.getInstance().getInt("beauty_chin");
            }
            if (beautyParams.dermabrasion < 0 || beautyParams.dermabrasion > 100)
            {
                beautyParams.dermabrasion = Configuration2.getInstance().getInt("beauty_derma");
            }
            if (beautyParams.eye < 0 || beautyParams.eye > 100)
            {
                beautyParams.eye = Configuration2.getInstance().getInt("beauty_eye");
            }
            if (beautyParams.white < 0 || beautyParams.white > 100)
            {
                beautyParams.white = Configuration2.getInstance().getInt("beauty_white");
            }
            applyBeautyLevels(beautyParams.rosy, beautyParams.cheek, beautyParams.chin, beautyParams.dermabrasion, beautyParams.eye, beautyParams.white);
            setBeautySliders(beautyParams.rosy, beautyParams.cheek, beautyParams.chin, beautyParams.dermabrasion, beautyParams.eye, beautyParams.white);
        } else
        {
            restoreBeautyDefaults();
        }
        // Checks the face hint one second later, which gives the engine time to report faces for
        // the new sticker.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MESSAGE_UPDATE_FACE_HINT), 1000);
        LocalBroadcastManager.getInstance(CameraApp.getInstance()).sendBroadcast(new Intent("action_selected_sticker_changed"));

        if (hintAnimator != null && hintAnimator.isRunning())
        {
            hintAnimator.end();
            hintAnimator = null;
        }
        pendingHint = false;
        if (!TextUtils.isEmpty(config.cover))
        {
            cameraBinding.stickerHintText.setText(config.cover);
            if (cameraEngine.getFaceCount() > 0)
            {
                playHintFlash();
            } else
            {
                pendingHint = true;
            }
        }
    }

    @Override
    public void onLongTouch(View anchor, int touchX, int touchY)
    {

    }

    /**
     * Binds each more-menu item's icon from the current state every time the list is rebound, and
     * gives it a click handler that flips that state. Types 1..6 match the items built in
     * setupMoreMenu.
     */
    private class MoreMenuBinder extends BindingItemBinder<SwitchItemViewModel, SwitchIconBinding>
    {
        @Override
        protected int getBindingVariableId()
        {
            return 35;
        }

        @Override
        protected int getLayoutId()
        {
            return R.layout.more_item;
        }

        @Override
        protected void bind(final BindingViewHolder<SwitchIconBinding> holder, final SwitchItemViewModel item)
        {
            super.bind(holder, item);
            int delayIndex = Configuration2.getInstance().getInt("delay_tak_picture");
            holder.getBinding().icon.setIconEnabled(true);
            if (item.getType() == 1)
            {
                AppCompatImageView light = holder.getBinding().icon;
                // With the front camera, binding also applies exposure to match flashOn. So
                // reopening the menu puts the brightened or neutral exposure back on the camera.
                if (settings.isFrontFacing())
                {
                    if (!flashOn)
                    {
                        light.setImageResource(R.drawable.ic_light_close);
                        setExposure(0);
                    } else
                    {
                        light.setImageResource(R.drawable.ic_light);
                        setExposure(1);
                    }

                } else
                {
                    // flashIndex parity chooses the icon shown. toggleFlash advances it and then
                    // applies the mode for the new parity.
                    switch (flashIndex % 2)
                    {
                        case 0:
                            light.setImageResource(R.drawable.ic_flicker_close);
                            break;
                        case 1:
                            light.setImageResource(R.drawable.ic_flicker_open);
                            break;
                    }
                }

            } else if (item.getType() == 2)
            {
                AppCompatImageView touch = holder.getBinding().icon;
                if (!touchCaptureEnabled)
                {
                    touch.setImageResource(R.drawable.ic_touch_off);
                } else
                {
                    touch.setImageResource(R.drawable.ic_touch);
                }
            } else if (item.getType() == 3)
            {
                holder.getBinding().icon.setImageResource(getTimerIcon(delayIndex));
            } else if (item.getType() == 5)
            {
                AppCompatImageView vignette = holder.getBinding().icon;
                if (!vignetteEnabled)
                {
                    vignette.setImageResource(R.drawable.ic_vignette_off);
                } else
                {
                    vignette.setImageResource(R.drawable.ic_vignette_on);
                }
            } else if (item.getType() == 4)
            {
                AppCompatImageView blur = holder.getBinding().icon;
                if (!blurEnabled)
                {
                    blur.setImageResource(R.drawable.ic_blur_off);
                } else
                {
                    blur.setImageResource(R.drawable.ic_blur_radial);
                }
            }

            holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    switch (item.getType())
                    {
                        case 1:
                            // front camera lights the screen, back camera toggles the torch
                            if (settings.isFrontFacing())
                            {
                                if (!flashOn)
                                {
                                    AnalyticsEvents.reportMoreChange("light", 1);
                                    setScreenBrightness(1);
                                    holder.getBinding().icon.setImageResource(R.drawable.ic_light);
                                    setExposure(1);
                                } else
                                {
                                    AnalyticsEvents.reportMoreChange("light", 0);
                                    holder.getBinding().icon.setImageResource(R.drawable.ic_light_close);
                                    setScreenBrightness(-1);
                                    setExposure(0);
                                }
                                flashOn = !flashOn;
                            } else
                            {
                                toggleFlash(holder.getBinding().icon);
                            }
                            break;
                        case 2:
                            // Type 2 turns tap-to-capture on the preview on or off. onTouch reads
                            // touchCaptureEnabled to decide between capturing and focusing.
                            if (!touchCaptureEnabled)
                            {
                                holder.getBinding().icon.setImageResource(R.drawable.ic_touch);
                                AnalyticsEvents.reportMoreChange("touch", 1);

                                moreBinding.tipText.setText(R.string.touch_screen_shooting);
                            } else
                            {
                                holder.getBinding().icon.setImageResource(R.drawable.ic_touch_off);
                                AnalyticsEvents.reportMoreChange("touch", 0);
                            }
                            touchCaptureEnabled = !touchCaptureEnabled;
                            break;
                        case 3:
                            // Type 3 cycles the timer index 0 → 1 → 2 → 0. The analytics event
                            // reports the index before the change. The countdown text is set to 3
                            // or 5 ahead of time so the first frame of the countdown shows the
                            // right number.
                            int delayIndex = Configuration2.getInstance().getInt("delay_tak_picture");
                            if (delayIndex == 0)
                            {
                                Configuration2.getInstance().putInt("delay_tak_picture", 1);
                                cameraBinding.countdownText.setText("   3   ");
                            } else if (delayIndex == 1)
                            {
                                Configuration2.getInstance().putInt("delay_tak_picture", 2);
                                cameraBinding.countdownText.setText("   5   ");
                            } else if (delayIndex == 2)
                            {
                                Configuration2.getInstance().putInt("delay_tak_picture", 0);
                            }
                            holder.getBinding().icon.setImageResource(getTimerIcon(Configuration2.getInstance().getInt("delay_tak_picture")));
                            AnalyticsEvents.reportMoreChange("delay", delayIndex);
                            break;
                        case 4:
                            // Type 4 flips the engine's blur effect, and type 5 flips its
                            // vignette. Both flags live only in the fragment and start off for
                            // each new fragment.
                            blurEnabled = !blurEnabled;
                            AnalyticsEvents.reportMoreChange("blurry", blurEnabled ? 1 : 0);
                            cameraEngine.setBlurEnabled(blurEnabled);
                            if (!blurEnabled)
                            {
                                holder.getBinding().icon.setImageResource(R.drawable.ic_blur_off);
                            } else
                            {
                                holder.getBinding().icon.setImageResource(R.drawable.ic_blur_radial);
                                moreBinding.tipText.setText(R.string.camera_more_blurry);
                            }
                            break;
                        case 5:
                            vignetteEnabled = !vignetteEnabled;
                            AnalyticsEvents.reportMoreChange("dark", vignetteEnabled ? 1 : 0);
                            cameraEngine.setDarkCornerEnabled(vignetteEnabled);
                            if (!vignetteEnabled)
                            {
                                holder.getBinding().icon.setImageResource(R.drawable.ic_vignette_off);
                            } else
                            {
                                holder.getBinding().icon.setImageResource(R.drawable.ic_vignette_on);
                            }
                            break;
                        case 6:
                            startActivity(new Intent(getActivity(), SettingsActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    /**
     * FLASH_MODE_TORCH keeps the light on all the time, so the preview is lit too, and not only at
     * the moment of capture.
     */
    private void toggleFlash(AppCompatImageView imageView)
    {
        // flashIndex advances first and its parity picks the mode for this tap, so taps alternate.
        flashIndex++;
        switch (flashIndex % 2)
        {
            case 0:
                AnalyticsEvents.reportMoreChange("flash", 0);
                cameraEngine.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                imageView.setImageResource(R.drawable.ic_flicker_close);
                break;
            case 1:
                AnalyticsEvents.reportMoreChange("flash", 1);
                cameraEngine.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                imageView.setImageResource(R.drawable.ic_flicker_open);
                break;

        }
    }

    /**
     * Fades the gallery, beauty, switch-camera and sticker buttons (and the sticker dot) to 0.3,
     * or back to 1, over 300 ms. The non-animated path hides the sticker button completely when
     * dimming, and shows it again when not.
     */
    private void setControlsDimmed(boolean dim, boolean animate)
    {
        if (animate)
        {
            AnimatorSet animatorSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();

            animators.add(AnimationHelper.fadeTo(cameraBinding.galleryButton, dim ? 0.3f : 1f));
            animators.add(AnimationHelper.fadeTo(cameraBinding.beautyButton, dim ? 0.3f : 1f));
            animators.add(AnimationHelper.fadeTo(cameraBinding.switchCameraButton, dim ? 0.3f : 1f));
            animators.add(AnimationHelper.fadeTo(cameraBinding.stickerButton, dim ? 0.3f : 1f));

            if (redDotType == RED_DOT_STICKER)
            {
                animators.add(AnimationHelper.fadeTo(cameraBinding.stickerRedDot, dim ? 0.3f : 1f));
            }

            animatorSet.playTogether(animators);
            animatorSet.setDuration(300);
            animatorSet.start();
        } else
        {
            cameraBinding.galleryButton.setAlpha(dim ? 0.3f : 1f);

            cameraBinding.beautyButton.setAlpha(dim ? 0.3f : 1f);
            cameraBinding.switchCameraButton.setAlpha(dim ? 0.3f : 1f);
            cameraBinding.stickerButton.setAlpha(1f);
            cameraBinding.stickerButton.setVisibility(dim ? View.GONE : View.VISIBLE);
            if (redDotType == RED_DOT_STICKER)
            {
                cameraBinding.stickerRedDot.setAlpha(1f);
            }
        }
    }

    /**
     * Saves the ratio index and turns index 0..3 into ratio mode 1..4 (unknown values become 1).
     * Analytics fire only on a real change. Before onActivityCreated has built cameraEngine, the
     * mode goes to the stored settings instead of the engine.
     */
    @Override
    public void onSwitchChanged(int index)
    {
        int oldIndex = Configuration2.getInstance().getInt("camera_index");
        if (oldIndex != index)
        {
            Configuration2.getInstance().putInt("camera_index", index);
        }
        int ratioMode;
        switch (index)
        {
            case 0:
                if (oldIndex != index)
                {
                    AnalyticsEvents.reportMoreChange("ratio_169", 1);
                }
                ratioMode = 1;
                break;
            case 1:
                if (oldIndex != index)
                {
                    AnalyticsEvents.reportMoreChange("ratio_43", 1);
                }
                ratioMode = 2;
                break;
            case 2:
                if (oldIndex != index)
                {
                    AnalyticsEvents.reportMoreChange("ratio_11", 1);
                }
                ratioMode = 3;
                break;
            case 3:
                if (oldIndex != index)
                {
                    AnalyticsEvents.reportMoreChange("ratio_circle", 1);
                }
                ratioMode = 4;
                break;
            default:
                ratioMode = 1;
                break;
        }
        if (cameraEngine != null)
        {
            cameraEngine.setRatioMode(ratioMode);
        } else
        {
            settings.setRatioMode(ratioMode);
        }
        // Icon colour, overlay tint, shutter ring and cover layout all follow the new index, so
        // the controls stay readable over the new preview shape.
        cameraBinding.setDarkIcons(index > 1);
        cameraBinding.setOverlayPreview(shouldShowRatioTint());
        cameraBinding.shutterView.setRingColor(index > 0 ? Color.parseColor("#CC000000") : Color.WHITE, true);
        updatePreviewLayout();
    }

    /**
     * In photo mode with no panel open, a right swipe over the preview moves to the filter on the
     * LEFT side and a left swipe to the RIGHT side. A missing filter file is queued for download.
     * A locked filter opens the unlock dialog and is not applied.
     */
    @Override
    public void onSwipe(View view, TouchControlConstraintLayout.SwipeDirection direction)
    {
        if (isBottomPanelShown())
        {
            return;
        }
        Edge edge = null;
        MediaItem filter = null;
        if (view == cameraBinding.cameraPreview && mode == CaptureMode.PHOTOGRAPH)
        {
            if (direction == TouchControlConstraintLayout.SwipeDirection.RIGHT)
            {
                edge = Edge.LEFT;
                filter = filterManager.getAdjacentFilter(edge);
                AnalyticsEvents.reportSelFilter(filter, "home_slip_filter");
            } else if (direction == TouchControlConstraintLayout.SwipeDirection.LEFT)
            {
                edge = Edge.RIGHT;
                filter = filterManager.getAdjacentFilter(edge);
                AnalyticsEvents.reportSelFilter(filter, "home_slip_filter");
            }
            if (filter != null)
            {
                if (!UIHelper.hasDownloaded(filter.description))
                {
                    if (!DownloadManager2.getInstance().isDownloading(filter.description))
                    {
                        DownloadManager2.getInstance().startDownload(filter.description);
                    }
                }
                if (UIHelper.needShowFilterLock(filter))
                {
                    showFilterUnlock(filter);
                    return;
                }

                cameraBinding.filterNameView.setFilter(filter.name, edge);
                Configuration2.getInstance().putString("selected_filter_id", filter.checksum);
                applyFilter(filter);
            }
        }
    }

    /**
     * While a panel is open, touches anywhere except the panel, shutter, shutter area and bottom
     * bar are taken over, so that onTouch can close the panel. Otherwise only the preview and the
     * filter-name overlay take touches.
     */
    @Override
    public boolean shouldInterceptTouch(View view, int touchX, int touchY)
    {
        if (isBottomPanelShown() && (view != cameraBinding.panelContainer
                && view != cameraBinding.shutterView
                && view != cameraBinding.shutterArea
                && view != cameraBinding.bottomBar))
        {
            return true;
        }
        return view == cameraBinding.cameraPreview || view == cameraBinding.filterNameView;
    }

    /**
     * Closes an open panel on an outside touch and stops there. In photo mode a preview touch
     * either captures (when tap-to-capture is on) or focuses. A locked filter redirects to the ad
     * or VIP flow, and missing storage permission triggers a request, which leaves the user to tap
     * again.
     */
    @Override
    public void onTouch(View view, int touchX, int touchY)
    {
        if (view != cameraBinding.panelContainer && isBottomPanelShown())
        {
            if (view != cameraBinding.shutterView
                    && view != cameraBinding.shutterArea
                    && view != cameraBinding.bottomBar)
            {
                toggleBottomPanel();
                return;
            }
        }
        if (mode == CaptureMode.PHOTOGRAPH)
        {
            if (view != null && view != cameraBinding.cameraPreview && view != cameraBinding.filterNameView)
            {
                return;
            }
            if (touchCaptureEnabled)
            {
                if (filterManager.needSeeAd())
                {
                    filterManager.showAdForFilter("from_mid_camera_btn");
                    return;
                } else if (filterManager.needBecomeVip())
                {
                    openVipFromFilter();
                    return;
                }
                if (!EasyPermissions.hasPermissions(getContext(), StoragePermissions.permissions))
                {
                    EasyPermissions.requestPermissions(CameraFragment.this, null, 1, StoragePermissions.permissions);
                } else
                {
                    captureWithDelay();
                }
                return;
            }
            // Drops touches outside the visible preview. Mode 2 (4:3) ends at width × 4 / 3 (1440
            // px for a 1080 px screen). Modes 3 and 4 span width / 6 to width + width / 6
            // (180..1260 px). Mode 1 accepts every y.
            int orient = settings.getRatioMode();
            int width = DensityUtil.getScreenWidth();
            // ignore touches outside the visible preview area
            if (orient == 2)
            {
                if (touchY > width * 4 / 3)
                {
                    return;
                }
            } else if (orient == 3 || orient == 4)
            {
                int padding = width / 6;
                if (touchY < padding || touchY > width + padding)
                {
                    return;
                }
            }
            // focus camera
            Camera camera = cameraEngine.getCamera();
            if (camera != null)
            {
                try
                {
                    focusAt(touchX, touchY);
                    // Removing the pending reset first means an earlier tap's timer cannot clear
                    // this new focus area early. MESSAGE_FOCUS_DONE clears the focus and metering
                    // areas three seconds after the last tap.
                    uiHandler.removeMessages(MESSAGE_FOCUS_DONE);
                    FocusHelper.focusAt(camera, touchX, touchY, new Camera.AutoFocusCallback()
                    {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera)
                        {
                        }
                    });
                    uiHandler.sendEmptyMessageDelayed(MESSAGE_FOCUS_DONE, 3000);
                } catch (Throwable t)
                {
                    t.printStackTrace();
                }

            }

        }
    }

    /**
     * Results other than RESULT_OK are ignored. REQUEST_PREVIEW only arrives when capture was
     * requested by another app, so its data is passed on as this activity's result and the camera
     * closes.
     */
    @Override
    public void onHostActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case REQUEST_MUSIC_PICK:
                musicPath = data.getStringExtra("EXTRA_MUSIC_LOCAL_PATH");
                String albumPath = data.getStringExtra("EXTRA_MUSIC_ALBUM_PATH");
                onMusicPicked(albumPath);
                break;
            case REQUEST_FILTER_STORE:
                MediaItem filter = data.getParcelableExtra("EXTRA_FILTER_MATERIAL");
                if (filter != null)
                {
                    filterManager.selectFilter(filter);
                }
                break;
            case REQUEST_PREVIEW:
                final Activity activity = getActivity();
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }

    /**
     * Tints the icon of the tab that lost selection, the same way createStickerTab tints inactive
     * tabs.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
        if (tab.getCustomView() != null)
        {
            ImageView icon = tab.getCustomView().findViewById(R.id.category_icon);
            icon.setColorFilter(ImageHelper.getStickerCategoryFilter());
        }
    }

    /**
     * Records the category as clicked in FilterStore, clears that tab's red dot through the
     * binding stored in its tag, and removes the tint to mark it active.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        if (tab.getCustomView() != null)
        {
            Album sticker = stickerPagerAdapter.getSticker(tab.getPosition());
            FilterStore.getInstance().markClicked(sticker.label);
            ItemAvatarBinding binding = (ItemAvatarBinding) tab.getCustomView().getTag();
            binding.setShowRedDot(false);
            ImageView icon = tab.getCustomView().findViewById(R.id.category_icon);
            icon.setColorFilter(null);
        }
    }

    /**
     * Creates the controllers and the engine once the view exists. filterManager's callbacks send
     * strength, name, lock and apply events back into this fragment. onSwitchChanged runs before
     * cameraEngine exists, so it stores the ratio in settings, and the switch below writes the
     * same mode again before the engine is built.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        filterManager = new FilterController(getContext(), new FilterController.FilterListener()
        {
            @Override
            public void onMessage(String tip)
            {
                showTip(tip);
            }

            @Override
            public void onStrengthChanged(float intensity)
            {
                cameraEngine.setStrength(intensity);
            }

            @Override
            public void onFilterChanged(String name, Edge edge)
            {
                cameraBinding.filterNameView.setFilter(name, edge);
            }

            @Override
            public void onCloseClicked()
            {
                openFilterStore();
            }

            @Override
            public void onFilterLocked(MediaItem filter)
            {
                showFilterUnlock(filter);
            }

            @Override
            public void onFilterApplied(MediaItem filter)
            {
                AnalyticsEvents.reportSelFilter(filter, "home_click_filter");
                Configuration2.getInstance().putString("selected_filter_id", filter.checksum);
                applyFilter(filter);
            }

            @Override
            public void onAdUnlocked()
            {
                cameraBinding.setNeedSeeAd(false);
                cameraBinding.shutterView.setPlaceholderDrawable(0);
            }
        });
        stickerCategories = new ArrayList<>();
        historyIds = new ArrayList<>();
        // A main-looper handler with this fragment as its callback, so every message code ends up
        // in handleMessage on the UI thread.
        uiHandler = new Handler(getActivity().getMainLooper(), this);
        Configuration2.getInstance().registerCallback(this);
        int index = Configuration2.getInstance().getInt("camera_index");
        onSwitchChanged(index);
        int ratio;
        switch (index)
        {
            case 0:
                ratio = 1;
                break;
            case 1:
                ratio = 2;
                break;
            case 2:
                ratio = 3;
                break;
            case 3:
                ratio = 4;
                break;
            default:
                ratio = 1;
                break;
        }
        settings.setRatioMode(ratio);
        cameraEngine = new CameraRender(cameraBinding.cameraPreview);
        cameraEngine.setRenderListener(this);
        cameraEngine.setFrameCallback(this);
        cameraEngine.setFaceDetectMode(5);
        // Applies the stored beauty levels to the new engine right away. The sliders get them
        // later, when the beauty panel is first built.
        applyBeautyLevels(Configuration2.getInstance().getInt("beauty_rosy"), Configuration2.getInstance().getInt("beauty_cheek"),
                Configuration2.getInstance().getInt("beauty_chin"), Configuration2.getInstance().getInt("beauty_derma"),
                Configuration2.getInstance().getInt("beauty_eye"), Configuration2.getInstance().getInt("beauty_white"));
        UIHelper.postGuidePreDraw(getActivity(), cameraBinding.shutterView, guideRunnable, 500);
        DownloadManager2.getInstance().addListener(resourceListener);
        // The receiver, the download listener, the config callback and the guide runnable
        // registered here are each undone in onDestroy.
        CameraApp.getInstance().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        updatePreviewLayout();
        observeStickers();
        checkPromotion();
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null)
        {
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        StartupTasks.run();
    }

    /**
     * Handles the back key in priority order: close an open panel, then act on an active recording
     * (a pause, as long as the clip is at least a second long), then leave video mode and discard
     * the clip. Only after that can the user guide take the key. Returning true stops the host
     * from closing.
     */
    @Override
    public boolean onBackPressed()
    {
        if (isBottomPanelShown())
        {
            toggleBottomPanel();
            return true;
        }
        if (cameraEngine.getRecordingState() == RECORD_RECORDING)
        {
            toggleRecording();
            return true;
        } else if (mode == CaptureMode.VIDEO)
        {
            AnalyticsEvents.reportExitVideoMode("back_key");
            toggleMode();
            resetRecordUi();
            return true;
        }
        return guideHelper != null && guideHelper.handleBackPressed();
    }

    @Override
    public void onZoom(float scale)
    {
        zoomCamera(scale);
    }

    /**
     * Only matters while a sticker is active. A burst of face-count changes is reduced to one
     * face-hint check, 100 ms after the last change.
     */
    @Override
    public void onFaceCountChanged(int count)
    {
        if (!TextUtils.isEmpty(currentStickerId))
        {
            if (uiHandler.hasMessages(MESSAGE_UPDATE_FACE_HINT))
            {
                uiHandler.removeMessages(MESSAGE_UPDATE_FACE_HINT);
            }
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MESSAGE_UPDATE_FACE_HINT), 100);
        }
    }

    /**
     * Every case returns true, so the Handler never falls back to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MESSAGE_ROTATE_CONTROLS:
                rotateControls((Integer) msg.obj);
                break;
            // Fades the face hint in when a sticker is active and no face is found. It fades the
            // hint out once a face appears, or when there is no sticker. A hint that
            // onStickerSelected held back is played when the first face is found.
            case MESSAGE_UPDATE_FACE_HINT:
                faceCount = cameraEngine.getFaceCount();
                if (faceCount == 0 && cameraBinding.faceHintView.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(currentStickerId))
                {
                    AnimationHelper.fadeViews(false, cameraBinding.faceHintView).start();
                } else if ((faceCount > 0 && cameraBinding.faceHintView.getVisibility() == View.VISIBLE) || TextUtils.isEmpty(currentStickerId))
                {
                    AnimationHelper.fadeViews(true, cameraBinding.faceHintView).start();
                }
                if (faceCount > 0 && pendingHint)
                {
                    pendingHint = false;
                    playHintFlash();
                }
                break;
            // Frames that arrive after the recording went idle are dropped. Otherwise the progress
            // drives the shutter ring: progress / 3E07 of a full turn, so 1.5E07 gives 180°. At
            // 3E07, thirty times the pause threshold in toggleRecording, the clip finishes by
            // itself.
            case MESSAGE_RECORDING:
                if (recordState == RECORD_IDLE)
                {
                    return true;
                }
                // 计算旋转角度
                recordProgress = (Long) msg.obj;
                float rotation = (recordProgress / 3E07F) * 360f;
                cameraBinding.shutterView.setProgress(rotation);
                if (recordProgress >= 3E07F)
                {
                    finishRecording();
                }
                break;
            // Sorts the tilt into 0, 90, 180 or 270. Angles between the buckets (for example, 45°)
            // are dropped, so a phone held near a boundary does not flip back and forth. The angle
            // list matches computeTiltAngle's output, including negative values in the 0 bucket.
            case MESSAGE_UPDATE_SENSOR:
                if (msg.obj == null || !(msg.obj instanceof SensorEvent))
                {
                    break;
                }
                SensorEvent event = (SensorEvent) msg.obj;
                float tiltAngle = computeTiltAngle(event.values);
                int orientation;
                if (tiltAngle <= 30f || tiltAngle >= 330f)
                {
                    orientation = 0;
                } else if (tiltAngle > 60f && tiltAngle < 120f)
                {
                    orientation = 90;
                } else if (tiltAngle > 150f && tiltAngle < 210f)
                {
                    orientation = 180;
                } else if (tiltAngle > 240f && tiltAngle < 300f)
                {
                    orientation = 270;
                } else
                {
                    //不在此期间的角度，直接返回
                    return true;
                }
                if (lastOrientation == orientation)
                {
                    return true;
                }

                // When a rotation is already queued, this reading is not queued and
                // lastOrientation keeps its old value, so a later reading tries again. The 200 ms
                // delay means a brief tilt does not turn the icons.
                if (!uiHandler.hasMessages(MESSAGE_ROTATE_CONTROLS))
                {
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MESSAGE_ROTATE_CONTROLS, orientation), 200);
                    lastOrientation = orientation;
                }
                break;
            // The photo is already in BitmapCache. This case only builds the preview arguments:
            // sticker, filter, ratio, and the coarse deviceOrientation as rotation. A capture
            // requested by another app also passes that app's EXTRA_OUTPUT uri and waits for
            // REQUEST_PREVIEW.
            case MESSAGE_PICTURE_SAVED:
                ImageEditArgs args = new ImageEditArgs();
                args.clickFrom = "from_home";
                args.stickerName = currentStickerId;
                args.filterName = filterManager.getAppliedFilterName();
                args.imageRatio = CameraConfig.getInstance().getRatioMode();
                args.imageRotation = deviceOrientation;
                if (captureRequest == CAPTURE_IMAGE)
                {
                    args.needResult = true;
                    args.saveUri = getActivity().getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    CameraPreviewActivity.startForResult(getActivity(), args.toBundle(), REQUEST_PREVIEW);
                } else
                {
                    CameraPreviewActivity.start(getActivity(), args.toBundle());
                }
                break;
            // Ignored if the user has already switched to photo mode. A file larger than 5000
            // bytes counts as a usable clip. The arguments read musicPath before toggleMode, which
            // clears it when it goes back to photo mode. The mode switch and overlay hide happen
            // whatever the file size.
            case MESSAGE_VIDEO_SAVED:
                if (mode == CaptureMode.PHOTOGRAPH)
                {
                    break;
                }
                File output = new File((String) msg.obj);
                if (output.isFile() && output.length() > 5000)
                {
                    VideoEditArgs videoEditArgs = new VideoEditArgs();
                    videoEditArgs.videoPath = (String) msg.obj;
                    videoEditArgs.musicName = videoEditArgs.musicLocalPath = musicPath;
                    videoEditArgs.filterName = filterManager.getAppliedFilterName();
                    videoEditArgs.stickerNames = historyIds;
                    videoEditArgs.imageRatio = settings.getRatioMode();
                    if (captureRequest == CAPTURE_VIDEO)
                    {
                        videoEditArgs.needResult = true;
                        CameraVideoPreviewActivity.startForResult(getActivity(), videoEditArgs.toBundle(), REQUEST_PREVIEW);
                    } else
                    {
                        CameraVideoPreviewActivity.start(getActivity(), videoEditArgs.toBundle());
                    }
                    cameraBinding.shutterView.reset();
                }
                toggleMode();
                cameraBinding.videoProcessingView.setVisibility(View.GONE);
                break;
            // Clears the tap focus and metering areas, so the camera goes back to its own choice
            // of focus and exposure regions. A failed setParameters is logged and ignored.
            case MESSAGE_FOCUS_DONE:
                Camera camera = cameraEngine.getCamera();
                if (camera != null)
                {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusAreas(null);
                    parameters.setMeteringAreas(null);
                    try
                    {
                        camera.setParameters(parameters);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                break;
        }
        return true;
    }

    /**
     * Picks the preset levels from resources when auto beauty is on, and all zeros when it is off.
     * It then pushes them to the engine, the sliders and storage in that order. The Configuration2
     * callback calls it with a null view.
     */
    public final void applyAutoBeauty(View view)
    {
        int rosy = 0, cheek = 0, chin = 0, derma = 0, eye = 0, white = 0;
        boolean checked = Configuration2.getInstance().getBoolean("is_automatic_beauty");
        if (checked)
        {
            rosy = getResources().getInteger(R.integer.beauty_rosy);
            cheek = getResources().getInteger(R.integer.beauty_cheek);
            chin = getResources().getInteger(R.integer.beauty_chin);
            derma = getResources().getInteger(R.integer.beauty_derma);
            eye = getResources().getInteger(R.integer.beauty_eye);
            white = getResources().getInteger(R.integer.beauty_white);
        }

        applyBeautyLevels(rosy, cheek, chin, derma, eye, white);
        setBeautySliders(rosy, cheek, chin, derma, eye, white);
        saveBeautyPrefs(rosy, cheek, chin, derma, eye, white);
    }

    /**
     * Shows the ad that unlocks the current filter. It is the same path the shutter uses for
     * ad-locked filters, under the same source tag.
     */
    public final void onMidFilterClick()
    {
        AnalyticsEvents.reportHomeSeeAddClick("home_filter");
        filterManager.showAdForFilter("from_mid_camera_btn");
    }

    public final void openVipFromFilter()
    {
        AnalyticsEvents.reportBecomeVipClick("home_filter");
        VipActivity.start(getActivity(), "sourceFilter");
    }

    /**
     * When capture was requested by another app, this button closes the screen, unless a video is
     * recording. Otherwise, in video mode it works as back (leave video mode and discard the
     * clip), and in photo mode it opens the gallery, unless a countdown is running.
     */
    public final void onGalleryClick(View view)
    {
        if (captureRequest != CAPTURE_NORMAL)
        {
            if (mode == CaptureMode.VIDEO && isRecording())
            {
                return;
            }
            getActivity().finish();
            return;
        }
        if (mode == CaptureMode.VIDEO && !isRecording())
        {
            AnalyticsEvents.reportExitVideoMode("back_icon");
            toggleMode();
            resetRecordUi();
        } else if (mode == CaptureMode.PHOTOGRAPH && !countingDown)
        {
            startActivity(new Intent(getActivity(), GalleryActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_bottom, R.anim.scale_out);
        }
    }

    /**
     * Blocked while a clip is recording or paused and during a countdown. Opening the picker
     * clears a music red dot, and the current musicPath is passed along so the picker can show it.
     */
    public final void onMusicClick(View view)
    {
        if (!isVideoRecordingActive() && !countingDown)
        {
            if (redDotType == RED_DOT_MUSIC)
            {
                clearRedDot();
            }
            MusicPickActivity.start(getActivity(), REQUEST_MUSIC_PICK, "from_home", musicPath);
            getActivity().overridePendingTransition(R.anim.slide_bottom, R.anim.scale_out);
        }
    }

    public final void onBeautyClick(View view)
    {
        SkuItem defaultSkuItem;
        try
        {
            // Without loaded SKUs the beauty panel opens only when no lock is needed.
            // showBeautyLock returning true means it has taken over the tap.
            defaultSkuItem = skuMap.get(3).get(0);
        } catch (Exception e)
        {
            e.printStackTrace();
            defaultSkuItem = null;
        }
        if (defaultSkuItem == null && UIHelper.needShowBeautyLock())
        {
            return;
        }
        // A locked beauty feature with loaded SKUs shows the lock dialog instead of the panel. A
        // "yes" result starts payment with the first SKU of group 3, if that group still has one.
        if (defaultSkuItem != null && LockDialogs.INSTANCE.showBeautyLock(getActivity(), new LockDialogs.ResultCallback<Boolean>()
        {
            @Override
            public void onResult(Boolean result)
            {
                if (result && skuMap != null && skuMap.get(3) != null && !skuMap.get(3).isEmpty())
                {
                    cameraController.startPaymentFlow(skuMap.get(3).get(0));
                }
            }
        }, defaultSkuItem))
        {
            return;
        }
        if (!isRecording() && !countingDown)
        {
            AnalyticsEvents.reportRawEvent("event_beauty_home_click");
            // The beauty panel is built once. Its sliders are set before the listeners are
            // attached, so this setup does not send values back to the engine or write them to
            // storage. Out-of-range sticker values are replaced with stored ones first, in the
            // same way as onStickerSelected.
            if (beautyBinding == null)
            {
                beautyBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.beauty_layout, null, false);
                if (beautyParams != null)
                {
                    if (beautyParams.rosy < 0 || beautyParams.rosy > 100)
                    {
                        beautyParams.rosy = Configuration2.getInstance().getInt("beauty_rosy");
                    }
                    if (beautyParams.cheek < 0 || beautyParams.cheek > 100)
                    {
                        beautyParams.cheek = Configuration2.getInstance().getInt("beauty_cheek");
                    }
                    if (beautyParams.chin < 0 || beautyParams.chin > 100)
                    {
                        beautyParams.chin = Configuration2.getInstance().getInt("beauty_chin");
                    }
                    if (beautyParams.dermabrasion < 0 || beautyParams.dermabrasion > 100)
                    {
                        beautyParams.dermabrasion = Configuration2.getInstance().getInt("beauty_derma");
                    }
                    if (beautyParams.eye < 0 || beautyParams.eye > 100)
                    {
                        beautyParams.eye = Configuration2.getInstance().getInt("beauty_eye");
                    }
                    if (beautyParams.white < 0 || beautyParams.white > 100)
                    {
                        beautyParams.white = Configuration2.getInstance().getInt("beauty_white");
                    }
                    setBeautySliders(beautyParams.rosy, beautyParams.cheek, beautyParams.chin, beautyParams.dermabrasion, beautyParams.eye, beautyParams.white);
                } else
                {
                    setBeautySliders(Configuration2.getInstance().getInt("beauty_rosy"), Configuration2.getInstance().getInt("beauty_cheek"),
                            Configuration2.getInstance().getInt("beauty_chin"), Configuration2.getInstance().getInt("beauty_derma"),
                            Configuration2.getInstance().getInt("beauty_eye"), Configuration2.getInstance().getInt("beauty_white"));
                }
                beautyBinding.eyeSeekBar.setOnSeekBarChangeListener(beautySeekListener);
                beautyBinding.chinSeekBar.setOnSeekBarChangeListener(beautySeekListener);
                beautyBinding.cheekSeekBar.setOnSeekBarChangeListener(beautySeekListener);
                beautyBinding.dermaSeekBar.setOnSeekBarChangeListener(beautySeekListener);
                beautyBinding.whiteSeekBar.setOnSeekBarChangeListener(beautySeekListener);
                beautyBinding.rosySeekBar.setOnSeekBarChangeListener(beautySeekListener);
            }
            beautyBinding.setHandler(this);
            clearPanelViews();
            cameraBinding.panelContainer.addView(beautyBinding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A forced open hides the shutter completely rather than shrinking it, so the taller
            // beauty panel has the bottom of the screen to itself.
            animateBottomPanel(true);
        }
    }

    /**
     * In photo mode it opens the filter panel and clears a filter red dot. In video mode the same
     * button finishes the recording, since it is only shown there while a clip is paused.
     */
    public final void onFilterClick(View view)
    {
        if (countingDown)
        {
            return;
        }
        if (mode == CaptureMode.PHOTOGRAPH)
        {
            AnalyticsEvents.reportFilterClick("from_home");
            if (redDotType == RED_DOT_FILTER)
            {
                clearRedDot();
            }
            clearPanelViews();
            cameraBinding.panelContainer.addView(filterManager.createView());
            toggleBottomPanel();
        } else
        {
            finishRecording();
        }
    }

    /**
     * The menu binding is built once. Later opens rebind the list so icons show the current flash,
     * timer, blur and vignette state. Each open makes a new popup, anchored 10 px below the more
     * button.
     */
    public final void onMoreClick(View view)
    {
        if (countingDown)
        {
            return;
        }
        AnalyticsEvents.reportRawEvent("event_more_home_click");
        if (moreBinding == null)
        {
            moreBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.camera_more_layout, null, false);
            setupMoreMenu();
        } else
        {
            moreBinding.moreList.getAdapter().notifyDataSetChanged();
        }
        ArrowPopupWindow popupWindow = new ArrowPopupWindow(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContent(moreBinding.getRoot(), params);
        popupWindow.showAsDropDown(cameraBinding.moreButton, 0, 10);
    }

    /**
     * Refused while recording or counting down. The panel and pager are built on first use, then
     * marked for video mode and for translucency (every ratio except index 1) each time.
     */
    public final void onStickerClick(View view)
    {
        if (!isRecording() && !countingDown)
        {
            AnalyticsEvents.reportRawEvent("event_sticker_home_click");
            if (redDotType == RED_DOT_STICKER)
            {
                clearRedDot();
            }
            if (stickerBinding == null)
            {
                stickerBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.sticker_layout, null, false);
                stickerPagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), stickerCategories);
                stickerBinding.stickerPager.setAdapter(stickerPagerAdapter);
                stickerBinding.categoryTabs.setupWithViewPager(stickerBinding.stickerPager, false);
                stickerBinding.categoryTabs.addOnTabSelectedListener(this);
                stickerBinding.vipButton.setOnClickListener(this);
                bindStickerTabs();
            }
            stickerBinding.setVideoMode(mode == CaptureMode.VIDEO);
            stickerBinding.setTranslucent(Configuration2.getInstance().getInt("camera_index") != 1);
            // The height is computed once: root height minus width × 7 / 6. For example, 2200 -
            // 1260 = 940 px for a 1080 px wide screen. If the root is not measured yet, or the
            // result is under 100 dp, 31% of the screen height is used instead (about 725 px on a
            // 2340 px screen).
            if (stickerPanelHeight == 0)
            {
                if (cameraBinding.getRoot().getHeight() > 0)
                {
                    stickerPanelHeight = cameraBinding.getRoot().getHeight() - getResources().getDisplayMetrics().widthPixels * 7 / 6;
                }
                if (stickerPanelHeight < DensityUtil.dipToPx(AppContext.get(), 100))
                {
                    double screenHeight = getResources().getDisplayMetrics().heightPixels;
                    stickerPanelHeight = (int) (screenHeight * 0.31);
                }
            }
            clearPanelViews();
            cameraBinding.panelContainer.addView(stickerBinding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stickerPanelHeight));
            toggleBottomPanel();
        }
    }

    @Override
    public void onFirstFrame()
    {
    }

    /**
     * Only the first frame drawn after each resume does anything. It posts a 500 ms fade of the
     * blurred cover to the main looper, then hides the cover and drops its image. onPause sets
     * firstFrameDrawn back to false.
     */
    @Override
    public void onDrawFrame()
    {
        if (!resumed || firstFrameDrawn)
        {
            return;
        }
        firstFrameDrawn = true;
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                cameraBinding.previewCover.animate().alpha(0).setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        cameraBinding.previewCover.setVisibility(View.GONE);
                        cameraBinding.previewCover.clearImage();
                    }
                }).setDuration(500).start();
            }
        });
    }

    /**
     * An applied filter that is locked by an ad or VIP sends the tap to that flow instead. A video
     * capture request starts recording through the long-press path. Otherwise photo mode captures,
     * checking storage permission first, and video mode toggles recording.
     */
    @Override
    public void onShutterClick()
    {
        MediaItem filter = filterManager.getAppliedFilter();
        if (filter != null)
        {
            if (UIHelper.needSeeAd(filter))
            {
                filterManager.showAdForFilter("from_mid_camera_btn");
                return;
            } else if (UIHelper.needBecomeVip(filter))
            {
                openVipFromFilter();
                return;
            }
        }
        if (captureRequest == CAPTURE_VIDEO)
        {
            if (!EasyPermissions.hasPermissions(getContext(), StoragePermissions.permissions))
            {
                EasyPermissions.requestPermissions(CameraFragment.this, null, 1, StoragePermissions.permissions);
            } else
            {
                onShutterLongPress();
            }
            return;
        }
        if (mode == CaptureMode.PHOTOGRAPH)
        {
            if (!countingDown)
            {
                if (!EasyPermissions.hasPermissions(getContext(), StoragePermissions.permissions))
                {
                    EasyPermissions.requestPermissions(CameraFragment.this, null, 1, StoragePermissions.permissions);
                } else
                {
                    captureWithDelay();
                }
            }
        } else if (mode == CaptureMode.VIDEO)
        {
            toggleRecording();
        }
    }

    /**
     * In photo mode the volume keys work as the shutter. Returning true stops the system volume
     * change. In video mode the keys are not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (mode == CaptureMode.PHOTOGRAPH && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
        {
            onShutterClick();
            return true;
        }
        return false;
    }

    @Override
    public String getCurrentStickerId()
    {
        return currentStickerId;
    }

    /**
     * Delivered on the main thread by EventBus. The filters and sticker pages are refreshed only
     * when the user is VIP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainInfoChange(MainInfoEvent event)
    {
        if (VipManager.getInstance().isVip())
        {
            refreshFilters();
        }
    }

    /**
     * Saves the promotion id as already shown, so showPromotion skips this promotion from now on.
     */
    public final void onPromotionCloseClick(View view)
    {
        cameraBinding.promotionContainer.removeAllViews();
        cameraBinding.promotionContainer.setVisibility(View.GONE);
        AnalyticsEvents.reportPromotionClose(promotionInfo.id, promotionInfo.link);
        Configuration2.getInstance().putString("promotion_has_show_id", promotionInfo.id);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {

    }

    /**
     * The sticker panel's VIP button opens the VIP screen. A tap on the promotion banner opens its
     * link, if some app can handle it. The banner is then removed and its id saved, so it is not
     * shown again.
     */
    @Override
    public void onClick(View v)
    {
        if (stickerBinding != null && v == stickerBinding.vipButton)
        {
            VipActivity.start(getActivity(), "sourceSticker");
        } else if (promotionBinding != null && v == promotionBinding.getRoot())
        {
            Uri uri = Uri.parse(promotionInfo.link);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            if (i.resolveActivity(getActivity().getPackageManager()) != null)
            {
                startActivity(i);
            }
            cameraBinding.promotionContainer.removeAllViews();
            cameraBinding.promotionContainer.setVisibility(View.GONE);
            AnalyticsEvents.reportPromotionClick(promotionInfo.id, promotionInfo.link);
            Configuration2.getInstance().putString("promotion_has_show_id", promotionInfo.id);
        }

    }

    /**
     * Registers with EventBus and the pay listener list (both undone in onDestroy), and builds the
     * payment flow. The flow is enabled only for users who are not subscribed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        PayIntermediary.INSTANCE.addPayResultListener(this);
        cameraController = PaymentFlow.Companion.newBuilder()
                .setActivity(getActivity())
                .setListener(this)
                .setEnabled(!MainInfoCache.INSTANCE.isSubscribed())
                .setFragmentManager(getFragmentManager())
                .build();
        cameraController.resumeChannels();
    }

    /**
     * Reads captureRequest from the arguments before anything depends on it. The red dot is first
     * taken from the notify-action argument, and observeStickers picks a stored one only when that
     * gives none.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        cameraBinding = DataBindingUtil.inflate(inflater, R.layout.camera_layout, null, false);
        cameraBinding.setDarkIcons(usesDarkIcons());
        cameraBinding.setOverlayPreview(shouldShowRatioTint());
        captureRequest = getArguments().getInt("capture_request", CAPTURE_NORMAL);
        cameraBinding.setCaptureRequest(captureRequest);
        cameraBinding.shutterView.setRingColor(Configuration2.getInstance().getInt("camera_index") > 0 ? Color.parseColor("#CC000000") : Color.WHITE, false);
        cameraBinding.setHandler(this);
        cameraBinding.touchLayout.setTouchListener(this);
        cameraBinding.shutterView.setShutterChangeListener(this);

        redDotType = getNotifyActionType();
        startRedDotPulse();
        return cameraBinding.getRoot();
    }

    /**
     * Undoes the registrations from onCreate and onActivityCreated, destroys the engine, and
     * releases the filter controller. The panel bindings are dropped so that nothing rebuilt later
     * refers to the destroyed engine.
     */
    @Override
    public void onDestroy()
    {
        cameraController.release();
        PayIntermediary.INSTANCE.removePayResultListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        MusicPlayer.getInstance().stop();
        if (focusRingAnimator != null)
        {
            focusRingAnimator.cancel();
            focusRingAnimator = null;
        }
        cameraBinding.shutterView.removeCallbacks(guideRunnable);
        cameraEngine.destroy();
        Configuration2.getInstance().unregisterCallback(this);
        beautyBinding = null;
        stickerBinding = null;
        DownloadManager2.getInstance().removeListener(resourceListener);
        CameraApp.getInstance().unregisterReceiver(timeTickReceiver);
        resourceListener = null;
        filterManager.release();
    }

    /**
     * Frees the sticker and beauty panel bindings only while no panel is on screen. The next open
     * builds them again, and slider values are reloaded from beautyParams or storage.
     */
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        if (isBottomPanelShown())
        {
        } else
        {
            stickerBinding = null;
            beautyBinding = null;
        }
    }

    @Override
    public void onPause()
    {
        // The preview snapshot is requested before cameraEngine.stopPreview runs below. The cover made
        // from it hides the preview until onDrawFrame fades it out after resume.
        loadBlurredPreview();
        super.onPause();
        resumed = false;
        firstFrameDrawn = false;
        uiHandler.removeMessages(MESSAGE_FOCUS_DONE);
        // Stopping the preview, pausing music and removing the sensor listener all stop work while
        // the screen is hidden. onResume restarts the preview and the sensor.
        cameraEngine.stopPreview();
        MusicPlayer.getInstance().pause();
        if (sensorManager != null && orientationSensor != null)
        {
            sensorManager.unregisterListener(this);
        }
        if (pulseAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            pulseAnimator.pause();
        }
        // Clearing the flag and cancelling the timer drops a capture that was waiting. The user
        // has to tap again after coming back.
        if (countingDown)
        {
            countingDown = false;
            countDownTimer.cancel();
        }

    }

    /**
     * Passes the result to EasyPermissions. The granted and denied callbacks do nothing, so after
     * granting the user taps the shutter again to capture.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Setting resumed before starting the preview lets onDrawFrame fade the blurred cover on the
     * first new frame.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        resumed = true;
        cameraEngine.startPreview();
        if (sensorManager != null && orientationSensor != null)
        {
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (pulseAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            pulseAnimator.resume();
        }
    }

    /**
     * An active recording is paused without animation when the screen is no longer visible. The
     * user can resume it on return.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if (mode == CaptureMode.VIDEO && cameraEngine.getRecordingState() == RECORD_RECORDING)
        {
            pauseRecording(false);
        }
    }

    /**
     * Each reading goes to the handler for the fine four-way tilt used to rotate the icons. Here
     * the x axis alone also sets a coarse orientation: more than 5 gives 270, less than -5 gives
     * 90, anything else gives 0. Face detection runs only in the two landscape values.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        uiHandler.sendMessage(uiHandler.obtainMessage(MESSAGE_UPDATE_SENSOR, event));
        int orientated = 0;
        switch (event.sensor.getType())
        {
            case Sensor.TYPE_ACCELEROMETER:
            {
                float x = event.values[0];
                if (x > 5.0f)
                {
                    orientated = 270;
                } else if (x < -5.0f)
                {
                    orientated = 90;
                }
                break;
            }
        }
        if (orientated != deviceOrientation)
        {
            deviceOrientation = orientated;
            cameraEngine.setFaceDetectEnabled(orientated % 180 != 0);
        }
    }

    /**
     * Blocked while recording or counting down. The pending focus reset is removed first, so it
     * does not run against the camera being switched.
     */
    public final void onSwitchCameraClick(View view)
    {
        if (!isRecording() && !countingDown)
        {
            uiHandler.removeMessages(MESSAGE_FOCUS_DONE);
            cameraEngine.switchCamera();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onShutterRelease()
    {

    }

    /**
     * Not available with a locked filter, during a countdown, or for a photo-only capture request.
     * From photo mode it closes any panel, switches to video, and starts recording 300 ms later,
     * which gives the mode change time to finish.
     */
    @Override
    public void onShutterLongPress()
    {
        if (!filterManager.needSeeAd() && !filterManager.needBecomeVip() && !countingDown && captureRequest != CAPTURE_IMAGE)
        {
            if (mode == CaptureMode.PHOTOGRAPH)
            {
                AnalyticsEvents.reportRawEvent("event_long_press_tovideo");
                if (isBottomPanelShown())
                {
                    toggleBottomPanel();
                }
                toggleMode();
                cameraBinding.touchLayout.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        toggleRecording();
                    }
                }, 300);
            } else if (mode == CaptureMode.VIDEO)
            {
                toggleRecording();
            }
        }
    }

    /**
     * After any purchase result, the account info is fetched again, whatever the outcome.
     */
    @Override
    public void onPurchaseResult(IabVerifyResponse verifyResponse, boolean isPurchasedSubs, SkuType skuType, Purchase purchase)
    {
        MainInfoCache.INSTANCE.fetchMainInfo();
    }

    /**
     * Fetches the account info again only when the pay result bundle reports "success".
     */
    @Override
    public void onPayResult(Bundle response)
    {
        if (response != null && "success".equals(response.getString("extra_result")))
        {
            MainInfoCache.INSTANCE.fetchMainInfo();
        }
    }
}
