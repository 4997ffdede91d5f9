/*
 * Tests the online tab of the music picker against the stub server. Each test starts with the
 * picker open, after AppHost.await has waited until the server's two musics are rows in its list.
 * Tests check their names and lengths, that a reload keeps two rows, that an ad loaded first
 * appears among them, and that free and ad-locked musics download and are returned when picked.
 * Rows are found through their MusicMaterialInfo items, since an ad item can sit before them in
 * the adapter. The last group lays the list out through a phone-sized window and taps it with
 * touch events to check button texts and line counts.
 */
package com.zalbevan.camera.modules.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.databinding.MusicItemBinding;
import com.zalbevan.camera.model.MusicMaterialInfo;
import com.zalbevan.camera.modules.gallery.MediaStoreRows;
import com.zalbevan.camera.modules.home.capture.EditState;
import com.zalbevan.camera.modules.home.filter.MaterialPresenter;
import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.player.MusicPlayer;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.server.AppHost;
import com.taltevel.ads.formats.AdItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class OnlineMusicFragmentTest {
    private MusicPickActivity activity;

    @Before
    public void setUp() throws Exception {
        MediaStoreRows.install();
        // The extras MusicPickActivity.start puts in; no music was chosen before.
        Intent intent = new Intent().putExtra("EXTRA_MUSIC_LOCAL_PATH", (String) null).putExtra("click_from", "test");
        activity = Robolectric.buildActivity(MusicPickActivity.class, intent).setup().get();
        // The server's two musics must be rows before any test starts.
        waitFor(2);
    }

    /** The next test class starts with RxJava's own schedulers. */
    @After
    public void tearDown() {
        // Without this, the test scheduler hooked in by the ad test would keep holding io work in
        // later classes.
        RxJavaHooks.reset();
    }

    /**
     * Measures and lays the list out at 1080x1920 by hand on each call, so
     * findViewHolderForAdapterPosition finds holders for the rows without a window.
     */
    private RecyclerView list() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(OnlineMusicFragment.class.getName());
        RecyclerView list = fragment.getView().findViewById(R.id.music_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Keeps only the music items, in adapter order, dropping ad items; a list with no adapter yet
     * gives an empty result, so waitFor can poll before the list is filled.
     */
    private List<MusicMaterialInfo> rows() {
        List<MusicMaterialInfo> rows = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        if (adapter != null) {
            for (Object item : ((MultiTypeAdapter) adapter).getItems()) {
                if (item instanceof MusicMaterialInfo) {
                    rows.add((MusicMaterialInfo) item);
                }
            }
        }
        return rows;
    }

    /** The server answers on other threads: runs the host until the rows are there. */
    private void waitFor(final int count) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().size() >= count;
            }
        });
    }

    /** The row of the first music; a native ad may stand before it. */
    private MusicItemBinding firstMusic() {
        return music(0);
    }

    private MusicItemBinding music(int index) {
        RecyclerView list = list();
        // The index counts musics only; indexOf turns it into the adapter position, which an ad
        // standing earlier pushes down by one.
        int position = ((MultiTypeAdapter) list.getAdapter()).getItems().indexOf(rows().get(index));
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void theOnlineListShowsTheServersMusic() {
        List<MusicMaterialInfo> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("Beat", rows.get(0).getData().name);
        assertEquals("Calm", rows.get(1).getData().name);
    }

    @Test
    public void eachRowShowsItsMusicsLength() {
        // the server's files: two and three seconds of sound
        assertEquals("00:02", music(0).artistText.getText().toString());
        assertEquals("00:03", music(1).artistText.getText().toString());
    }

    @Test
    public void reloadingDoesNotRepeatRows() throws Exception {
        // The value before reload is kept so the wait can tell a new successful value from the old
        // one by identity.
        final Resource<EditState> before = MaterialPresenter.getInstance().getValue();
        MaterialPresenter.getInstance().reload();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Resource<EditState> now = MaterialPresenter.getInstance().getValue();
                return now != before && now.status == Resource.Status.SUCCESS;
            }
        });
        // Idling lets the list take in the new value; two rows, not four, shows the reload
        // replaced the items instead of adding to them.
        MediaStoreRows.idle();
        assertEquals(2, rows().size());
    }

    @Test
    public void aNativeAdLoadedBeforeTheListShowsInIt() throws Exception {
        // the list's work waits until the ad has come
        final TestScheduler io = new TestScheduler();
        // Every io scheduler becomes this test scheduler, so io work runs only when triggerActions
        // is called.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        Intent intent = new Intent().putExtra("EXTRA_MUSIC_LOCAL_PATH", (String) null).putExtra("click_from", "test");
        activity = Robolectric.buildActivity(MusicPickActivity.class, intent).setup().get();
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(OnlineMusicFragment.class.getName());
        // The io actions are released only once the fragment holds its native ad, so the ad is
        // there when the rows arrive.
        AppHost.await(() -> ReflectionHelpers.getField(fragment, "nativeAd") != null);
        AppHost.await(() -> {
            io.triggerActions();
            return rows().size() == 2;
        });
        RecyclerView list = list();
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // Three items are the two musics and one ad; the ad's row must hold the native ad view
        // class as its first child.
        assertEquals(3, items.size());
        int position = items.indexOf(items.stream().filter(item -> item instanceof AdItem).findFirst().get());
        assertEquals(com.taltevel.ads.formats.VNativeAdView.class,
                ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView).getChildAt(0).getClass());
    }

    @Test
    public void twoAdLockedMusicsUnlockByTheirAdsAndDownloadOneAfterTheOther() throws Exception {
        for (MusicMaterialInfo row : rows()) {
            // the server's obtain method 2: unlocked by watching a rewarded ad
            row.getData().createdAt = 2;
        }
        // The two musics are unlocked in turn: each click opens a dialog whose yes button is
        // clicked, and the next music starts only once the previous one reports it is downloaded.
        for (int i = 0; i < 2; i++) {
            final int index = i;
            music(index).actionButton.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ad_yes).performClick();
            AppHost.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rows().get(index).isDownlaoded();
                }
            });
        }
    }

    @Test
    public void aFreeMusicDownloadsAndIsReturnedOnPick() throws Exception {
        firstMusic().actionButton.performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().get(0).isDownlaoded();
            }
        });
        String path = rows().get(0).getDownloadInfo().getPath();
        // The downloaded file must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/music_beat.wav").toPath()),
                Files.readAllBytes(new File(path).toPath()));

        // A second click on the same button, now that the music is downloaded, picks it and
        // finishes the picker with the file's path.
        firstMusic().actionButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("EXTRA_MUSIC_LOCAL_PATH"));
    }

    /** The list as the window shows it, after the main looper has run. */
    private RecyclerView shownList() {
        // Half a second of main looper time lets posted layout and data changes run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(OnlineMusicFragment.class.getName());
        return fragment.getView().findViewById(R.id.music_list);
    }

    /** This music's position in the list; an ad may stand before it. */
    private int positionOf(int index) {
        List<?> items = ((MultiTypeAdapter) shownList().getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            // index counts down once per music item and ads are passed over; with items ad, Beat,
            // Calm, positionOf(1) skips the ad, counts Beat from 1 to 0, and returns 2 at Calm.
            if (items.get(i) instanceof MusicMaterialInfo && index-- == 0) {
                return i;
            }
        }
        throw new AssertionError("no music row " + index);
    }

    private MusicMaterialInfo shownInfo(int index) {
        return (MusicMaterialInfo) ((MultiTypeAdapter) shownList().getAdapter()).getItems().get(positionOf(index));
    }

    private MusicItemBinding shownMusic(int index) {
        int position = positionOf(index);
        return DataBindingUtil.getBinding(shownList().findViewHolderForAdapterPosition(position).itemView);
    }


    /**
     * The picker at a phone's size, whose previews play (a minute long); a user's touch on the
     * first music's row picks it, plays its preview and downloads it.
     */
    private void openAndTouchTheFirstMusic() throws Exception {
        // Every data source gets a length of 60000 ms, so each preview has a minute to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(MusicPickActivity.class,
                new Intent().putExtra("EXTRA_MUSIC_LOCAL_PATH", (String) null).putExtra("click_from", "test")).setup().get();
        // The adapter needs at least two items before the touch; an ad item may be one of them.
        AppHost.await(() -> shownList().getAdapter() != null && shownList().getAdapter().getItemCount() >= 2);
        assertEquals(1080, activity.getWindow().getDecorView().getWidth());
        // The touch lands on the row's duration text, inside the row but on neither button.
        LocalMusicFragmentTest.tap(shownMusic(0).durationText);
        // The wait ends once the music is downloaded and its play status reads 5, the value the
        // stop-button test pairs with Stop.
        AppHost.await(() -> shownInfo(0).isDownlaoded() && shownInfo(0).getPlayStatus() == 5);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTouchOnUseOfADownloadedMusicReturnsItWhileItsPreviewPlays() throws Exception {
        openAndTouchTheFirstMusic();
        String path = shownInfo(0).getDownloadInfo().getPath();

        LocalMusicFragmentTest.tap(shownMusic(0).actionButton);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("EXTRA_MUSIC_LOCAL_PATH"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void thePlayButtonSaysStopWhilePlayingAndPlayOnceStopped() throws Exception {
        openAndTouchTheFirstMusic();
        MusicItemBinding row = shownMusic(0);
        assertEquals("Use", row.actionButton.getText().toString());
        // While the preview plays, the download button reads Stop and the action button Use.
        assertEquals("Stop", row.downloadButton.getText().toString());

        LocalMusicFragmentTest.tap(row.downloadButton);
        // A tap on Stop halts the shared MusicPlayer at once, with no wait.
        assertFalse(MusicPlayer.getInstance().isPlaying());
        row = shownMusic(0);
        assertEquals("Play", row.downloadButton.getText().toString());

        LocalMusicFragmentTest.tap(row.downloadButton);
        // Play starts again only after the looper and the server have run, so the test waits for
        // it.
        AppHost.await(() -> shownInfo(0).getPlayStatus() == 5);
        assertEquals("Stop", shownMusic(0).downloadButton.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongNameReadsWholeOnTheRowWithItsButtonsAndOnTheOthers() throws Exception {
        openAndTouchTheFirstMusic();
        // Both musics get the same name and notifyDataSetChanged rebinds them, so the name is
        // checked on the playing row beside its buttons and on the other row.
        shownInfo(0).getData().name = "Morning Coffee";
        shownInfo(1).getData().name = "Morning Coffee";
        shownList().getAdapter().notifyDataSetChanged();
        for (int i = 0; i < 2; i++) {
            assertEquals("Morning Coffee", shownMusic(i).durationText.getText().toString());
            assertEquals(1, shownMusic(i).durationText.getLineCount());
        }
        // The playing row's Stop button must stay on one line beside the long name too.
        assertEquals(1, shownMusic(0).downloadButton.getLineCount());
    }
}
