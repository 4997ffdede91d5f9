/*
 * Lets the user trim a video's start and end while the selected range plays, then returns the new
 * range to the caller. The launcher passes a path and a range in microseconds, plus optional music
 * and its start in milliseconds. onCreate starts playback of that range, loads 15 thumbnails on a
 * background thread and listens to the cut view. Each range change from the cut view moves fromUs
 * and toUs and shifts musicStartTime by the same amount, so the music keeps its place against the
 * video. A handler moves the playback line every 40 ms while the screen is visible, and the done
 * text returns the final range and music start.
 */
package com.zalbevan.camera.modules.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.zenralix.media.video.MediaPlayer;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.databinding.AbstractVideoCutBinding;
import com.zalbevan.camera.player.MusicPlayer;
import com.zalbevan.camera.modules.home.render.PreviewController;
import com.zalbevan.camera.widgets.VideoCutView;

import common.util.DensityUtil;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.text.DecimalFormat;

/**
 * All three listeners are registered in onCreate: range and progress from the cut view, clicks on
 * the done text, and play start from the player.
 */
public class VideoCutActivity extends ToolbarActivity implements VideoCutView.ProgressChangeListener, View.OnClickListener, MediaPlayer.IPlayListener {
  private AbstractVideoCutBinding binding;
  private PreviewController player;
  private String videoPath;
  /**
   * fromUs and toUs hold the current trimmed range in microseconds; they start from the launch
   * extras and change with every cut.
   */
  private long fromUs = 0;
  private long toUs = 0;
  /**
   * The range as launched; the cut view reports positions as offsets from originFromUs.
   */
  private long originFromUs;
  private long originToUs;
  private DecimalFormat timeFormat;
  private boolean isVisible = true;
  private String musicPath = "";
  /**
   * Music start offset in milliseconds, moved whenever the video start moves.
   */
  private int musicStartTime = 0;
  /**
   * Posting message 0 starts a loop that re-posts itself every 40 ms; the loop ends when a tick
   * finds isVisible false, because nothing is posted again then.
   */
  private Handler progressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        if (!isVisible) return;
        // Fraction of the range already played, in the same units as fromUs: fromUs 2,000,000,
        // toUs 7,000,000 and position 4,500,000 give 0.5, and values outside 0..1 leave the line
        // where it is.
        float percent = (player.getCurrentPosition() - fromUs) / (float)(toUs - fromUs);
        if (percent >= 0 && percent <= 1) binding.cutView.setActionLinePosition(percent);
        // The line follows playback while the screen is visible.
        sendEmptyMessageDelayed(0, 40);
      }
    }
  };

  /**
   * Starts the screen for a result. The extra keys are the ones onCreate reads and onClick writes
   * back, so they must match. Times are microseconds except musicStartTime, which is milliseconds.
   */
  public static void start(Activity hostActivity, int requestCode, String videoPath, String musicPath, long fromUs, long toUs, int musicStartTime) {
    Intent intent = new Intent(hostActivity, VideoCutActivity.class);
    intent.putExtra("extra_video_path", videoPath);
    intent.putExtra("extra_video_to_us", toUs);
    intent.putExtra("extra_video_from_us", fromUs);
    intent.putExtra("EXTRA_MUSIC_LOCAL_PATH", musicPath);
    intent.putExtra("EXTRA_MUSIC_START_TIME", musicStartTime);
    hostActivity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AnalyticsEvents.reportRawEvent("event_enter_videocut");
    binding = DataBindingUtil.setContentView(this, R.layout.video_cut_layout);
    binding.startTimeText.setOnClickListener(this);
    setSupportActionBar(binding.toolbar);
    setTitleAndBack(true, "");
    videoPath = getIntent().getStringExtra("extra_video_path");
    fromUs = getIntent().getLongExtra("extra_video_from_us", 0);
    toUs = getIntent().getLongExtra("extra_video_to_us", 0);
    musicPath = getIntent().getStringExtra("EXTRA_MUSIC_LOCAL_PATH");
    musicStartTime = getIntent().getIntExtra("EXTRA_MUSIC_START_TIME", 0);
    // Playback of the launch range starts at once; onResume calls play again with whatever range
    // is current.
    player = new PreviewController(binding.surface);
    player.play(videoPath, fromUs, toUs, true, true);
    player.setBackgroundColor(getResources().getColor(R.color.black));
    player.setPlayListener(this);
    // The launch start is kept so onCutRangeChanged can turn the cut view's offsets back into
    // absolute times.
    originFromUs = fromUs;
    originToUs = toUs;
    timeFormat = new DecimalFormat("###,###,###.#");
    // Title shows the range length in seconds with at most one decimal: 12,345,678 µs gives
    // "12.3s".
    binding.setTitle(timeFormat.format((float)(toUs - fromUs) / 1000.0f / 1000.0f) + "s");
    // The cut view works in offsets that run from 0 to the launch length of the range.
    binding.cutView.setProgressRange(toUs - fromUs, 1000.0f * 1000.0f);
    binding.cutView.setVideoCutProgressChangeListener(this);

    loadThumbnails(videoPath);

    getWindow().getDecorView().setBackgroundColor(Color.BLACK);
    // Music is loaded only when a local path was passed; every later music call checks the same
    // condition.
    if (!TextUtils.isEmpty(musicPath)) MusicPlayer.getInstance().setDataSource(Uri.parse(musicPath), false);
  }

  private void loadThumbnails(String videoPath) {
    Observable.create(new Observable.OnSubscribe<Bitmap>() {
      @Override
      public void call(Subscriber<? super Bitmap> subscriber) {
        // Each of the 15 thumbnails gets an equal share of the screen width minus 64 dp of margin,
        // less a gap: a 1080 px screen at density 3 gives (1080 - 192) / 15 = 59 px before the
        // gap.
        int realWidth = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(CameraApp.getInstance(), 16 * 4)) / 15;
        int width = realWidth - DensityUtil.getDimensionPixelSize(CameraApp.getInstance(), R.dimen.bitmap_interval);
        int height = DensityUtil.dp2px(VideoCutActivity.this, 48);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
          mediaMetadataRetriever.setDataSource(videoPath);
          long duration = toUs - fromUs;
          for (int i = 0; i < 15; i++) {
            // Frames are spaced evenly from fromUs: a 15,000,000 µs range gives one frame every
            // 1,000,000 µs, the last at 14,000,000 µs past the start.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(fromUs + i * duration / 15);
            subscriber.onNext(scaleAndCrop(bitmap, width, height));
          }
        } finally {
          try {
            mediaMetadataRetriever.release();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
      @Override
      public void call(Bitmap bitmap) {
        if (bitmap != null) {
          binding.cutView.addThumbnail(bitmap);
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        // Thumbnails that could not be decoded are left out.
      }
    });
  }

  /**
   * Scales by the larger of the two ratios so the image covers the target in both directions, then
   * keeps its top-left dstWidth by dstHeight part. For 1920x1080 into 59x144 the ratios are about
   * 0.031 and 0.133, so the frame becomes 256x144 and its leftmost 59 px are kept. A null frame
   * gives null, which the subscriber skips.
   */
  private Bitmap scaleAndCrop(Bitmap src, int dstWidth, int dstHeight){
    if(src == null) return null;
    int width = src.getWidth();
    int height = src.getHeight();

    float scaleHorSize = dstWidth * 1.0f / width;
    float scaleVerSize = dstHeight * 1.0f / height;
    Matrix matrix = new Matrix();
    matrix.postScale(Math.max(scaleVerSize, scaleHorSize), Math.max(scaleVerSize, scaleHorSize));
    Bitmap scaledBmp = Bitmap.createBitmap(src, 0,0, width,height, matrix, false);
    Bitmap targetBmp = Bitmap.createBitmap(scaledBmp, 0,0, dstWidth,dstHeight);
    return targetBmp;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pending progress ticks are removed so none reads the player after it is destroyed.
    player.destroy();
    progressHandler.removeMessages(0);
    progressHandler = null;
  }

  @Override
  public void onCutRangeChanged(float startTime, float endTime) {
    toUs = (long)endTime + originFromUs;
    // The player returns the start it actually uses, and fromUs takes that value.
    long newFromUs = player.setFromToUs((long)startTime + originFromUs, toUs);
    // Music follows the video start: moving it from 3,000,000 to 4,000,000 µs adds 1,000 ms, and
    // moving it back subtracts the same.
    musicStartTime += (newFromUs - fromUs) / 1000; // ms
    fromUs = newFromUs;
  }

  @Override
  public void onProgressChanged(float time) {
    // The incoming time is in microseconds and is shown in seconds as the handles move.
    binding.setTitle(timeFormat.format(time / 1000.0f / 1000.0f) + "s");
  }

  @Override
  public void onClick(View view) {
    if (view == binding.startTimeText) {
      AnalyticsEvents.reportRawEvent("event_videocut_done");
      Intent data = new Intent();
      data.putExtra("extra_video_from_us", fromUs);
      data.putExtra("extra_video_to_us", toUs);
      data.putExtra("EXTRA_MUSIC_START_TIME", musicStartTime);
      // Result code 200 carries the trimmed range and the adjusted music start under the same keys
      // used at launch.
      setResult(200, data);
      finish();
    }
  }

  @Override
  public int getBackIcon() {
    return R.drawable.ic_back_white;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Playback restarts from the current range rather than the launch range, so trims survive a
    // stop and resume.
    player.play(videoPath, fromUs, toUs, true, true);
    isVisible = true;
    // Any pending tick is dropped before posting, so only one progress loop runs.
    progressHandler.removeMessages(0);
    progressHandler.sendEmptyMessage(0);
    if (!TextUtils.isEmpty(musicPath)) MusicPlayer.getInstance().resume();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // With isVisible false, the progress loop stops at its next tick.
    player.stop();
    isVisible = false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (!TextUtils.isEmpty(musicPath)) MusicPlayer.getInstance().pause();
  }

  @Override
  public void onPlayStart() {
    // Music restarts at the adjusted offset each time video playback starts, which keeps it
    // aligned with the trimmed start.
    if (!TextUtils.isEmpty(musicPath)) MusicPlayer.getInstance().play(musicStartTime);
  }

  @Override
  public void onPlayStop() {

  }
}
