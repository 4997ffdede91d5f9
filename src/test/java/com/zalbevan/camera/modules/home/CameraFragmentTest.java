/*
 * Robolectric tests that drive the home camera screen through its buttons, touches and panels and
 * check where each action lands: the activity it starts, the value saved in Configuration2 or
 * CameraConfig, a field of the render engine, or the bytes of a saved file. Each test builds a
 * fresh screen through open() or CameraScreen, then waits for asynchronous work by polling with
 * waitUntil. Private state is read by field name through ReflectionHelpers, so a renamed field in
 * the screen, engine or binding breaks these tests even when the behaviour is unchanged. The video
 * tests write a music file with MediaMuxer and read the saved output back with MediaExtractor to
 * check sample times and mixed sample values.
 */
package com.zalbevan.camera.modules.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.databinding.AbstractHomeBinding;
import com.zalbevan.camera.databinding.CameraPreviewBinding;
import com.zalbevan.camera.databinding.CameraVideoPreviewBase;
import com.zalbevan.camera.databinding.HomeFragmentBinding;
import com.zalbevan.camera.databinding.SwitchLayoutBinding;
import com.zalbevan.camera.databinding.ToggleListBinding;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.zalbevan.camera.modules.gallery.GalleryActivity;
import com.zalbevan.camera.modules.home.capture.CaptureMode;
import com.zalbevan.camera.modules.home.filter.MaterialPresenter;
import com.zalbevan.camera.modules.music.MusicPickActivity;
import com.zalbevan.camera.modules.preview.CameraPreviewActivity;
import com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity;
import com.zalbevan.camera.modules.preview.SaveActivity;
import com.zalbevan.camera.modules.preview.VideoCutActivity;
import com.zalbevan.camera.modules.settings.SettingsActivity;
import com.zalbevan.camera.modules.store.filters.FiltersStoreActivity;
import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.storage.StoragePaths;
import com.zalbevan.camera.utility.BitmapCache;
import com.zalbevan.camera.utility.UIHelper;

import com.zenralix.media.video.VideoRecorderTest;

import app.config2.Configuration2;
import app.render.standin.CodecShadow;
import app.render.standin.EglShadow;
import app.render.standin.ExtractorShadow;
import app.render.standin.GlesShadow;
import app.render.standin.MuxerShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class,
        CodecShadow.TextureShadow.class, MuxerShadow.class, ExtractorShadow.class})
public class CameraFragmentTest {

