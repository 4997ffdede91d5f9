/*
 * Shows a recorded clip on a surface through PreviewController and keeps a separate MusicPlayer in
 * step, restarting the track at musicStartTime each time playback starts. The clip range
 * fromUs–toUs, the music path with its offset, and the sound switch make up the screen's state.
 * The cut and music screens return new values through onActivityResult, and onResume replays the
 * clip with them. saveVideo feeds that state to a VideoEditor. When the edit completes,
 * onVideoSaved either returns the file to a requesting app or opens SaveActivity, and then closes
 * the screen.
 */
package com.zalbevan.camera.modules.preview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.zenralix.media.video.MediaPlayer;
import com.zenralix.media.video.VideoEditor;
import com.zenralix.media.video.VideoInfo;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.databinding.CameraVideoPreviewBinding;
import com.zalbevan.camera.modules.home.capture.VideoEditArgs;
import com.zalbevan.camera.modules.home.render.PreviewController;
import com.zalbevan.camera.modules.music.MusicPickActivity;
import com.zalbevan.camera.player.MusicPlayer;
import com.zalbevan.camera.storage.StoragePaths;
import com.zalbevan.camera.utility.StreamUtils;
import com.zalbevan.camera.utility.UIHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays a recorded video in a loop with its music. From here the video is cut (VideoCutActivity),
 * gets other music (MusicPickActivity), loses its own sound, and is saved through VideoEditor to the
 * camera folder.
 */
public class CameraVideoPreviewActivity extends ToolbarActivity implements MediaPlayer.IPlayListener {
    /**
     * Request codes told apart in onActivityResult.
     */
    private static final int REQUEST_CUT = 1;
    private static final int REQUEST_MUSIC = 2;

    private CameraVideoPreviewBinding binding;
    private VideoEditArgs args;
    private PreviewController player;
    /**
     * Local path of the music; null or empty means no music, and every MusicPlayer call is skipped
     * then.
     */
    private String musicPath;
    /**
     * Start of the played and saved range, in microseconds; 0 is the start of the clip.
     */
    private long fromUs = 0;
    // the clip's duration, set in onCreate
    private long toUs;
    /**
     * Music offset in milliseconds. saveVideo multiplies it by 1000 for the editor, so 2500
     * becomes 2,500,000 µs.
     */
    private int musicStartTime = 0;
    private boolean soundOn = true;
    /**
     * Set once a save has begun and never cleared, so each screen saves at most once.
     */
    private VideoEditor editor;

    public static void start(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, CameraVideoPreviewActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * For a capture request: the requesting app's EXTRA_OUTPUT, if it gave one, is handed on.
     */
    public static void startForResult(Activity activity, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, CameraVideoPreviewActivity.class);
        intent.putExtras(extras);
        // Copies the EXTRA_OUTPUT of the caller's own intent. When there is none, the extra holds
        // null and onVideoSaved skips the copy.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, (Uri) activity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.video_preview_layout);
        binding.setActivity(this);
        // The controls are shown only while the clip's own sound is on; removeNoise keeps them in
        // step.
        binding.setControlsVisible(soundOn);
        // The progress bar stays hidden until a save starts.
        binding.controlBar.setVisibility(View.GONE);

        args = VideoEditArgs.fromBundle(getIntent().getExtras());
        musicPath = args.musicLocalPath;
        // The range defaults to the whole clip.
        toUs = new VideoInfo(args.videoPath).getDurationUs();
        player = new PreviewController(binding.surfaceView);
        // Registers this screen for onPlayStart, which is what starts the music.
        player.setPlayListener(this);
        // Loads the track without playing it; onPlayStart plays it.
        if (!TextUtils.isEmpty(musicPath)) MusicPlayer.getInstance().setDataSource(Uri.parse(musicPath), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plays the chosen range again on every return, for example from the cut screen.
        player.play(args.videoPath, fromUs, toUs, true, soundOn);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(musicPath)) MusicPlayer.getInstance().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The video stops only in onStop, while the music already pauses in onPause.
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.destroy();
        if (!TextUtils.isEmpty(musicPath)) MusicPlayer.getInstance().stop();
    }

    @Override
    public void onPlayStart() {
        // The music starts again with each loop of the video, at the offset kept from the cut.
        if (!TextUtils.isEmpty(musicPath)) MusicPlayer.getInstance().play(musicStartTime);
    }

    @Override
    public void onPlayStop() {

    }

    /**
     * The View parameter lets the layout bind these methods as click handlers.
     */
    public final void close(View view) {
        AnalyticsEvents.reportControlVideo("close");
        finish();
    }

