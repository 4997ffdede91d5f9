package com.zalbevan.camera.modules.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.databinding.AbstractHomeBinding;
import com.zalbevan.camera.databinding.CameraPreviewBinding;
import com.zalbevan.camera.databinding.HomeFragmentBinding;
import com.zalbevan.camera.databinding.SwitchLayoutBinding;
import com.zalbevan.camera.databinding.ToggleListBinding;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.modules.gallery.GalleryActivity;
import com.zalbevan.camera.modules.music.MusicPickActivity;
import com.zalbevan.camera.modules.preview.CameraPreviewActivity;
import com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity;
import com.zalbevan.camera.modules.preview.SaveActivity;
import com.zalbevan.camera.modules.settings.SettingsActivity;
import com.zalbevan.camera.modules.store.filters.FiltersStoreActivity;
import com.zalbevan.camera.storage.StoragePaths;
import com.zalbevan.camera.utility.BitmapCache;
import com.zalbevan.camera.utility.UIHelper;

import com.zenralix.media.video.VideoRecorderTest;

import app.config2.Configuration2;
import app.render.standin.CodecShadow;
import app.render.standin.EglShadow;
import app.render.standin.GlesShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class})
public class CameraFragmentTest {

    private CameraScreen open() throws Exception {
        return new CameraScreen(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** Takes frames until the screen starts another one. */
    private Intent waitForStart(CameraScreen screen) throws Exception {
        final Intent[] started = new Intent[1];
        screen.waitUntil(() -> {
            screen.frame();
            return (started[0] = screen.nextStarted()) != null;
        });
        return started[0];
    }

    private SwitchLayoutBinding openMore(CameraScreen screen) throws Exception {
        screen.binding().moreButton.performClick();
        return ReflectionHelpers.getField(screen.fragment, "moreBinding");
    }

    @Test
    public void shutterPhotoIsSavedFromThePreview() throws Exception {
        CameraScreen screen = open();
        screen.frame();
        CameraScreen.tap(screen.binding().shutterView);
        Intent started = waitForStart(screen);
        assertEquals(CameraPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("from_home", started.getStringExtra("click_from"));
        assertEquals("Original", started.getStringExtra("EXTRA_FILTER_NAME"));
        assertNotNull(BitmapCache.getInstance().getBitmap("camera_bitmap_cache"));

        // the preview saves it as a JPEG in the camera folder and shows it on the save screen
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, started).setup().get();
        CameraScreen.showSurface(preview.findViewById(R.id.preview_surface));
        CameraPreviewBinding binding = DataBindingUtil.findBinding(preview.findViewById(R.id.preview_surface));
        binding.switchButton.performClick();
        final Intent[] saved = new Intent[1];
        screen.waitUntil(() -> (saved[0] = screen.nextStarted()) != null);
        assertEquals(SaveActivity.class.getName(), saved[0].getComponent().getClassName());
        File photo = new File(saved[0].getStringExtra("extra_path"));
        assertEquals(new File(StoragePaths.cameraDir), photo.getParentFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photo)) {
            assertEquals(2, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
    }

    @Test
    public void longPressRecordsAVideoForThePreview() throws Exception {
        VideoRecorderTest.encodersAndMicrophone();
        CameraScreen screen = open();
        screen.frame();
        // held for 300 ms: video mode, and 300 ms later the recording
        View shutter = screen.binding().shutterView;
        float x = shutter.getWidth() / 2f, y = shutter.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.idleFor(300);
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, y, 0));
        screen.idleFor(300);
        screen.waitUntil(() -> {
            screen.frame();
            Thread.sleep(30);
            return screen.engine().getRecordingState() == 1 && recordProgress(screen) > 200_000;
        });
        // in video mode the filter button ends the clip
        screen.binding().filterButton.performClick();
        final Intent[] started = new Intent[1];
        screen.waitUntil(() -> {
            screen.idleFor(100);
            return (started[0] = screen.nextStarted()) != null;
        });
        assertEquals(CameraVideoPreviewActivity.class.getName(), started[0].getComponent().getClassName());
        File video = new File(started[0].getStringExtra("extra_video_path"));
        assertTrue(video.getPath().contains("/files/VideoCache/"));
        assertTrue(video.length() > 5000);
    }

    private static long recordProgress(CameraScreen screen) {
        return ReflectionHelpers.getField(screen.fragment, "recordProgress");
    }

    @Test
    public void chosenFilterReachesTheCamera() throws Exception {
        CameraScreen screen = open();
        FilterController filters = ReflectionHelpers.getField(screen.fragment, "filterManager");
        screen.waitUntil(() -> filters.findFilterByName("Cool") != null);
        MediaItem cool = filters.findFilterByName("Cool");
        screen.binding().filterButton.performClick();
        RecyclerView list = filters.getBinding().scrollList;
        int position = ((com.zalbevan.camera.multitype.MultiTypeAdapter) list.getAdapter()).getItems().indexOf(cool);
        screen.item(list, position).performClick();
        Object lut = ReflectionHelpers.getField(screen.engine(), "lookupFilter");
        assertEquals(UIHelper.getFilterApplyPath(cool.description), ReflectionHelpers.getField(lut, "lookupPath"));
        assertEquals(cool.checksum, Configuration2.getInstance().getString("selected_filter_id"));
    }

    @Test
    public void builtInOriginalNeedsNoDownload() throws Exception {
        CameraScreen screen = open();
        FilterController filters = ReflectionHelpers.getField(screen.fragment, "filterManager");
        screen.waitUntil(() -> filters.findFilterByName("Cool") != null);
        screen.binding().filterButton.performClick();
        ToggleListBinding original = DataBindingUtil.getBinding(screen.item(filters.getBinding().scrollList, 0));
        assertEquals("Original", ((MediaItem) ReflectionHelpers.getField(original, "viewModel")).checksum);
        assertTrue(ReflectionHelpers.<Boolean>getField(original, "downloaded"));
    }

    @Test
    public void chosenStickerReachesTheCamera() throws Exception {
        CameraScreen screen = open();
        screen.binding().stickerButton.performClick();
        com.zalbevan.camera.databinding.BaseStickerPanelBinding panel = ReflectionHelpers.getField(screen.fragment, "stickerBinding");
        screen.waitUntil(() -> !screen.fragment.getChildFragmentManager().getFragments().isEmpty());
        StickerDetailFragment page = (StickerDetailFragment) screen.fragment.getChildFragmentManager().getFragments().get(0);
        screen.waitUntil(() -> page.adapter != null && page.adapter.getItemCount() > 1);
        RecyclerView grid = ((com.zalbevan.camera.databinding.RecyclerViewBaseBinding) ReflectionHelpers.getField(page, "binding")).recyclerView;
        MediaItem star = (MediaItem) page.adapter.getItems().get(1);
        screen.item(grid, 1).performClick();
        screen.waitUntil(() -> UIHelper.hasDownloaded(star.description));
        screen.item(grid, 1).performClick();
        face.tracking.FaceUnityProcessor faces = ReflectionHelpers.getField(screen.engine(), "stickerProcessor");
        assertEquals(com.zalbevan.camera.download.DownloadManager2.getInstance().getFilePath(star.description), faces.getBundlePath());
        assertEquals(star.name, screen.activity.getFragmentTitle());
    }

    @Test
    public void beautyValueReachesTheCamera() throws Exception {
        Configuration2.getInstance().putBoolean2("vip_exchange_valid", true);
        CameraScreen screen = open();
        screen.binding().beautyButton.performClick();
        AbstractHomeBinding beauty = ReflectionHelpers.getField(screen.fragment, "beautyBinding");
        beauty.dermaSeekBar.setProgress(60);
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(beauty.dermaSeekBar, "mOnSeekBarChangeListener");
        listener.onStopTrackingTouch(beauty.dermaSeekBar);
        Object soften = ReflectionHelpers.getField(screen.engine(), "softenFilter");
        assertEquals(0.6f, (float) ReflectionHelpers.getField(soften, "beautyLevel"), 0.001f);
        assertEquals(60, Configuration2.getInstance().getInt("beauty_derma"));
    }

    @Test
    public void chosenRatioReachesTheCamera() throws Exception {
        CameraScreen screen = open();
        SwitchLayoutBinding more = openMore(screen);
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
        screen.item(more.moreList, 2).performClick();
        assertEquals(1, Configuration2.getInstance().getInt("delay_tak_picture"));
        screen.frame();
        CameraScreen.tap(screen.binding().shutterView);
        for (int i = 0; i < 20; i++) {
            screen.frame();
            Thread.sleep(20);
            screen.idleFor(100);
        }
        assertNull(screen.nextStarted());
        screen.idleFor(1100);
        assertEquals(CameraPreviewActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
    }

    @Test
    public void torchFollowsTheFirstTap() throws Exception {
        CameraScreen screen = open();
        screen.binding().switchCameraButton.performClick();
        screen.waitUntil(() -> !CameraConfig.getInstance().isFrontFacing() && screen.engine().getCamera() != null);
        SwitchLayoutBinding more = openMore(screen);
        screen.item(more.moreList, 0).performClick();
        Camera camera = screen.engine().getCamera();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
    }

    @Test
    public void notifyActionCountsOnlyFromANotification() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("notify_action", "/actions/music");
        assertEquals(android.view.View.GONE, new CameraScreen(HomeActivity.class, intent).binding().musicRedDotIcon.getVisibility());
        intent.putExtra("extra_from", 1);
        HomeFragmentBinding binding = new CameraScreen(HomeActivity.class, intent).binding();
        assertEquals(android.view.View.VISIBLE, binding.musicRedDotIcon.getVisibility());
        // picking music clears the dot, not the button
        binding.musicButton.performClick();
        assertEquals(android.view.View.GONE, binding.musicRedDotIcon.getVisibility());
        assertTrue(binding.musicButton.isShown());
    }

    @Test
    public void galleryButtonOpensTheGallery() throws Exception {
        CameraScreen screen = open();
        screen.binding().galleryButton.performClick();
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
        filters.getBinding().actionIcon.performClick();
        assertEquals(FiltersStoreActivity.class.getName(), screen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsItemOpensTheSettings() throws Exception {
        CameraScreen screen = open();
        SwitchLayoutBinding more = openMore(screen);
        screen.item(more.moreList, 5).performClick();
        assertEquals(SettingsActivity.class.getName(), screen.nextStarted().getComponent().getClassName());
    }
}
