/*
 * Tests the local tab of the music picker against a media store filled through MediaStoreRows.
 * Before each test, an mp3 and an amr file are added, the picker is opened and the menu item
 * switches it to the local tab. The list should show only the mp3; tapping a row twice should
 * change its state twice, and its action button should finish the picker with the file's path. The
 * later tests lay the list out through a phone-sized window and tap with real touch events, so
 * they also check the button's text and that a long name stays on one line.
 */
package com.zalbevan.camera.modules.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.databinding.ProgressButtonBinding;
import com.zalbevan.camera.model.MediaSelection;
import com.zalbevan.camera.modules.gallery.MediaStoreRows;
import com.zalbevan.camera.multitype.MultiTypeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class LocalMusicFragmentTest {
    /**
     * Paths are all the shadows key on; the test writes no file to them.
     */
    private final String dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/Music";
    private final String song = dir + "/song.mp3";
    private MusicPickActivity activity;

    @Before
    public void setUp() throws Exception {
        MediaStoreRows.install();
        // Two rows go in, but the amr file's mime type is audio/amr, so the tests expect just the
        // mp3 in the list.
        MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, 0);
        MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, dir + "/voice.amr", 0);
        ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mpeg");
        ShadowMediaMetadataRetriever.addMetadata(dir + "/voice.amr", MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/amr");
        // The player is given a 60000 ms length for the song, so its preview has a minute to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The extras MusicPickActivity.start puts in; no music was chosen before.
        Intent intent = new Intent().putExtra("EXTRA_MUSIC_LOCAL_PATH", (String) null).putExtra("click_from", "test");
        activity = Robolectric.buildActivity(MusicPickActivity.class, intent).setup().get();
        // The menu item switches the picker to its local tab; idle then lets the media store query
        // finish before any test reads the list.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_switch));
        MediaStoreRows.idle();
    }

    /**
     * Measures and lays the list out at 1080x1920 by hand on each call, so its view holders exist
     * without a window pass.
     */
    private RecyclerView list() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(LocalMusicFragment.class.getName());
        RecyclerView list = fragment.getView().findViewById(R.id.music_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private MediaSelection row(int position) {
        return (MediaSelection) ((MultiTypeAdapter) list().getAdapter()).getItems().get(position);
    }

    @Test
    public void theLocalListShowsTheMp3AndReturnsThePickedPath() {
        List<?> rows = ((MultiTypeAdapter) list().getAdapter()).getItems();
        assertEquals(1, rows.size());
        assertEquals(song, row(0).getMedia().getFilePath());

        ((ProgressButtonBinding) DataBindingUtil.getBinding(list().findViewHolderForAdapterPosition(0).itemView)).actionButton.performClick();

        // The action button must finish the picker with RESULT_OK and the song's path, under the
        // same extra the picker was started with.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(song, shadowOf(activity).getResultIntent().getStringExtra("EXTRA_MUSIC_LOCAL_PATH"));
    }

    @Test
    public void previewPlayAndPauseChangeTheRowState() {
        // The test expects state 5 after the first click on the row and 6 after the second, the
        // same two values the play-button test pairs with Pause and Play.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        MediaStoreRows.idle();
        assertEquals(5, row(0).getIndex());

        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        MediaStoreRows.idle();
        assertEquals(6, row(0).getIndex());
    }

    @Test
    public void tracksAddedBesideAnUnreadableOneShowWithTheRest() throws Exception {
        String unreadable = dir + "/tune.mp3";
        String added = dir + "/walk.mp3";
        // tune.mp3 makes the metadata reader throw, while walk.mp3 reads as audio/mpeg; the list
        // must drop the first yet still show the second after the song, keeping two rows.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(unreadable), new IllegalArgumentException());
        ShadowMediaMetadataRetriever.addMetadata(added, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mpeg");
        MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, unreadable, 0);
        MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, added, 0);
        MediaStoreRows.idle();

        assertEquals(2, ((MultiTypeAdapter) list().getAdapter()).getItems().size());
        assertEquals(song, row(0).getMedia().getFilePath());
        assertEquals(added, row(1).getMedia().getFilePath());
    }

    /** The list as the window lays it out, after the main looper has run. */
    private RecyclerView shownList() {
        // Half a second of main looper time lets posted layout and data changes run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(LocalMusicFragment.class.getName());
        return fragment.getView().findViewById(R.id.music_list);
    }

    private ProgressButtonBinding shownRow() {
        return DataBindingUtil.getBinding(shownList().findViewHolderForAdapterPosition(0).itemView);
    }

    /** The first row's play state. */
    private int shownState() {
        return ((MediaSelection) ((MultiTypeAdapter) shownList().getAdapter()).getItems().get(0)).getIndex();
    }

    /** A user's tap at the middle of this view's place on the screen. */
    static void tap(View view) {
        // A tap only makes sense on a view that is shown and laid out, so anything else fails at
        // once.
        assertTrue("shown", view.isShown() && view.getWidth() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time, and 50 ms of looper time after each lets the click
        // handling run; each event is recycled once dispatched.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void thePlayButtonSaysPlayAndWhilePlayingPause() throws Exception {
        // w360dp at xxhdpi, three pixels per dp, gives 360 × 3 = 1080 pixels, the width every row
        // here is checked at.
        assertEquals(1080, activity.getWindow().getDecorView().getWidth());
        ProgressButtonBinding row = shownRow();
        assertEquals("Play", row.progressButton.getText().toString());

        tap(row.progressButton);
        assertEquals(5, shownState());
        // The row binding is looked up again after each tap rather than reused from before it.
        row = shownRow();
        assertEquals("Pause", row.progressButton.getText().toString());

        tap(row.progressButton);
        assertEquals(6, shownState());
        assertEquals("Play", shownRow().progressButton.getText().toString());

        // Use must still finish the picker with the song's path after a play and a pause.
        tap(shownRow().actionButton);
        assertTrue(activity.isFinishing());
        assertEquals(song, shadowOf(activity).getResultIntent().getStringExtra("EXTRA_MUSIC_LOCAL_PATH"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongNameReadsWholeBesideItsArtistUseAndPause() {
        // Name and artist are set on the row's media before the row is first shown; the title text
        // must show the artist and the hint text the name.
        row(0).getMedia().setName("Morning Coffee");
        // a device's media store gives every track an artist, "<unknown>" at least
        row(0).getMedia().setArtist("<unknown>");
        tap(shownRow().progressButton);
        // In both states, after one tap and after two, the name and the button text must each fit
        // on one line with the use button still visible; native graphics mode gives real text
        // measuring for getLineCount.
        for (String state : new String[]{"Pause", "Play"}) {
            ProgressButtonBinding row = shownRow();
            assertEquals(state, row.progressButton.getText().toString());
            assertEquals(View.VISIBLE, row.actionButton.getVisibility());
            assertEquals("<unknown>", row.titleText.getText().toString());
            assertEquals("Morning Coffee", row.hintText.getText().toString());
            assertEquals(1, row.hintText.getLineCount());
            assertEquals(1, row.progressButton.getLineCount());
            tap(row.progressButton);
        }
    }
}
