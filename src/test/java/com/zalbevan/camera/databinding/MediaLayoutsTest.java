/*
 * Feeds the gallery and music-picker layouts to LayoutBindingCheck, so each row becomes one run
 * that checks the generated binding class, the bound views and one settable variable.
 */
package com.zalbevan.camera.databinding;

import android.app.Application;

import com.zalbevan.camera.R;
import com.zalbevan.camera.modules.gallery.model.FolderInfo;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Layouts of the gallery and the music picker.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaLayoutsTest extends LayoutBindingCheck {

    /**
     * "{0}" uses the layout name from each row as the run's name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> layouts() {
        // album_item passes a real FolderInfo built from a path and 0, because its variable 16
        // must accept that type. music_item_none passes the String "none", and the boolean rows
        // pass Boolean.TRUE. Rows with id 0 and null only prove that inflation and binding
        // succeed.
        return Arrays.asList(new Object[][]{
                {"gallery", R.layout.gallery, PagesLayoutBinding.class, 0, null},
                {"albums_container", R.layout.albums_container, AlbumPickerBinding.class, 0, null},
                {"albums_list", R.layout.albums_list, AlbumsListBinding.class, 0, null},
                {"album_item", R.layout.album_item, GalleryAlbumItemBindingImpl.class, 16, new FolderInfo("/sdcard/DCIM/Camera", 0)},
                {"photos", R.layout.photos, PhotosBinding.class, 0, null},
                {"photo_item", R.layout.photo_item, MediaItemBinding.class, 12, Boolean.TRUE},
                {"photo_section_item", R.layout.photo_section_item, DateSectionTitleBinding.class, 14, null},
                {"photo_viewer", R.layout.photo_viewer, MediaItemBinding2.class, 41, null},
                {"photos_watcher", R.layout.photos_watcher, GalleryPreviewBindingImpl.class, 29, Boolean.TRUE},
                {"favorite_photos_container", R.layout.favorite_photos_container, FrameBindingImpl.class, 0, null},
                {"main_page", R.layout.main_page, HomeFragmentBinding2.class, 0, null},
                {"local_music", R.layout.local_music, LoadingListBindingImpl.class, 0, null},
                {"local_music_item", R.layout.local_music_item, MusicPlayerBinding.class, 44, Boolean.TRUE},
                {"online_music", R.layout.online_music, MusicListBinding.class, 0, null},
                {"online_music_item", R.layout.online_music_item, MusicItemBinding2.class, 30, Boolean.TRUE},
                {"music_item_none", R.layout.music_item_none, TextValueBinding.class, 51, "none"},
                {"music_pick", R.layout.music_pick, ToolbarLayoutBindingImpl.class, 0, null},
                {"online_ad_item", R.layout.online_ad_item, NativeAdItemBindingImpl.class, 0, null}
        });
    }

    /**
     * The name parameter exists only for the runner's display name and is not passed on.
     */
    public MediaLayoutsTest(String name, int layoutId, Class<?> bindingClass, int variableId, Object value) {
        super(layoutId, bindingClass, variableId, value);
    }
}
