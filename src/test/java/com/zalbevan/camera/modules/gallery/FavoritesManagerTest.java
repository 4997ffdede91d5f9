/*
 * Checks that FavoritesManager.removeFavorites reports, both through its return value and to its
 * listeners, only the paths that actually were favorites, and that the remaining favorites stay in
 * place.
 */
package com.zalbevan.camera.modules.gallery;

import static org.junit.Assert.assertEquals;

import com.zalbevan.camera.TestCameraApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class FavoritesManagerTest {
    private Set<String> removed;

    @Before
    public void setUp() throws Exception {
        // install() sets up the test media provider and drops the loader singletons it lists
        // before each test.
        MediaStoreRows.install();
    }

    @Test
    public void listenersHearOnlyTheFavoritesActuallyRemoved() {
        FavoritesManager manager = FavoritesManager.getInstance();
        manager.addFavorite("/sdcard/DCIM/kept.jpg");
        manager.addFavorite("/sdcard/DCIM/liked.jpg");
        manager.addListener(new FavoritesManager.FavoritesListener() {
            @Override
            public void onFavoritesAdded(Set<String> favorites) {
            }

            @Override
            public void onFavoritesRemoved(Set<String> favorites) {
                // Kept in a field so the assertions after removeFavorites can see what the
                // listener was given.
                removed = favorites;
            }
        });

        // Of the two paths only liked.jpg is a favorite, so the count must be 1 and never.jpg must
        // not reach the listener.
        int count = manager.removeFavorites(new HashSet<>(Arrays.asList("/sdcard/DCIM/liked.jpg", "/sdcard/DCIM/never.jpg")));

        assertEquals(1, count);
        assertEquals(Collections.singleton("/sdcard/DCIM/liked.jpg"), removed);
        assertEquals(true, manager.isFavorite("/sdcard/DCIM/kept.jpg"));
    }
}