    public final void videoCut(View view) {
        AnalyticsEvents.reportControlVideo("cut");
        // Passes the current range and music offset so the cut screen starts from them. Its answer
        // comes back under REQUEST_CUT.
        VideoCutActivity.start(this, REQUEST_CUT, args.videoPath, musicPath, fromUs, toUs, musicStartTime);
    }

    public final void goMusic(View view) {
        AnalyticsEvents.reportControlVideo("music");
        // The current music path is passed as the selection; the new one comes back under
        // REQUEST_MUSIC.
        MusicPickActivity.start(this, REQUEST_MUSIC, "video_preview", musicPath);
    }

    public final void removeNoise(View view) {
        soundOn = !soundOn;
        AnalyticsEvents.reportControlVideo(soundOn ? "sound_on" : "sound_off");
        binding.setControlsVisible(soundOn);
        // Applies to the running playback; the next onResume also passes soundOn.
        player.setPlayAudio(soundOn);
    }

    /**
     * Re-encodes the chosen range, with the music mixed in and the end card, into the camera
     * folder. Without its own sound the video is edited as a silent one.
     */
    public final void saveVideo(View view) {
        // A tap during or after a save does nothing.
        if (editor != null) {
            return;
        }
        new File(StoragePaths.cameraDir).mkdirs();
        // File named by the current time in milliseconds, so successive saves get distinct names.
        final String path = StoragePaths.cameraDir + File.separator + System.currentTimeMillis() + ".mp4";
        AnalyticsEvents.reportSaveVideo(args.stickerNames, args.filterName, args.musicName,
                TextUtils.isEmpty(musicPath) ? null : new File(musicPath).getName(), soundOn, fromUs, toUs);
        binding.controlBar.setVisibility(View.VISIBLE);
        // The third argument mutes the clip's own audio when soundOn is false. An empty musicPath
        // gives a video without music.
        editor = new VideoEditor(args.videoPath, musicPath, !soundOn, path);
        editor.setToUs(toUs);
        editor.setFromUs(fromUs);
        // Converts the millisecond offset to microseconds.
        editor.setMusicFromUs(musicStartTime * 1000L);
        editor.setVideoEndRes(R.drawable.video_end_card);
        editor.setEditListener(new VideoEditor.IEditListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onComplete() {
                // onVideoSaved changes views and starts activities, so it is posted to the UI
                // thread whatever thread the editor reports on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onVideoSaved(path);
                    }
                });
            }
        });
        editor.edit();
    }

    private void onVideoSaved(String path) {
        binding.controlBar.setVisibility(View.GONE);
        UIHelper.refreshMedia(path);
        Toast.makeText(getApplicationContext(), R.string.camera_save_success, Toast.LENGTH_SHORT).show();
        // A caller that asked for a video gets it written to its EXTRA_OUTPUT, if it gave one, and a
        // content uri of the file it may read; otherwise the result screen follows.
        if (args.needResult) {
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                // Copies the saved file into the caller's output uri. If opening or copying fails,
                // the caller gets RESULT_CANCELED and no uri.
                try (InputStream in = new FileInputStream(path);
                     OutputStream out = getContentResolver().openOutputStream(output)) {
                    StreamUtils.copyStream(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
            }
            // The result carries a readable content uri of the saved file, whether or not a copy
            // was made.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
            setResult(RESULT_OK, new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } else {
            // Type 2 marks the file as a video on the result screen.
            SaveActivity.start(this, path, 2);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data, nothing changes.
        if (data == null) {
            return;
        }
        // The cut screen answers with 200, not RESULT_OK.
        if (requestCode == REQUEST_CUT && resultCode == 200) {
            // Extras that are missing keep the current values.
            fromUs = data.getLongExtra("extra_video_from_us", fromUs);
            toUs = data.getLongExtra("extra_video_to_us", toUs);
            musicStartTime = data.getIntExtra("EXTRA_MUSIC_START_TIME", musicStartTime);
        } else if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK) {
            // Stops the old track before switching.
            if (!TextUtils.isEmpty(musicPath)) MusicPlayer.getInstance().stop();
            musicPath = data.getStringExtra("EXTRA_MUSIC_LOCAL_PATH");
            // The old offset belonged to the previous track, so the new one starts from its
            // beginning. onActivityResult runs before onResume, which then replays the clip and,
            // through onPlayStart, the new music.
            musicStartTime = 0;
            if (!TextUtils.isEmpty(musicPath)) MusicPlayer.getInstance().setDataSource(Uri.parse(musicPath), false);
        }
    }
}