    // Builds the home screen in its usual state; tests that need other launch extras construct
    // CameraScreen themselves instead.
    private CameraScreen open() throws Exception {
        // a returning user, whose first-start guide no longer covers the screen
        Configuration2.getInstance().putBoolean2("user_guide_shown", true);
        // The flag is written before the screen is built, so the screen reads it during its own
        // setup.
        return new CameraScreen(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** Takes frames until the screen starts another one. */
    private Intent waitForStart(CameraScreen screen) throws Exception {
        // A one-slot array holds the result because the lambda can only capture effectively final
        // locals.
        final Intent[] started = new Intent[1];
        // Each poll renders a frame first, so work that waits on a camera frame can go ahead
        // between checks.
        screen.waitUntil(() -> {
            screen.frame();
            // nextStarted() is checked on every poll, and the first non-null intent ends the wait.
            return (started[0] = screen.nextStarted()) != null;
        });
        return started[0];
    }

    // Opens the "more" panel with a real tap and returns its binding, read from the fragment's
    // private field moreBinding.
    private SwitchLayoutBinding openMore(CameraScreen screen) throws Exception {
        CameraScreen.tap(screen.binding().moreButton);
        // The pause lets the panel inflate before its binding is read; a binding read too early
        // may be null.
        screen.idleFor(100);
        return ReflectionHelpers.getField(screen.fragment, "moreBinding");
    }

    @Test
    public void shutterPhotoIsSavedFromThePreview() throws Exception {
        // Flow: shutter tap, then the photo preview, then its save button, then the save screen,
        // whose path must name a JPEG file in the camera folder.
        CameraScreen screen = open();
        // A frame is rendered before the tap so there is a preview image to capture.
        screen.frame();
        CameraScreen.tap(screen.binding().shutterView);
        Intent started = waitForStart(screen);
        assertEquals(CameraPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("from_home", started.getStringExtra("click_from"));
        assertEquals("Original", started.getStringExtra("EXTRA_FILTER_NAME"));
        // The captured bitmap is handed to the preview through BitmapCache under this key, not
        // through the intent.
        assertNotNull(BitmapCache.getInstance().getBitmap("camera_bitmap_cache"));

        // the preview saves it as a JPEG in the camera folder and shows it on the save screen
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, started).setup().get();
        // The preview's surface is shown before its binding is used.
        CameraScreen.showSurface(preview.findViewById(R.id.preview_surface));
        CameraPreviewBinding binding = DataBindingUtil.findBinding(preview.findViewById(R.id.preview_surface));
        binding.switchButton.performClick();
        final Intent[] saved = new Intent[1];
        screen.waitUntil(() -> (saved[0] = screen.nextStarted()) != null);
        assertEquals(SaveActivity.class.getName(), saved[0].getComponent().getClassName());
        File photo = new File(saved[0].getStringExtra("extra_path"));
        // The file's parent must equal StoragePaths.cameraDir exactly.
        assertEquals(new File(StoragePaths.cameraDir), photo.getParentFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photo)) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so only the first two bytes are needed to
        // tell the format.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
    }

    /** Half a second of stereo music, every sample 1000, as a file the picker hands over. */
    private static String music() throws Exception {
        // The file goes under the app's files directory; mkdirs creates the music folder on first
        // use.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music/song.m4a");
        file.getParentFile().mkdirs();
        MediaMuxer muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int track = muxer.addTrack(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2));
        muxer.start();
        // 512 bytes hold 256 16-bit values, that is 128 stereo frames per sample, all set to 1000
        // in little-endian order.
        ByteBuffer sample = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
        // putShort moves the position to the end, and writeSampleData takes its bytes from info's
        // offset and size, here 0 and 512.
        while (sample.hasRemaining()) {
            sample.putShort((short) 1000);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // 172 samples, each stamped i * 1,000,000 / 344 µs, so about 2907 µs apart; 128 frames at
        // 44100 Hz last about 2902 µs. The last sample starts at 171,000,000 / 344 = 497,093 µs,
        // and 172 × 128 = 22,016 frames come to just under half a second.
        for (int i = 0; i < 172; i++) {
            info.set(0, 512, i * 1_000_000L / 344, 0);
            muxer.writeSampleData(track, sample, info);
        }
        muxer.stop();
        muxer.release();
        // Callers pass this path as EXTRA_MUSIC_LOCAL_PATH, as the picker's result would.
        return file.getPath();
    }

    /** The preview's save: returns the file the save screen opens on. */
    private static File save(CameraScreen screen, CameraVideoPreviewActivity preview) throws Exception {
        // Press the preview's save control and return the path the save screen is opened with.
        CameraVideoPreviewBase binding = DataBindingUtil.findBinding(preview.findViewById(R.id.video_view));
        // getNextStartedActivity removes each intent it returns, so the empty loop drains screens
        // started earlier, and the wait below can only see the save screen.
        while (shadowOf(preview).getNextStartedActivity() != null) {
            // screens opened before
        }
        binding.buttonSwitchCamera.performClick();
        final Intent[] saved = new Intent[1];
        // The poll reads the preview's started activities, not the home screen's, because the save
        // screen is started by the preview.
        screen.waitUntil(() -> (saved[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(SaveActivity.class.getName(), saved[0].getComponent().getClassName());
        return new File(saved[0].getStringExtra("extra_path"));
    }

    /** The samples of the file's first track of the kind, as 16-bit values; their times go to times. */
    private static ShortBuffer read(File file, String kind, List<Long> times) throws Exception {
        // Returns the track's raw sample bytes as little-endian 16-bit values and adds each
        // sample's time to times in read order.
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(file.getPath());
        // Only the first track whose MIME type starts with kind ("video/" or "audio/") is
        // selected; later matching tracks are ignored.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(kind)) {
                extractor.selectTrack(i);
                break;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // One 64 KiB buffer is reused for every sample; readSampleData writes from offset 0, so
        // only the first size bytes are copied out.
        ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
        // A negative size from readSampleData ends the loop; advance() runs after each sample is
        // copied.
        for (int size; (size = extractor.readSampleData(buffer, 0)) >= 0; extractor.advance()) {
            times.add(extractor.getSampleTime());
            bytes.write(buffer.array(), 0, size);
        }
        // The bytes are joined into one array, so sample boundaries are lost and only the order of
        // values remains.
        return ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clipCutAndSavedWithMusicMixesTheMicrophoneAndTheMusic() throws Exception {
        // Encoders and microphone are prepared through VideoRecorderTest before the screen opens;
        // per the assertions below, the microphone contributes a value of 100.
        VideoRecorderTest.encodersAndMicrophone();
        String music = music();
        CameraScreen screen = open();
        // Records two seconds (2,000,000 µs); the preview is opened with a clip in the VideoCache
        // folder under the app's files directory.
        Intent started = screen.record(2_000_000);
        assertEquals(CameraVideoPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("extra_video_path").contains("/files/VideoCache/"));

        CameraVideoPreviewActivity preview = Robolectric.buildActivity(CameraVideoPreviewActivity.class, started).setup().get();
        CameraVideoPreviewBase binding = DataBindingUtil.findBinding(preview.findViewById(R.id.video_view));
        // On this preview buttonGallery starts the music picker for a result; receiveResult then
        // returns the picked path to the preview.
        binding.buttonGallery.performClick();
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(MusicPickActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_MUSIC_LOCAL_PATH", music));
        // the cut screen opens on the whole clip, and its handles are dragged to 0.5 s and 1.5 s
        binding.buttonFlash.performClick();
        Intent cut = shadowOf(preview).getNextStartedActivityForResult().intent;
        // extra_video_to_us is read as the clip's end in µs and must cover the whole two-second
        // recording.
        assertTrue(cut.getLongExtra("extra_video_to_us", 0) >= 2_000_000);
        VideoCutActivity cutScreen = Robolectric.buildActivity(VideoCutActivity.class, cut).setup().get();
        // The handles are set straight to 500,000 and 1,500,000 µs, a one-second cut; the done
        // button then sets the cut screen's result.
        cutScreen.onCutRangeChanged(500_000f, 1_500_000f);
        cutScreen.findViewById(R.id.video_cut_done).performClick();
        // The cut screen's result code and intent are delivered to the preview by hand, as Android
        // would deliver them on return.
        shadowOf(preview).receiveResult(cut, shadowOf(cutScreen).getResultCode(), shadowOf(cutScreen).getResultIntent());
        File saved = save(screen, preview);

        List<Long> times = new ArrayList<>();
        read(saved, "video/", times);
        // The saved video restarts at 0 rather than at the cut's start of 0.5 s.
        assertEquals(0L, (long) times.get(0));
        // a second's span, give or take the frame before 0.5 s that the decoder seeks to (recorded frames follow the clock)
        assertTrue(times.toString(), times.get(times.size() - 1) > 800_000 && times.get(times.size() - 1) < 1_100_000);
        // The audio track is read as interleaved stereo, two values per frame.
        ShortBuffer sound = read(saved, "audio/", new ArrayList<>());
        // a second of stereo sound: the microphone's 100 plus the music's 1000, throughout
        assertTrue(sound.remaining() >= 2 * 44100);
        assertEquals(1100, sound.get(0));
        // Index 88,000 is frame 44,000, near the end of the first second, so the sum 100 + 1000
        // must hold almost to the end, not only at the start.
        assertEquals(1100, sound.get(88000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clipRecordedWithMusicIsSavedWithThatMusic() throws Exception {
        VideoRecorderTest.encodersAndMicrophone();
        String music = music();
        CameraScreen screen = open();
        // Here music is picked on the home screen before recording, so it travels to the preview
        // in the recording's intent rather than through the preview's picker.
        screen.binding().musicButton.performClick();
        Intent pick = screen.nextStarted();
        assertEquals(MusicPickActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_MUSIC_LOCAL_PATH", music));
        Intent started = screen.record(1_000_000);
        assertEquals(CameraVideoPreviewActivity.class.getName(), started.getComponent().getClassName());
        // The preview receives the same path string that the picker result carried.
        assertEquals(music, started.getStringExtra("EXTRA_MUSIC_LOCAL_PATH"));

        File saved = save(screen, Robolectric.buildActivity(CameraVideoPreviewActivity.class, started).setup().get());
        ShortBuffer sound = read(saved, "audio/", new ArrayList<>());
        // the music alone, for the clip's length
        assertTrue(sound.remaining() >= 2 * 44100);
        // 1000 with nothing added means the saved sound is the music's samples alone.
        assertEquals(1000, sound.get(0));
        // Index 88,000 lies past the half second of music that music() writes, so the test also
        // requires the music to fill the rest of the one-second clip.
        assertEquals(1000, sound.get(88000));
    }

    @Test
    public void chosenFilterReachesTheCamera() throws Exception {
        CameraScreen screen = open();
        // filterManager is read by name; the filter list loads asynchronously, so the test waits
        // until "Cool" can be found.
        FilterController filters = ReflectionHelpers.getField(screen.fragment, "filterManager");
        screen.waitUntil(() -> filters.findFilterByName("Cool") != null);
        MediaItem cool = filters.findFilterByName("Cool");
        screen.binding().filterButton.performClick();
        RecyclerView list = filters.getBinding().scrollList;
        // The tile's position is taken from the adapter's own item list, so the click follows the
        // order the list actually shows.
        int position = ((MultiTypeAdapter) list.getAdapter()).getItems().indexOf(cool);
        screen.item(list, position).performClick();
        Object lut = ReflectionHelpers.getField(screen.engine(), "lookupFilter");
        // The engine's lookup filter must hold the apply path made from the filter's description,
        // and the choice is kept in config as the filter's checksum.
        assertEquals(UIHelper.getFilterApplyPath(cool.description), ReflectionHelpers.getField(lut, "lookupPath"));
        assertEquals(cool.checksum, Configuration2.getInstance().getString("selected_filter_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void shutterOverTheOpenFilterPanelTakesThePhoto() throws Exception {
        CameraScreen screen = open();
        // Real taps go through touch dispatch, unlike performClick, so the open panel could
        // intercept the shutter tap; the test requires it not to.
        CameraScreen.tap(screen.binding().filterButton);
        screen.idleFor(500);
        screen.frame();
        CameraScreen.tap(screen.binding().shutterView);
        assertEquals(CameraPreviewActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
    }

    /** A finger event at the given places in the window, the first pointer id 0, the second 1. */
    private static MotionEvent touch(long down, long at, int action, float... xy) {
        // Pointer count is xy.length / 2; an odd trailing value is ignored.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = xy[2 * i];
            places[i].y = xy[2 * i + 1];
        }
        // Every pointer is a finger; meta state, button state, device id, edge flags, source and
        // flags are all 0, and both precisions are 1.
        return MotionEvent.obtain(down, at, action, ids.length, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchBegunOnTheShutterDoesNotTurnToVideo() throws Exception {
        CameraScreen screen = open();
        screen.frame();
        View shutter = screen.binding().shutterView;
        View root = shutter.getRootView();
        int[] at = new int[2];
        shutter.getLocationInWindow(at);
        // The touch point is the shutter's centre in window coordinates, because the events are
        // dispatched from the root view.
        float x = at[0] + shutter.getWidth() / 2f, y = at[1] + shutter.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // one finger lands on the shutter, a second joins at once to pinch, and both stay a while
        root.dispatchTouchEvent(touch(now, now, MotionEvent.ACTION_DOWN, x, y));
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT marks pointer index 1, the second finger,
        // placed 200 px above the first.
        root.dispatchTouchEvent(touch(now, now + 50, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x, y - 200));
        // 600 ms with both fingers down, longer than the earlier wait, gives a long press time to
        // fire if the pinch did not block it.
        screen.idleFor(600);
        // The second finger lifts before the first, as ACTION_POINTER_UP must come before the
        // final ACTION_UP.
        root.dispatchTouchEvent(touch(now, now + 650, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x, y - 200));
        root.dispatchTouchEvent(touch(now, now + 700, MotionEvent.ACTION_UP, x, y));
        // a pinch zooms only: the shutter's long press, which turns to video and records, never comes
        assertEquals(CaptureMode.PHOTOGRAPH, ReflectionHelpers.getField(screen.fragment, "mode"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void touchOnEachTileOfTheOpenFilterPanelChoosesIt() throws Exception {
        CameraScreen screen = open();
        FilterController filters = ReflectionHelpers.getField(screen.fragment, "filterManager");
        screen.waitUntil(() -> filters.findFilterByName("Cool") != null);
        CameraScreen.tap(screen.binding().filterButton);
        screen.idleFor(500);
        // The loop walks a copy of the adapter's items, so changes to the adapter's list during
        // the touches cannot disturb the iteration.
        for (Object tile : new ArrayList<>(((MultiTypeAdapter) filters.getBinding().scrollList.getAdapter()).getItems())) {
            touchTile(screen, filters, (MediaItem) tile);
        }
    }

    /** Chooses the filter by a touch on its tile in the open filter panel. */
    private static void touchTile(CameraScreen screen, FilterController filters, MediaItem filter) throws Exception {
        RecyclerView list = filters.getBinding().scrollList;
        int position = ((MultiTypeAdapter) list.getAdapter()).getItems().indexOf(filter);
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so the
        // tile is scrolled into view and the layout given time first.
        list.scrollToPosition(position);
        screen.idleFor(100);
        CameraScreen.tap(list.findViewHolderForAdapterPosition(position).itemView);
        screen.idleFor(100);
        // A touch must apply the filter itself; getAppliedFilter is compared by equality with the
        // tile's item.
        assertEquals(filter, filters.getAppliedFilter());
    }

    /** The banner shows above the open panel, and a touch at its place reaches it. */
    private static void touchBannerAbove(CameraScreen screen, View banner) {
        // The banner must be visible, and its bottom edge must be at or above the panel's top,
        // both in window coordinates, before it is tapped.
        assertEquals(View.VISIBLE, banner.getVisibility());
        int[] at = new int[2], panel = new int[2];
        banner.getLocationInWindow(at);
        screen.binding().panelContainer.getLocationInWindow(panel);
        assertTrue(at[1] + banner.getHeight() <= panel[1]);
        CameraScreen.tap(banner);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannersOfALockedFilterShowAboveTheOpenFilterPanelAndUnlockItByTouch() throws Exception {
        CameraScreen screen = open();
        FilterController filters = ReflectionHelpers.getField(screen.fragment, "filterManager");
        // Both filters must be loaded before the panel opens, since both are touched below.
        screen.waitUntil(() -> filters.findFilterByName("Mono") != null && filters.findFilterByName("Cool") != null);
        CameraScreen.tap(screen.binding().filterButton);
        screen.idleFor(500);

        // Mono is unlocked by a rewarded ad
        touchTile(screen, filters, filters.findFilterByName("Mono"));
        touchBannerAbove(screen, screen.binding().bottomBar);
        // The rewarded-ad flow completes asynchronously; the banner hides once the filter is
        // unlocked.
        screen.waitUntil(() -> screen.binding().bottomBar.getVisibility() == View.GONE);
        assertFalse(UIHelper.needSeeAd(filters.findFilterByName("Mono")));

        // a VIP filter opens the VIP page
        filters.findFilterByName("Cool").createdAt = UIHelper.OBTAIN_VIP;
        touchTile(screen, filters, filters.findFilterByName("Cool"));
        // A VIP filter's banner is the shutter area, not the bottom bar.
        touchBannerAbove(screen, screen.binding().shutterArea);
        assertEquals(VipActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shutterRingAtRestIsWholeInsideTheShutter() throws Exception {
        View shutter = open().binding().shutterView;
        // The shutter is drawn into a bitmap of its own size so its edge pixels can be read.
        Bitmap drawn = Bitmap.createBitmap(shutter.getWidth(), shutter.getHeight(), Bitmap.Config.ARGB_8888);
        shutter.draw(new Canvas(drawn));
        // nothing drawn on its top row or left side: the ring is not cut flat by the view's edges
        for (int i = 0; i < shutter.getWidth(); i++) {
            // Alpha is never negative, so a zero sum means both the top-row pixel and the
            // left-column pixel are fully transparent.
            assertEquals(0, Color.alpha(drawn.getPixel(i, 0)) + Color.alpha(drawn.getPixel(0, i)));
        }
    }

    @Test
    public void builtInOriginalNeedsNoDownload() throws Exception {
        CameraScreen screen = open();
        FilterController filters = ReflectionHelpers.getField(screen.fragment, "filterManager");
        screen.waitUntil(() -> filters.findFilterByName("Cool") != null);
        screen.binding().filterButton.performClick();
        // Position 0 of the filter list is the built-in Original; its binding's viewModel and
        // downloaded fields are read by name.
        ToggleListBinding original = DataBindingUtil.getBinding(screen.item(filters.getBinding().scrollList, 0));
        assertEquals("Original", ((MediaItem) ReflectionHelpers.getField(original, "viewModel")).checksum);
        assertTrue(ReflectionHelpers.<Boolean>getField(original, "downloaded"));
    }

    @Test
    public void chosenStickerReachesTheCamera() throws Exception {
        CameraScreen screen = open();
        // Opening the sticker panel adds a child fragment with a sticker grid, whose adapter fills
        // asynchronously.
        screen.binding().stickerButton.performClick();
        com.zalbevan.camera.databinding.BaseStickerPanelBinding panel = ReflectionHelpers.getField(screen.fragment, "stickerBinding");
        screen.waitUntil(() -> !screen.fragment.getChildFragmentManager().getFragments().isEmpty());
        StickerDetailFragment page = (StickerDetailFragment) screen.fragment.getChildFragmentManager().getFragments().get(0);
        // More than one item is needed because item 1 is the sticker under test.
        screen.waitUntil(() -> page.adapter != null && page.adapter.getItemCount() > 1);
        RecyclerView grid = ((com.zalbevan.camera.databinding.RecyclerViewBaseBinding) ReflectionHelpers.getField(page, "binding")).recyclerView;
        MediaItem star = (MediaItem) page.adapter.getItems().get(1);
        // The first click starts the download; only after hasDownloaded is true does the second
        // click apply the sticker.
        screen.item(grid, 1).performClick();
        screen.waitUntil(() -> UIHelper.hasDownloaded(star.description));
        screen.item(grid, 1).performClick();
        face.tracking.FaceUnityProcessor faces = ReflectionHelpers.getField(screen.engine(), "stickerProcessor");
        // The engine's face processor must load the bundle from the path the download manager
        // gives for the sticker's description.
        assertEquals(com.zalbevan.camera.download.DownloadManager2.getInstance().getFilePath(star.description), faces.getBundlePath());
        assertEquals(star.name, screen.activity.getFragmentTitle());
    }

    @Test
    public void beautyValueReachesTheCamera() throws Exception {
        // vip_exchange_valid is set before the screen opens so the beauty panel does not treat the
        // user as non-VIP.
        Configuration2.getInstance().putBoolean2("vip_exchange_valid", true);
        CameraScreen screen = open();
        screen.binding().beautyButton.performClick();
        AbstractHomeBinding beauty = ReflectionHelpers.getField(screen.fragment, "beautyBinding");
        // setProgress alone does not save the value; the listener's onStopTrackingTouch is called
        // by hand, as at the end of a real drag.
        beauty.dermaSeekBar.setProgress(60);
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(beauty.dermaSeekBar, "mOnSeekBarChangeListener");
        listener.onStopTrackingTouch(beauty.dermaSeekBar);
        Object soften = ReflectionHelpers.getField(screen.engine(), "softenFilter");
        // Progress 60 reaches the soften filter as 0.6, that is progress / 100, and is stored
        // unchanged as 60.
        assertEquals(0.6f, (float) ReflectionHelpers.getField(soften, "beautyLevel"), 0.001f);
        assertEquals(60, Configuration2.getInstance().getInt("beauty_derma"));
    }

    @Test
    public void chosenRatioReachesTheCamera() throws Exception {
        CameraScreen screen = open();
        SwitchLayoutBinding more = openMore(screen);
        // Child 2 of the ratio switch is saved as camera_index 2 and gives ratio mode 3; child 1
        // gives ratio mode 2.
        more.ratioSwitch.getChildAt(2).performClick();
        assertEquals(2, Configuration2.getInstance().getInt("camera_index"));
        assertEquals(3, CameraConfig.getInstance().getRatioMode());
        // back from 1:1 to 4:3, the cover loses the 1:1 offset
        more.ratioSwitch.getChildAt(1).performClick();
        assertEquals(2, CameraConfig.getInstance().getRatioMode());
        assertEquals(0, screen.binding().previewCover.getPaddingTop());
    }

    @Test
    public void timerDelaysThePhoto() throws Exception {
        CameraScreen screen = open();
        SwitchLayoutBinding more = openMore(screen);
        // Item 2 of the more list is the timer; one click sets delay_tak_picture to 1.
        screen.item(more.moreList, 2).performClick();
        assertEquals(1, Configuration2.getInstance().getInt("delay_tak_picture"));
        screen.frame();
        CameraScreen.tap(screen.binding().shutterView);
        // Twenty rounds of a frame, a 20 ms sleep and idling keep the screen fed through the
        // countdown, yet no preview may start yet.
        for (int i = 0; i < 20; i++) {
            screen.frame();
            Thread.sleep(20);
            screen.idleFor(100);
        }
        assertNull(screen.nextStarted());
        // Only after another 1100 ms idle does the photo preview start.
        screen.idleFor(1100);
        assertEquals(CameraPreviewActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
        // the last " 0 " passes
        screen.idleFor(2000);
        // Two more seconds after the photo, the countdown text must have faded to alpha 0.
        assertEquals(0f, screen.binding().countdownText.getAlpha(), 0f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void countdownNumberPassesWhenTheTimerIsTurnedOff() throws Exception {
        CameraScreen screen = open();
        SwitchLayoutBinding more = openMore(screen);
        // Three taps with pauses between them bring the timer back to 0; the number shown during
        // those taps must still fade out.
        for (int i = 0; i < 3; i++) {
            CameraScreen.tap(screen.item(more.moreList, 2));
            screen.idleFor(300);
        }
        assertEquals(0, Configuration2.getInstance().getInt("delay_tak_picture"));
        screen.idleFor(2000);
        assertEquals(0f, screen.binding().countdownText.getAlpha(), 0f);
    }

    @Test
    public void torchFollowsTheFirstTap() throws Exception {
        CameraScreen screen = open();
        screen.binding().switchCameraButton.performClick();
        // Waits until the back camera is open, since the torch check reads that camera's
        // parameters.
        screen.waitUntil(() -> !CameraConfig.getInstance().isFrontFacing() && screen.engine().getCamera() != null);
        SwitchLayoutBinding more = openMore(screen);
        // Item 0 of the more list is the flash; a single click must set the camera's flash mode to
        // torch.
        screen.item(more.moreList, 0).performClick();
        Camera camera = screen.engine().getCamera();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
    }

    @Test
    public void notifyActionCountsOnlyFromANotification() throws Exception {
        // The notify_action extra alone does not show the music red dot.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("notify_action", "/actions/music");
        assertEquals(android.view.View.GONE, new CameraScreen(HomeActivity.class, intent).binding().musicRedDotIcon.getVisibility());
        // The same intent object is changed and reused, so the second screen gets both
        // notify_action and extra_from 1.
        intent.putExtra("extra_from", 1);
        HomeFragmentBinding binding = new CameraScreen(HomeActivity.class, intent).binding();
        assertEquals(android.view.View.VISIBLE, binding.musicRedDotIcon.getVisibility());
        // picking music clears the dot, not the button
        binding.musicButton.performClick();
        assertEquals(android.view.View.GONE, binding.musicRedDotIcon.getVisibility());
        assertTrue(binding.musicButton.isShown());
    }

    @Test
    public void promotionShowsInTheSessionThatDownloadsItsImage() throws Exception {
        // a second launch, after a saved photo
        Configuration2.getInstance().putLong2("home_launch_count", 1L);
        Configuration2.getInstance().putLong2("photo_save_count", 1L);
        CameraScreen screen = open();
        // Polls with 100 ms idles until the promotion container gets a child, then requires it to
        // be visible.
        screen.waitUntil(() -> {
            screen.idleFor(100);
            return screen.binding().promotionContainer.getChildCount() > 0;
        });
        assertEquals(View.VISIBLE, screen.binding().promotionContainer.getVisibility());
    }

    @Test
    public void aNewFilterOnTheServerShowsTheFilterRedDot() throws Exception {
        CameraScreen screen = open();
        // the materials outlive a test here; a new process fetches them
        MaterialPresenter.getInstance().reload();
        screen.waitUntil(() -> {
            screen.idleFor(100);
            return screen.binding().filterRedDot.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void topIconsKeepShapesOfTheirOwnUnderTheTint() throws Exception {
        HomeFragmentBinding binding = open().binding();
        List<Bitmap> shapes = new ArrayList<>();
        // Each icon's alpha mask is compared with every earlier mask, so all three outlines must
        // differ from one another.
        for (View icon : new View[]{binding.galleryButton, binding.moreButton, binding.switchCameraButton}) {
            Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
            icon.draw(new Canvas(drawn));
            // extractAlpha keeps only the shape, so two icons tinted alike but shaped alike would
            // match here.
            Bitmap outline = drawn.extractAlpha();
            for (Bitmap shape : shapes) {
                assertFalse(shape.sameAs(outline));
            }
            shapes.add(outline);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moreItemLabelsReadWholeAndItsIconShowsItsOnAndOffState() throws Exception {
        CameraScreen screen = open();
        SwitchLayoutBinding more = openMore(screen);
        // For the first six items, child 1 is the label; a text layout no taller than the view
        // means no line is cut off.
        for (int i = 0; i < 6; i++) {
            TextView label = (TextView) ((ViewGroup) screen.item(more.moreList, i)).getChildAt(1);
            assertTrue(label.getText().toString(), label.getLayout().getHeight() <= label.getHeight());
        }
        // Item 1's icon centre pixel is read before and after a tap; it must be visible when off
        // and different when on.
        View touchShot = screen.item(more.moreList, 1);
        View icon = ((ViewGroup) touchShot).getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        int off = drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
        CameraScreen.tap(touchShot);
        screen.idleFor(100);
        // The same bitmap is redrawn; draw composites over the old pixels without clearing them
        // first.
        icon.draw(new Canvas(drawn));
        assertTrue(Color.alpha(off) > 0);
        assertNotEquals(off, drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void galleryButtonOpensTheGallery() throws Exception {
        CameraScreen screen = open();
        screen.binding().galleryButton.performClick();
        // performClick is enough here because only the started activity is checked.
        assertEquals(GalleryActivity.class.getName(), screen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void musicButtonOpensThePicker() throws Exception {
        CameraScreen screen = open();
        screen.binding().musicButton.performClick();
        assertEquals(MusicPickActivity.class.getName(), screen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void storeIconOpensTheFilterStore() throws Exception {
        CameraScreen screen = open();
        screen.binding().filterButton.performClick();
        FilterController filters = ReflectionHelpers.getField(screen.fragment, "filterManager");
        // The filter panel's actionIcon opens the filter store.
        filters.getBinding().actionIcon.performClick();
        assertEquals(FiltersStoreActivity.class.getName(), screen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsItemOpensTheSettings() throws Exception {
        CameraScreen screen = open();
        SwitchLayoutBinding more = openMore(screen);
        // Item 5 of the more list opens the settings.
        screen.item(more.moreList, 5).performClick();
        assertEquals(SettingsActivity.class.getName(), screen.nextStarted().getComponent().getClassName());
    }
}
