/*
 * Keeps one eagerly created store of filter and material state shared by the app. It maps
 * materials by name as they are registered, keeps a strength per filter id, and keeps a set of
 * clicked ids. Clicked ids are written to Configuration2 on every change. Strengths are loaded
 * when the store is created but written only when saveStrengths is called.
 */
package com.zalbevan.camera.modules.home;

import android.text.TextUtils;

import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.media.MediaItem;

import app.config2.Configuration2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterStore {

    private static FilterStore instance = new FilterStore();

    /**
     * Keyed by material name; a later registration with the same name replaces the earlier one.
     */
    private Map<String, MediaItem> materialsByName = new HashMap<>();
    /**
     * Values stay within 0..100 when set through setStrength; getStrength reports 80 for ids
     * without an entry.
     */
    private Map<String, Integer> strengths = new HashMap<>();
    /**
     * Holds item checksums and group labels that count as already clicked for the unlock checks.
     */
    private Set<String> clickedItems = new HashSet<>();

    private FilterStore() {
        clickedItems.addAll(Configuration2.getInstance().getStringSetPref("clicked_item"));
        loadStrengths();
    }

    public static FilterStore getInstance() {
        return instance;
    }

    /**
     * Expects a JSON array such as [{"id":"x","strength":60}]. A malformed string stops at the
     * error and keeps the entries read so far.
     */
    private void loadStrengths() {
        final String str = Configuration2.getInstance().getStringPref("filter_strength");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonObject = array.getJSONObject(i);
                final String id = jsonObject.optString("id");
                // A missing strength reads as 0, and entries with an empty id are dropped.
                final int strength = jsonObject.optInt("strength");
                if (!TextUtils.isEmpty(id)) {
                    strengths.put(id, strength);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the material's createdAt value as the level, or 0 for an unknown name.
     */
    public int getMaterialLevel(String material) {
        final MediaItem item = materialsByName.get(material);
        return item == null ? 0 : item.createdAt;
    }

    public MediaItem getMaterial(String materialName) {
        return materialsByName.get(materialName);
    }

    /**
     * Returns early when the id is already recorded, so the preference is not rewritten.
     */
    public void markClicked(String id) {
        if (clickedItems.contains(id)) {
            return;
        }
        clickedItems.add(id);
        Configuration2
                .getInstance()
                .putStringSet2("clicked_item", clickedItems);
    }

    public void clearClicked() {
        clickedItems.clear();
        Configuration2
                .getInstance()
                .putStringSet2("clicked_item", clickedItems);
    }

    /**
     * True only for a favorite item with a checksum that has not been clicked.
     */
    public boolean needsUnlock(MediaItem item) {
        return item != null
                && item.checksum != null
                && item.favorite && !clickedItems.contains(item.checksum);
    }

    /**
     * A group needs unlocking only if its label has not been clicked, it is not "my_sticker", and
     * at least one item passes needsUnlock.
     */
    public boolean hasUnlockableMaterial(Album group) {
        if (group == null || group.label == null) {
            return false;
        }
        // 我的贴纸不需要
        if (group.label.equals("my_sticker")) {
            return false;
        }

        final MediaItem[] items = group.items;
        if (items == null) {
            return false;
        }
        if (clickedItems.contains(group.label)) {
            return false;
        }
        for (MediaItem item : items) {
            if (needsUnlock(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each save replaces the whole stored string with every entry in the map.
     */
    public void saveStrengths() {
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, Integer> entry : strengths.entrySet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", entry.getKey());
                jsonObject.put("strength", entry.getValue());
                array.put(jsonObject);
            }
            final String str = array.toString();
            Configuration2
                    .getInstance()
                    .putString2("filter_strength", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, 130 is stored as 100 and -5 as 0.
     */
    public void setStrength(String filterId, int strength) {
        if (strength < 0) {
            strength = 0;
        } else if (strength > 100) {
            strength = 100;
        }
        strengths.put(filterId, strength);
    }

    public int getStrength(String filterId) {
        if (strengths.containsKey(filterId)) {
            return strengths.get(filterId);
        }
        return 80;
    }

    /**
     * Null materials and materials without a name are skipped.
     */
    public void registerMaterial(MediaItem material) {
        if (material == null || material.name == null) {
            return;
        }
        materialsByName.put(material.name, material);
    }

    public void registerMaterials(List<MediaItem> materials) {
        if (materials == null) {
            return;
        }
        for (final MediaItem material : materials) {
            registerMaterial(material);
        }
    }

    public void registerMaterialArray(MediaItem[] materials) {
        if (materials == null) {
            return;
        }
        for (MediaItem material : materials) {
            registerMaterial(material);
        }
    }

    public void registerFromGroups(List<Album> groups) {
        if (groups == null) {
            return;
        }
        for (Album group : groups) {
            if (group == null) {
                continue;
            }
            registerMaterialArray(group.items);
        }
    }
}
