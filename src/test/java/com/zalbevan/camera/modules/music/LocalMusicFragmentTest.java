package com.zalbevan.camera.modules.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class LocalMusicFragmentTest {
    private final String dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/Music";
    private final String song = dir + "/song.mp3";
    private MusicPickActivity activity;

    @Before
    public void setUp() throws Exception {
        MediaStoreRows.install();
        MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, 0);
        MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, dir + "/voice.amr", 0);
        ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mpeg");
        ShadowMediaMetadataRetriever.addMetadata(dir + "/voice.amr", MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The extras MusicPickActivity.start puts in; no music was chosen before.
        Intent intent = new Intent().putExtra("EXTRA_MUSIC_LOCAL_PATH", (String) null).putExtra("click_from", "test");
        activity = Robolectric.buildActivity(MusicPickActivity.class, intent).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_switch));
        MediaStoreRows.idle();
    }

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

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(song, shadowOf(activity).getResultIntent().getStringExtra("EXTRA_MUSIC_LOCAL_PATH"));
    }

    @Test
    public void previewPlayAndPauseChangeTheRowState() {
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        MediaStoreRows.idle();
        assertEquals(5, row(0).getIndex());

        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        MediaStoreRows.idle();
        assertEquals(6, row(0).getIndex());
    }
}
