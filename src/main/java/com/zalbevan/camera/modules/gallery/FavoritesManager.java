/*
 * Keeps the set of favorite ids in memory. The set is loaded once from the disk cache entry
 * "favorite_photos" when the singleton is built, and written back as a JSON array of strings after
 * each add or remove. Every change locks on favoriteIds and saves the whole set, then tells
 * registered FavoritesListeners only the ids that actually changed. Empty ids are skipped when
 * adding and when removing in bulk.
 */
package com.zalbevan.camera.modules.gallery;

import android.text.TextUtils;

import com.zalbevan.camera.utility.DiskCache;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class FavoritesManager {

    public interface FavoritesListener {
        void onFavoritesAdded(Set<String> favorites);

        void onFavoritesRemoved(Set<String> favorites);
    }

    /**
     * Also serves as the lock for reads and changes. It is never reassigned, only filled in the
     * constructor and edited in place.
     */
    private Set<String> favoriteIds = new HashSet<>();
    /**
     * Null while no listener is registered. Created on the first addListener call and dropped
     * again when the last listener is removed.
     */
    private List<FavoritesListener> listeners;

    /**
     * The holder is initialized on the first getInstance call, so the manager and its disk read
     * are created lazily and only once.
     */
    private static class InstanceHolder {
        public final static FavoritesManager instance = new FavoritesManager();
    }

    public static FavoritesManager getInstance() {
        return InstanceHolder.instance;
    }

    private void notifyAdded(Set<String> ids) {
        if (null != listeners) {
            final int size = listeners.size();
            for (int i = 0; i < size; i++) {
                listeners.get(i).onFavoritesAdded(ids);
            }
        }
    }

    private void notifyRemoved(Set<String> ids) {
        if (null != listeners) {
            final int size = listeners.size();
            for (int i = 0; i < size; i++) {
                listeners.get(i).onFavoritesRemoved(ids);
            }
        }
    }

    /**
     * Returns an empty set when the cache has no bytes. If reading or parsing throws, it returns
     * null, which the constructor treats as no favorites. For example, the bytes of ["a","b"]
     * yield the set {a, b}.
     */
    private Set<String> loadFavorites() {
        Set<String> favoriteIds = null;
        try {
            byte[] bytes = DiskCache.getInstance().readBytes("favorite_photos");
            if (null != bytes && bytes.length > 0) {
                String json = new String(bytes, "UTF-8");
                JSONArray array = new JSONArray(json);
                final int length = array.length();
                favoriteIds = new HashSet<>(length);
                for (int i = 0; i < length; i++) {
                    favoriteIds.add(array.getString(i));
                }
            } else {
                favoriteIds = new HashSet<>(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return favoriteIds;
    }

    /**
     * Serializes the whole set each time, not just the change. The return value comes from the
     * cache write and is false on an encoding failure.
     */
    private boolean saveFavorites(Set<String> favorites) {
        JSONArray array = new JSONArray();
        for (String id : favorites) {
            array.put(id);
        }
        try {
            byte[] bytes = array.toString().getBytes("UTF-8");
            return DiskCache.getInstance().writeCache("favorite_photos", bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean addFavorite(String id) {
        Set<String> ids = new HashSet<>(1);
        ids.add(id);
        // True only if the id was non-empty and not already a favorite.
        return addFavorites(ids) > 0;
    }

    public int addFavorites(Set<String> ids) {
        synchronized (favoriteIds) {
            Set<String> newIds = new HashSet<>(ids.size());
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    if (favoriteIds.add(id)) {
                        newIds.add(id);
                    }
                }
            }
            // New ids stay in memory even if saving fails; listeners are told only when the save
            // succeeds and something changed. For example, adding {x, y} when x is already a
            // favorite saves, notifies {y} and returns 1.
            if (saveFavorites(favoriteIds) && newIds.size() > 0) {
                notifyAdded(newIds);
            }
            return newIds.size();
        }
    }

    public void addListener(FavoritesListener listener) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public boolean isFavorite(String id) {
        // An empty id is never stored, so it returns false without taking the lock.
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        synchronized (favoriteIds) {
            return favoriteIds.contains(id);
        }
    }

    public boolean removeFavorite(String id) {
        synchronized (favoriteIds) {
            // An empty id is not filtered here. It is never found, because the add paths do not
            // store one.
            if (favoriteIds.remove(id)) {
                boolean success = saveFavorites(favoriteIds);
                if (success) {
                    Set<String> ids = new HashSet<>(1);
                    ids.add(id);
                    notifyRemoved(ids);
                }
                // The id stays removed from memory even when the save result is false.
                return success;
            }
        }
        return false;
    }

    public int removeFavorites(Set<String> ids) {
        synchronized (favoriteIds) {
            Set<String> stringSet = new HashSet<>(ids.size());
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    if (favoriteIds.remove(id)) {
                        stringSet.add(id);
                    }
                }
            }
            // As with adding, the set is saved even when nothing was removed, but listeners hear
            // only of ids that were present.
            if (saveFavorites(favoriteIds) && stringSet.size() > 0) {
                notifyRemoved(stringSet);
            }

            return stringSet.size();
        }
    }

    public void removeListener(FavoritesListener listener) {
        if (null == listeners) {
            return;
        }
        listeners.remove(listener);
        // The list is dropped when empty, so notify calls skip the loop until a listener is added
        // again.
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    private FavoritesManager() {
        favoriteIds.clear();
        // A null result from a failed load leaves the set empty.
        Set<String> loaded = loadFavorites();
        if (null != loaded) {
            favoriteIds.addAll(loaded);
        }
    }
}
