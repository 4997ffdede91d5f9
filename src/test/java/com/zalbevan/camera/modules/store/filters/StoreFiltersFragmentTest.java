/*
 * Tests one store page of filters hosted in a bare AppCompatActivity: download, the card's text
 * and layout, ad and VIP locks, and handing the chosen filter back. filter() builds a MediaItem
 * whose description is a file URL on the local server, and open() adds StoreFiltersFragment for a
 * one-item group and waits for its adapter. tapCardButton() sends a down and an up at the button's
 * on-screen centre through the window. awaitDownloaded() pumps the main looper until the card's
 * status is -3. host and fragment are set by open(), which must run before the other helpers.
 */
package com.zalbevan.camera.modules.store.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.databinding.MaterialItemBinding;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.media.FilterGroup2;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.model.MaterialInfo;
import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.server.AppHost;
import com.zalbevan.camera.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.config2.Configuration2;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class StoreFiltersFragmentTest {
    private AppCompatActivity host;
    private StoreFiltersFragment fragment;

    /**
     * checksum and name both take id, so onMaterialClicked and the shown title use the same
     * string, while description carries the download URL.
     */
    private static MediaItem filter(String id, String file, int obtain) throws Exception {
        MediaItem item = new MediaItem();
        item.checksum = id;
        item.name = id;
        item.description = AppServer.shared().getBase() + "/files/" + file;
        // obtain goes into createdAt; the tests pass 1 for the free filter, 2 for the ad-locked
        // one and 3 for the VIP one.
        item.createdAt = obtain;
        return item;
    }

    /** The store's page for one group of filters, in a host that takes its result. */
    private void open(MediaItem item) throws Exception {
        FilterGroup2 group = new FilterGroup2();
        // One item in the group, so the adapter holds a single card at position 0.
        group.index = 1;
        group.items = new MediaItem[]{item};
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = StoreFiltersFragment.newInstance(group, true);
        // commitNow attaches the fragment synchronously, before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getRecyclerView().getAdapter() != null;
            }
        });
    }

    private MaterialInfo card() {
        // Reads the model behind position 0, whose download info the tests poll and change.
        return (MaterialInfo) ((MultiTypeAdapter) fragment.getRecyclerView().getAdapter()).getItemAt(0);
    }

    /** The card as the window lays it out, at the screen's size. */
    private MaterialItemBinding cardViews() {
        // Idles first so pending layout runs; findViewHolderForAdapterPosition gives null for a
        // card not yet bound.
        shadowOf(Looper.getMainLooper()).idle();
        return DataBindingUtil.getBinding(fragment.getRecyclerView().findViewHolderForAdapterPosition(0).itemView);
    }

    /** A user's tap at the card button's place on the screen. */
    private void tapCardButton() {
        View button = cardViews().progressButton;
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // Centre of the button in window coordinates, the space the decor view's touch dispatch
        // works in.
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sent through the decor view, so any view covering the button would receive the touch
            // instead.
            host.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitDownloaded() throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The downloader hands its events to the main thread with a short delay.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // -3 is the status these tests treat as finished downloading.
                return card().getDownloadInfo().getStatus() == -3;
            }
        });
    }

    @Test
    public void freeFilterDownloadsAndIsReturnedWithItsLocalPath() throws Exception {
        open(filter("f-warm", "filter_warm.png", 1));
        tapCardButton();
        awaitDownloaded();
        // The second tap, once downloaded, must finish the host with RESULT_OK, the MediaItem and
        // a local path to an existing file.
        tapCardButton();

        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        Intent result = shadowOf(host).getResultIntent();
        assertEquals("f-warm", ((MediaItem) result.getParcelableExtra("EXTRA_FILTER_MATERIAL")).checksum);
        assertTrue(new File(result.getStringExtra("EXTRA_FILTER_LOCAL_PATH")).isFile());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cardButtonSaysDownloadAndOnceDownloadedUse() throws Exception {
        open(filter("f-warm", "filter_warm.png", 1));
        // 1080 px is 360dp times xxhdpi's factor of 3, confirming the qualifiers took effect.
        assertEquals(1080, host.getWindow().getDecorView().getWidth());
        assertEquals("Download", cardViews().progressButton.getText().toString());

        tapCardButton();
        awaitDownloaded();
        assertEquals("Use", cardViews().progressButton.getText().toString());
    }

    @Test
    public void cardShowsItsNameAndButtonWithinItsHeight() throws Exception {
        open(filter("f-warm", "filter_warm.png", 1));
        MaterialItemBinding card = cardViews();
        int[] cardAt = new int[2], at = new int[2];
        card.cardView.getLocationInWindow(cardAt);
        for (View view : new View[]{card.titleText, card.progressButton}) {
            view.getLocationInWindow(at);
            // Each view must have a height and end within the card's bottom edge.
            assertTrue(view.getHeight() > 0 && at[1] + view.getHeight() <= cardAt[1] + card.cardView.getHeight());
        }
        assertEquals("f-warm", card.titleText.getText().toString());
    }

    @Test
    public void filterDownloadsWhileHomeDownloadsTheSameFiles() throws Exception {
        open(filter("f-mono", "filter_mono.png", 1));
        final List<String> urls = new ArrayList<>();
        for (String file : new String[]{"filter_warm.png", "filter_cool.png", "filter_mono.png"}) {
            urls.add(AppServer.shared().getBase() + "/files/" + file);
        }
        // Home queues the filters not on disk yet, one after another, as the materials come
        DownloadManager2.getInstance().startDownloads(urls);
        tapCardButton();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String url : urls) {
                    // Finished only when no URL is still downloading, every one is downloaded, and
                    // the card's status is -3.
                    if (DownloadManager2.getInstance().isDownloading(url) || !DownloadManager2.getInstance().isDownloaded(url)) {
                        return false;
                    }
                }
                return card().getDownloadInfo().getStatus() == -3;
            }
        });
        // The card's file must match the server's file byte for byte, so overlapping downloads
        // must not mix up the files.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/filter_mono.png").toPath()),
                Files.readAllBytes(new File(card().getDownloadInfo().getPath()).toPath()));
    }

    @Test
    public void adLockedFilterUnlocksByWatchingTheAd() throws Exception {
        open(filter("f-mono", "filter_mono.png", 2));
        // An ad-locked filter opens a dialog; clicking ad_yes is what lets the download reach -3.
        tapCardButton();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ad_yes).performClick();
        awaitDownloaded();
    }

    @Test
    public void vipFilterWaitsForVipAndThenDownloads() throws Exception {
        open(filter("f-cool", "filter_cool.png", 3));
        tapCardButton();
        // Before VIP the tap starts nothing, so the status stays 0.
        assertEquals(0, card().getDownloadInfo().getStatus());

        Configuration2.getInstance().putBoolean2("vip_exchange_valid", true);
        // After the VIP flag and broadcast, the download must start and finish with no second tap.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("com.zalbevan.camera92fA656dC06537Df342eEd687B94DbA1"));
        awaitDownloaded();
    }

    @Test
    public void stillDownloadingFilterIsNotHandedBack() throws Exception {
        open(filter("f-warm", "filter_warm.png", 1));
        // With status 3 the click must leave the host running; once the status is -3 the same
        // click finishes it.
        card().getDownloadInfo().setStatus(3);
        fragment.onMaterialClicked("f-warm");
        assertFalse(host.isFinishing());

        card().getDownloadInfo().setStatus(-3);
        fragment.onMaterialClicked("f-warm");
        assertTrue(host.isFinishing());
    }
}
