/*
 * Drives GalleryActivity over MediaStoreRows, a test media provider filled in setUp with four
 * rows: three in the camera folder (two from moments ago, one a year old) and one in a separate
 * Other folder. Each test finds its tab's fragment, lays out the RecyclerView it needs and checks
 * the items of its MultiTypeAdapter. Selection actions go straight through the fragment's action
 * mode callback, while the drag tests send real MotionEvents through the window.
 * MediaStoreRows.idle runs after each change so reloads land before anything is read, and the
 * viewer tests carry on into PhotosWatcherActivity built from the intent the gallery starts.
 */
package com.zalbevan.camera.modules.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.modules.gallery.model.DateSection;
import com.zalbevan.camera.modules.gallery.model.FolderInfo;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.selection.SelectableList;
import com.zalbevan.camera.storage.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class GalleryActivityTest {
    /**
     * Fixed once at class load, so every row date and date header in a run is measured against the
     * same instant.
     */
    private static final long NOW = System.currentTimeMillis();
    /**
     * 400 days back; the 400L literal makes the product a long, since 400*24*60*60*1000 =
     * 34,560,000,000 overflows int. That is far enough back for the photo to fall under a year
     * header rather than Today.
     */
    private static final long LAST_YEAR = NOW - 400L * 24 * 60 * 60 * 1000;

    private final String cameraDir = StoragePaths.cameraDir;
    /**
     * A folder apart from the camera folder, so its photo forms a second album but stays off the
     * photos tab.
     */
    private final String otherDir = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/Other";
    private long newImage;
    private long video;
    private long oldImage;
    private long otherImage;
    private GalleryActivity gallery;

    @Before
    public void setUp() throws Exception {
        MediaStoreRows.install();
        // Rows go in before the activity is built so its first load sees them; new, clip and other
        // sit 1, 2 and 3 seconds before NOW.
        newImage = MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameraDir + "/new.jpg", NOW - 1000);
        video = MediaStoreRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cameraDir + "/clip.mp4", NOW - 2000);
        oldImage = MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameraDir + "/old.jpg", LAST_YEAR);
        otherImage = MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, otherDir + "/other.jpg", NOW - 3000);
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        gallery = controller.get();
        // Lets the initial loads and the loaders' change debounce finish before any test reads a
        // list.
        MediaStoreRows.idle();
    }

    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // A missing fragment fails the test here instead of returning null.
        throw new AssertionError("no page " + type);
    }

    /**
     * Switches tabs without the smooth-scroll animation, then idles so the shown page finishes
     * loading.
     */
    private void showPage(int position) {
        ((ViewPager) gallery.findViewById(R.id.fmt_pages)).setCurrentItem(position, false);
        MediaStoreRows.idle();
    }

    private static RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(id);
        // Measuring and laying out at an exact 1080x1920 px makes the RecyclerView bind rows,
        // without which findViewHolderForAdapterPosition finds no holders; tests call this again
        // after each change to bind the new items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<?> items(RecyclerView list) {
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    private static long idAt(RecyclerView list, int position) {
        // Only valid at positions holding a MediaInfo; a DateSection header there throws
        // ClassCastException.
        return ((MediaInfo) items(list).get(position)).getId();
    }

    private static void longClick(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
    }

    private static void menu(PhotosFragment fragment, int itemId) {
        MenuItem item = new RoboMenuItem(itemId);
        // The menu click goes straight to the fragment's callback with its current actionMode,
        // bypassing the toolbar, so a RoboMenuItem with only the id is passed.
        fragment.actionModeCallback.onActionItemClicked(fragment.actionMode, item);
        MediaStoreRows.idle();
    }

    /** Where the middle of this row's view is on the screen. */
    private static float[] placeOf(RecyclerView list, int position) {
        View view = list.findViewHolderForAdapterPosition(position).itemView;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a 270x270 px view at (0, 300) this gives (135, 435).
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** A finger's event on the screen, at window coordinates; the main looper then runs. */
    private void finger(long downTime, int action, float[] place) {
        // Event time is now while downTime stays that of the ACTION_DOWN, so every event belongs
        // to one gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, place[0], place[1], 0);
        gallery.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        // Advancing the looper 20 ms per event spaces the events out as a real finger's are.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The finger slides from one place to another in small steps, as a drag does. */
    private void slide(long downTime, float[] from, float[] to) {
        // Steps run 1 to 10, so the last move lands exactly on the target: x from 100 to 200 gives
        // 110, 120, ..., 200.
        for (int step = 1; step <= 10; step++) {
            finger(downTime, MotionEvent.ACTION_MOVE,
                    new float[]{from[0] + (to[0] - from[0]) * step / 10, from[1] + (to[1] - from[1]) * step / 10});
        }
    }

    /**
     * As a user: a finger held on the first item of the list until the select bar opens, then slid
     * over the others and lifted. Returns the positions selected.
     */
    private Set<Integer> longPressAndDrag(RecyclerView list, int... positions) {
        // 1080 px is 360dp at the xxhdpi factor of 3, confirming the test's qualifiers are in
        // force so placeOf coordinates match the screen.
        assertEquals(1080, gallery.getWindow().getDecorView().getWidth());
        ViewPager pager = gallery.findViewById(R.id.fmt_pages);
        int page = pager.getCurrentItem();
        List<float[]> places = new ArrayList<>();
        // Places are taken before the press, from the layout the finger will be moving over.
        for (int position : positions) {
            places.add(placeOf(list, position));
        }
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);

        long down = SystemClock.uptimeMillis();
        finger(down, MotionEvent.ACTION_DOWN, places.get(0));
        // Holding still for 100 ms past the long-press timeout triggers the long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        View selectBar = gallery.findViewById(androidx.appcompat.R.id.action_mode_bar);
        assertTrue("the long press opens the select bar", selectBar != null && selectBar.isShown());
        int[] listNow = new int[2];
        list.getLocationInWindow(listNow);
        // Comparing the list's top before and after shows that opening the bar did not shift the
        // rows away from the recorded places.
        assertEquals("the list stays under the finger", listAt[1], listNow[1]);

        for (int i = 1; i < places.size(); i++) {
            // Each slide starts where the previous one ended, so the finger passes over every
            // listed position in turn.
            slide(down, places.get(i - 1), places.get(i));
        }
        finger(down, MotionEvent.ACTION_UP, places.get(places.size() - 1));
        assertEquals("the pager stays on its page", page, pager.getCurrentItem());
        // A TreeSet sorts the positions, so toString gives a stable form such as [1, 2, 3] to
        // compare.
        return new TreeSet<>(((SelectableList) list.getAdapter()).getSelectedPositions());
    }

    /** The photos tab's grid, as the window lays it out. */
    private RecyclerView photosGrid() {
        // Unlike list(), this keeps the grid as the window laid it out, so touch coordinates match
        // what is on screen.
        return page(FolderGalleryFragment.class).getView().findViewById(R.id.photos_list);
    }

    /** Today's photos besides new.jpg and clip.mp4, just older than those two. */
    private void addPhotosToday(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Dates NOW-2500, NOW-2600, ... follow clip.mp4 (NOW-2000) newest first, so with count
            // 2 the Today rows are new, clip, more0, more1 at positions 1 to 4.
            MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameraDir + "/more" + i + ".jpg", NOW - 2500 - i * 100);
        }
        MediaStoreRows.idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aLongPressAndADragAlongARowSelectThePhotosTheFingerCrosses() throws Exception {
        // the first row: new.jpg, clip.mp4 and two more
        addPhotosToday(2);
        // Pressing at 1 and sliding to 3 must select exactly those, leaving the header at 0 and
        // position 4 out.
        assertEquals("[1, 2, 3]", longPressAndDrag(photosGrid(), 1, 2, 3).toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onTheAlbumsTabALongPressAndADragSelectBothAlbums() {
        showPage(1);
        AlbumsContainerFragment container = page(AlbumsContainerFragment.class);
        Fragment albums = container.getChildFragmentManager().findFragmentByTag(AlbumsFragment.class.getName());
        RecyclerView list = albums.getView().findViewById(R.id.albums_list);
        assertEquals(2, items(list).size());
        assertEquals("[0, 1]", longPressAndDrag(list, 0, 1).toString());
    }

    @Test
    public void photosTabListsTheCameraFolderNewestFirstUnderDateHeaders() {
        RecyclerView list = list(page(FolderGalleryFragment.class), R.id.photos_list);

        List<?> items = items(list);
        // Five items: Today header, new.jpg, clip.mp4, a year header, old.jpg; other.jpg is
        // absent, being in another folder.
        assertEquals(5, items.size());
        assertEquals("Today", ((DateSection) items.get(0)).getFormatedTitle());
        assertEquals(newImage, idAt(list, 1));
        assertEquals(video, idAt(list, 2));
        assertEquals(MediaInfo.MediaType.VIDEO, ((MediaInfo) items.get(2)).getType());
        // The year header must read as DateUtils formats LAST_YEAR with the year and no month or
        // day.
        assertEquals(DateUtils.formatDateTime(gallery, LAST_YEAR, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY),
                ((DateSection) items.get(3)).getFormatedTitle());
        assertEquals(oldImage, idAt(list, 4));
    }

    @Test
    public void albumsTabListsEachFolderAndOpensItUnderItsName() {
        showPage(1);
        AlbumsContainerFragment container = page(AlbumsContainerFragment.class);
        Fragment albums = container.getChildFragmentManager().findFragmentByTag(AlbumsFragment.class.getName());
        RecyclerView list = list(albums, R.id.albums_list);

        List<?> folders = items(list);
        assertEquals(2, folders.size());
        assertEquals(cameraDir, ((FolderInfo) folders.get(0)).getAbsolutePath());
        // Count 3 covers new.jpg, clip.mp4 and old.jpg.
        assertEquals(3, ((FolderInfo) folders.get(0)).getCount());
        assertEquals("Other", ((FolderInfo) folders.get(1)).getName());

        // Tapping the Other album opens a FolderGalleryFragment in the container's child fragment
        // manager, looked up below by its class-name tag.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        MediaStoreRows.idle();
        FolderGalleryFragment folder = (FolderGalleryFragment) container.getChildFragmentManager()
                .findFragmentByTag(FolderGalleryFragment.class.getName());
        RecyclerView photos = list(folder, R.id.photos_list);
        assertEquals(otherImage, idAt(photos, 1));
        // Two items: a date header at 0 and other.jpg at 1.
        assertEquals(2, items(photos).size());
        assertEquals("Other", container.getTitle());
        assertEquals("Other", gallery.getSupportActionBar().getTitle());
    }

    @Test
    public void deletingASelectedPhotoRemovesItFromMediaStoreAndTheList() {
        FolderGalleryFragment photos = page(FolderGalleryFragment.class);
        RecyclerView list = list(photos, R.id.photos_list);
        // Position 4 is old.jpg, the only photo under the year header.
        longClick(list, 4);
        menu(photos, R.id.menu_item_delete);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the delete reach the provider and the list reload after its change
        // notification.
        MediaStoreRows.idle();

        assertEquals(0, MediaStoreRows.count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, oldImage));
        assertEquals(1, MediaStoreRows.count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newImage));
        List<?> items = items(list(photos, R.id.photos_list));
        // Three items remain, Today, new.jpg and clip.mp4, since the year header goes with its
        // only photo.
        assertEquals(3, items.size());
        for (Object item : items) {
            assertFalse(item instanceof MediaInfo && ((MediaInfo) item).getId() == oldImage);
        }
        assertEquals(null, photos.actionMode);
    }

    @Test
    public void aFavoritedPhotoAppearsInFavoritesAndLeavesWhenUnfavorited() {
        FolderGalleryFragment photos = page(FolderGalleryFragment.class);
        RecyclerView list = list(photos, R.id.photos_list);
        longClick(list, 1);
        // While selecting, a plain click on old.jpg at 4 adds it alongside new.jpg.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        menu(photos, R.id.menu_item_favorite);
        assertEquals(0, ((SelectableList) list.getAdapter()).getSelectedCount());

        showPage(2);
        FavoritesFragment favorites = page(FavoritesFragment.class);
        RecyclerView favoriteList = list(favorites, R.id.photos_list);
        // The favorites list has no date headers, so positions 0 and 1 are the two photos, newest
        // first.
        assertEquals(2, items(favoriteList).size());
        assertEquals(newImage, idAt(favoriteList, 0));
        assertEquals(oldImage, idAt(favoriteList, 1));

        longClick(favoriteList, 0);
        menu(favorites, R.id.menu_item_unfavorite);

        // Laid out again so the list binds the items left after the unfavorite.
        favoriteList = list(favorites, R.id.photos_list);
        assertEquals(1, items(favoriteList).size());
        assertEquals(oldImage, idAt(favoriteList, 0));
    }

    @Test
    public void theViewerSharesAndEditsTheShownPhotoThroughTheChooser() throws Exception {
        // a photo in a folder of the shared storage, which the app's FileProvider serves
        String dir = Environment.getExternalStorageDirectory() + "/Pictures";
        // This row sits under the shared Pictures folder, so the viewer's share and edit get a
        // content uri for it.
        MediaStoreRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dir + "/shared.jpg", NOW);
        MediaStoreRows.idle();
        showPage(1);
        AlbumsContainerFragment container = page(AlbumsContainerFragment.class);
        Fragment albums = container.getChildFragmentManager().findFragmentByTag(AlbumsFragment.class.getName());
        RecyclerView folders = list(albums, R.id.albums_list);
        for (int i = 0; i < items(folders).size(); i++) {
            if (dir.equals(((FolderInfo) items(folders).get(i)).getAbsolutePath())) {
                // Only the album whose path equals dir is opened, whatever its position in the
                // list.
                folders.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        MediaStoreRows.idle();
        Fragment folder = container.getChildFragmentManager().findFragmentByTag(FolderGalleryFragment.class.getName());
        // Position 1 is shared.jpg, the folder's only photo, under its date header.
        list(folder, R.id.photos_list).findViewHolderForAdapterPosition(1).itemView.performClick();
        PhotosWatcherActivity viewer = Robolectric.buildActivity(PhotosWatcherActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        MediaStoreRows.idle();
        String uri = "content://com.zalbevan.camera.provider/external/Pictures/shared.jpg";

        viewer.findViewById(R.id.btn_share).performClick();
        // Each getNextStartedActivity call takes the oldest recorded intent, so share's chooser is
        // read before edit's.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        viewer.findViewById(R.id.btn_edit).performClick();
        // The edit intent comes wrapped in a chooser too and is unwrapped from EXTRA_INTENT.
        Intent edit = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(uri, edit.getData().toString());
        // The write grant lets the editor receiving the content uri change the file.
        assertTrue((edit.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    @Test
    public void theViewerOpensOnTheTappedPhotoAndReturnsToTheLastShown() {
        FolderGalleryFragment photos = page(FolderGalleryFragment.class);
        RecyclerView list = list(photos, R.id.photos_list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotosWatcherActivity.class.getName(), started.getComponent().getClassName());
        PhotosWatcherActivity viewer = Robolectric.buildActivity(PhotosWatcherActivity.class, started).setup().get();
        MediaStoreRows.idle();
        ViewPager pager = viewer.findViewById(R.id.fmt_pages);
        // The viewer pages hold only photos, so tapping list position 1 opens it at page 0,
        // new.jpg.
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(pager.findViewWithTag(cameraDir + "/new.jpg"));

        // Page 2 is old.jpg, after new.jpg and clip.mp4.
        pager.setCurrentItem(2, false);
        // Finishing puts in the result both the path the viewer opened at and the one it ended on.
        viewer.finishAfterTransition();
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(cameraDir + "/new.jpg", result.getStringExtra("EXTRA_START_PATH"));
        assertEquals(cameraDir + "/old.jpg", result.getStringExtra("EXTRA_CURRENT_PATH"));
        assertTrue(viewer.isFinishing());

        // Replaying the result into the gallery, as the framework does on return, sets up the
        // return transition.
        gallery.onActivityReenter(Activity.RESULT_OK, result);
        MediaStoreRows.idle();
        List<String> names = new ArrayList<>();
        Map<String, View> shared = new HashMap<>();
        // Exactly one shared element, keyed and tagged by old.jpg's path, shows the return goes to
        // the last photo shown, not the first.
        photos.beginTransaction().onMapSharedElements(names, shared);
        assertEquals(1, shared.size());
        assertEquals(cameraDir + "/old.jpg", shared.get(cameraDir + "/old.jpg").getTag());
    }
}
