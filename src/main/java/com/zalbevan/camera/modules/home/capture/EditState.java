/*
 * Holds the editing choices for one capture: lists of filters, effects and stickers, plus one
 * music value. The setters refill each list in place rather than storing the caller's list, so
 * every instance keeps its own three lists. copy builds a new instance through those setters.
 */
package com.zalbevan.camera.modules.home.capture;

import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.media.FilterData;
import com.zalbevan.camera.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class EditState{
    private List<MediaItem> filters = new ArrayList<>();
    private List<MediaItem> effects = new ArrayList<>();
    private List<Album> stickers = new ArrayList<>();
    private FilterData music;

    /**
     * Appends to the current filters; entries already present are added again.
     */
    public void addFilters(List<MediaItem> filterInfo) {
        filters.addAll(filterInfo);
    }

    public void addSticker(Album fileContent) {
        stickers.add(fileContent);
    }

    /**
     * The new state gets its own lists holding the same elements, so adding to or clearing one
     * state's lists leaves the other's alone. The element objects and the music value are shared.
     */
    public EditState copy() {
        EditState beautyState = new EditState();
        beautyState.setEffects(getEffects());
        beautyState.setFilters(getFilters());
        beautyState.setStickers(getStickers());
        beautyState.setMusic(getMusic());
        return beautyState;
    }

    public List<MediaItem> getFilters() {
        return filters;
    }

    public List<MediaItem> getEffects() {
        return effects;
    }

    public List<Album> getStickers() {
        return stickers;
    }

    public FilterData getMusic() {
        return music;
    }

    /**
     * Clears first, so a null argument leaves the list empty instead of storing null.
     */
    public void setFilters(List<MediaItem> filters) {
        this.filters.clear();
        if (filters != null) {
            this.filters.addAll(filters);
        }
    }

    public void setEffects(List<MediaItem> effects) {
        this.effects.clear();
        if (effects != null) {
            this.effects.addAll(effects);
        }
    }

    public void setStickers(List<Album> stickers) {
        this.stickers.clear();
        if (stickers != null) {
            this.stickers.addAll(stickers);
        }
    }

    public void setMusic(FilterData music) {
        this.music = music;
    }
}
