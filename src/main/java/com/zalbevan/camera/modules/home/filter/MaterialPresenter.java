/*
 * Builds and publishes the editing state for the home screen: local stickers and filters first,
 * then remote materials merged on top. fetchData calls loadIfNeeded, which on the first call loads
 * local content on the io scheduler into cachedModel and then runs fetchMaterials; once
 * cachedModel is set, later calls go straight to fetchMaterials. fetchMaterials copies
 * cachedModel, merges the response's sticker, filter and music albums, updates stored counts and
 * red-dot flags, and publishes the result through setIfCurrent. Separately, a download listener
 * registered at construction calls loadMaterials after each completed download, adding the
 * finished item to a copy of the current value.
 */
package com.zalbevan.camera.modules.home.filter;

import android.content.Context;
import android.text.TextUtils;

import app.config2.Configuration2;
import app.camera.core.util.BitmapLoader;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.media.FilterData;
import com.zalbevan.camera.media.FilterGroup2;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.media.SyncResponse;
import com.zalbevan.camera.base.ResourceLiveData;
import com.zalbevan.camera.cache.ConfigRepository;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.download.DownloadCallback;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.download.DownloadTask;
import com.zalbevan.camera.modules.home.FilterStore;
import com.zalbevan.camera.modules.home.capture.EditState;
import com.zalbevan.camera.modules.store.filters.FilterManager;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.utility.ResourceManager;
import com.zalbevan.camera.utility.UIHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MaterialPresenter extends ResourceLiveData<EditState> {
    private static MaterialPresenter instance;

    private Context context;
    /**
     * Local-only state built by loadIfNeeded; each remote fetch, and the fetch error path, starts
     * from a copy of it rather than from the last published value.
     */
    private EditState cachedModel;

    /**
     * The completed task's URL is passed on as the description that loadMaterials compares with
     * each item's description field.
     */
    private DownloadCallback materialListener = new DownloadCallback() {
        @Override
        protected void onCompleted(DownloadTask task) {
            super.onCompleted(task);

            loadMaterials(task.getUrl());
        }
    };

    private MaterialPresenter(Context context) {
        this.context = context.getApplicationContext();

        // Registered when getInstance first builds the singleton; no method in this class removes
        // it.
        DownloadManager2.getInstance().addListener(materialListener);
    }

    /**
     * Returns a new array one longer, with item at index 0 and the old items shifted by one; for
     * example, x prepended to [a, b] gives [x, a, b]. The input array is left unchanged.
     */
    private MediaItem[] prependMaterial(MediaItem item, MediaItem[] items) {
        MediaItem[] newItems = new MediaItem[items.length + 1];
        newItems[0] = item;
        System.arraycopy(items, 0, newItems, 1, items.length);
        return newItems;
    }

    /**
     * Sticker albums are searched first. If a matching sticker is downloaded, the filter and music
     * search is skipped. A copy of the model is changed and emitted only when something was added.
     */
    private void loadMaterials(final String description) {
        // The body runs on the computation scheduler whatever the order of subscribeOn and
        // observeOn, and the subscriber receives on the main thread, where setValue may be called.
        Observable.create(new Observable.OnSubscribe<EditState>() {
            @Override
            public void call(Subscriber<? super EditState> subscriber) {
                Resource<EditState> resource = getValue();
                // With no published value there is nothing to add to, so the stream completes
                // without emitting.
                if (resource == null) {
                    subscriber.onCompleted();
                    return;
                }

                // The copy is edited off the main thread, and the published value is replaced only
                // by setValue in the subscriber.
                EditState model = resource.data.copy();
                List<Album> albumList = model.getStickers();

                boolean shouldUpdate = false;
                for (Album album : albumList) {
                    MediaItem item = findMaterialInArray(description, album.items);
                    if (item != null) {
                        // A match that is not yet downloaded is ignored, and the search moves on
                        // to the next album.
                        if (UIHelper.hasDownloaded(item.description)) {
                            // The item is prepended to the first album unless that album holds it.
                            if (album != albumList.get(0)) {
                                albumList.get(0).items = prependMaterial(item, albumList.get(0).items);
                            }
                            shouldUpdate = true;

                            break;
                        }
                    }
                }

                if (shouldUpdate) {
                    subscriber.onNext(model);
                    subscriber.onCompleted();

                    return;
                }

                // Only when no current filter has this description are the music groups searched;
                // a downloaded match found there is appended to the filter list.
                List<MediaItem> filters = model.getFilters();
                if (findMaterialInList(description, filters) == null) {
                    FilterData backgroundMusic = model.getMusic();
                    for (FilterGroup2 group : backgroundMusic.groups) {
                        MediaItem item = findMaterialInArray(description, group.items);
                        if (item != null) {
                            if (UIHelper.hasDownloaded(item.description)) {
                                filters.add(item);
                                shouldUpdate = true;

                                break;
                            }
                        }
                    }
                }

                if (shouldUpdate) {
                    subscriber.onNext(model);
                }

                // Completing without onNext leaves the published value as it is.
                subscriber.onCompleted();
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .subscribe(new Action1<EditState>() {
                @Override
                public void call(EditState model) {
                    if (model != null) {
                        setValue(Resource.success(model));
                    }
                }
            }, new EmptyErrorAction());
    }

    /**
     * Proceeds only when response.total is above the stored material_version: with 5 stored, a
     * total of 6 proceeds while 5 or 4 returns. The new total is stored first, so a repeated
     * response is not counted again. Each album's end value selects its kind (0, 1 or 4); other
     * values are skipped.
     */
    private void applyMaterialCounts(SyncResponse response) {
        if (response.total <= Configuration2.getInstance().getIntPref("material_version")) {
            return;
        }
        Configuration2.getInstance().putInt2("material_version", response.total);

        int numFilters = 0;
        int numStickers = 0;
        int numMusic = 0;
        boolean filterHasNew = false;
        boolean stickerHasNew = false;
        boolean musicHasNew = false;
        Album[] albums = response.groups;
        for (Album album : albums) {
            switch (album.end) {
                case 0:
                    // Stickers.
                    if (album.items != null) {
                        numStickers += album.items.length;

                        // Once one favorite item is found for a kind, the per-item scan is skipped
                        // for later albums, but their items are still counted.
                        if (!stickerHasNew) {
                            for (MediaItem item : album.items) {
                                if (item.favorite) {
                                    stickerHasNew = true;
                                    break;
                                }
                            }
                        }
                    }

                    break;

                case 1:
                    // Filters.
                    if (album.items != null) {
                        numFilters += album.items.length;

                        if (!filterHasNew) {
                            for (MediaItem item : album.items) {
                                if (item.favorite) {
                                    filterHasNew = true;
                                    break;
                                }
                            }
                        }
                    }

                    break;

                case 4:
                    // Music.
                    if (album.items != null) {
                        numMusic += album.items.length;

                        if (!musicHasNew) {
                            for (MediaItem item : album.items) {
                                if (item.favorite) {
                                    musicHasNew = true;
                                    break;
                                }
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
        }

        // Each count is written only when it differs from the stored value.
        if (numFilters != Configuration2.getInstance().getIntPref("material_filter_count")) {
            Configuration2.getInstance().putInt2("material_filter_count", numFilters);
        }

        if (numStickers != Configuration2.getInstance().getIntPref("material_sticker_count")) {
            Configuration2.getInstance().putInt2("material_sticker_count", numStickers);

            // A changed sticker count also calls FilterStore.clearClicked.
            FilterStore.getInstance().clearClicked();
        }

        if (numMusic != Configuration2.getInstance().getIntPref("material_music_count")) {
            Configuration2.getInstance().putInt2("material_music_count", numMusic);
        }

        // The three flags are written each time the version check passes, so a kind with no
        // favorite items is reset to false.
        Configuration2.getInstance().putBoolean2("need_show_filter_red_dot", filterHasNew);
        Configuration2.getInstance().putBoolean2("need_show_sticker_red_dot", stickerHasNew);
        Configuration2.getInstance().putBoolean2("need_show_music_red_dot", musicHasNew);
    }

    /**
     * Collects the favorite items of every sticker album (end 0), in response order, into one
     * album; returns null when there are none, so no empty album is added. Items repeated across
     * albums are kept twice.
     */
    private Album buildMyStickers(SyncResponse response) {
        List<MediaItem> items = new ArrayList<>();
        Album[] albums = response.groups;
        for (Album album : albums) {
            if (album.end == 0) {
                MediaItem[] groupItems = album.items;
                if (groupItems != null) {
                    for (MediaItem item : groupItems) {
                        if (item.favorite) {
                            items.add(item);
                        }
                    }
                }
            }
        }

        if (items.isEmpty()) {
            return null;
        }

        MediaItem[] mediaItems = new MediaItem[items.size()];
        for (int i = 0; i < items.size(); i++) {
            mediaItems[i] = items.get(i);
        }

        Album myStickers = new Album();
        // This label is one of the two that fetchMaterials skips when it copies downloaded
        // stickers into the first album.
        myStickers.label = "new_sticker";
        myStickers.name = "my_sticker";
        myStickers.title = BitmapLoader.assetUri("ic_sticker_new.png");
        myStickers.items = mediaItems;
        myStickers.end = 0;
        return myStickers;
    }

    /**
     * The first call also runs the constructor, which registers the download listener.
     */
    public static MaterialPresenter getInstance() {
        if (instance == null) {
            instance = new MaterialPresenter(CameraApp.getInstance());
        }
        return instance;
    }

    /**
     * Returns the first item whose description equals the given one, or null. TextUtils.equals
     * treats two nulls as equal, so a null description matches an item whose description is null.
     */
    private MediaItem findMaterialInList(String description, List<MediaItem> itemList) {
        for (MediaItem item : itemList) {
            if (TextUtils.equals(item.description, description)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Same search as findMaterialInList, over an array.
     */
    private MediaItem findMaterialInArray(String description, MediaItem[] itemList) {
        for (MediaItem item : itemList) {
            if (TextUtils.equals(item.description, description)) {
                return item;
            }
        }

        return null;
    }

    /**
     * On the first call, builds the local state on the io scheduler: the ResourceManager sticker
     * album if there is one, then the local filters. Once cachedModel is set, runnable runs at
     * once on the calling thread.
     */
    private void loadIfNeeded(final Runnable runnable, final int placeholderType) {
        if (cachedModel == null) {
            Observable.create(new Observable.OnSubscribe<EditState>() {
                @Override
                public void call(Subscriber<? super EditState> subscriber) {
                    EditState model = new EditState();

                    Album myStickers = ResourceManager.getInstance().getMyStickers();
                    if (myStickers != null) {
                        model.addSticker(myStickers);
                    }

                    model.addFilters(ResourceManager.getInstance().getFilters());
                    subscriber.onNext(model);
                    subscriber.onCompleted();
                }
            })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<EditState>() {
                    @Override
                    public void call(EditState model) {
                        // When isVersionExpired returns true for placeholderType, the result is
                        // dropped: neither cachedModel nor the value is set, and runnable is not
                        // run.
                        if (!isVersionExpired(placeholderType)) {
                            // Two copies are made, so cachedModel and the published value are
                            // separate objects.
                            cachedModel = model.copy();
                            setValue(Resource.success(cachedModel.copy()));

                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }
                }, new EmptyErrorAction() {
                    @Override
                    public void call(Throwable error) {
                        // On failure cachedModel stays null and runnable is not run, so the next
                        // fetchData retries the local load.
                        setIfCurrent(Resource.error(error.getMessage(),
                            getPlaceholder()),
                            placeholderType);
                    }
                });
        } else {
            runnable.run();
        }
    }

    /**
     * Needs a non-null cachedModel, because the map starts from its copy; fetchData ensures this
     * by running it only through loadIfNeeded. When response.version is not 1, that unchanged copy
     * is published.
     */
    private void fetchMaterials(final int placeholderType) {
        ConfigRepository.fetchMaterials()
            .map(new Func1<SyncResponse, EditState>() {
                @Override
                public EditState call(SyncResponse response) {
                    EditState model = cachedModel.copy();

                    if (response.version == 1) {
                        model.setMusic(response.header);
                        // Stored counts and flags are updated on the io thread, before the model
                        // is merged.
                        applyMaterialCounts(response);

                        // The favorites album is added before the response's own sticker albums.
                        Album myStickers = buildMyStickers(response);
                        if (myStickers != null) {
                            model.addSticker(myStickers);
                        }

                        Album[] albums = response.groups;
                        for (Album album : albums) {
                            switch (album.end) {
                                case 0:
                                    // Stickers.
                                    model.addSticker(album);
                                    break;

                                // Keeps the first item for each name, local filters first and then
                                // the album's items: local [A, B] and remote [B, C] give [A, B, C]
                                // with the local B. Names repeated within the local list are also
                                // dropped. With several filter albums, each one merges into the
                                // result of the previous one.
                                case 1: {
                                    // Filters.
                                    List<MediaItem> newFilters = new ArrayList<>();

                                    Set<String> preNames = new HashSet<>();

                                    List<MediaItem> localFilters = model.getFilters();
                                    for (MediaItem localFilter : localFilters) {
                                        if (preNames.contains(localFilter.name)) {
                                            continue;
                                        }
                                        preNames.add(localFilter.name);
                                        newFilters.add(localFilter);
                                    }

                                    MediaItem[] groupFilters = album.items;
                                    for (MediaItem groupFilter : groupFilters) {
                                        if (preNames.contains(groupFilter.name)) {
                                            continue;
                                        }
                                        preNames.add(groupFilter.name);
                                        newFilters.add(groupFilter);
                                    }

                                    model.setFilters(newFilters);
                                    break;
                                }

                                case 4:
                                    // Music.
                                    model.setEffects(Arrays.asList(album.items));
                                    break;

                                default:
                                    break;
                            }
                        }

                        // Any exception in this block, such as one from a null header or a null
                        // groups array, is swallowed, and the model built so far is still
                        // returned.
                        try {
                            List<MediaItem> filterList = new ArrayList<>();
                            FilterGroup2[] filterGroups = response.header.groups;
                            // Flattens all header groups into one list, skipping items whose
                            // checksum matches an item already taken.
                            for (FilterGroup2 filterGroup : filterGroups) {
                                MediaItem[] groupFilters = filterGroup.items;
                                for (MediaItem filter : groupFilters) {
                                    boolean contained = false;
                                    for (MediaItem item : filterList) {
                                        if (TextUtils.equals(item.checksum, filter.checksum)) {
                                            contained = true;
                                            break;
                                        }
                                    }

                                    if (!contained) {
                                        filterList.add(filter);
                                    }
                                }
                            }

                            // Then removes every item whose checksum matches a filter already in
                            // the model, leaving only filters the model lacks.
                            Iterator<MediaItem> iterator = filterList.iterator();
                            while (iterator.hasNext()) {
                                MediaItem filter = iterator.next();
                                for (MediaItem localFilter : model.getFilters()) {
                                    if (TextUtils.equals(localFilter.checksum, filter.checksum)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }

                            // The remaining list goes to FilterManager, and whatever it reports as
                            // downloaded is added to the model's filters.
                            FilterManager.getInstance().setFilters(filterList);
                            model.addFilters(FilterManager.getInstance().getDownloadedFilters());

                            // Downloaded items from each sticker album not labelled my_sticker or
                            // new_sticker are prepended to the first album one at a time, so the
                            // last one found ends up at index 0.
                            List<Album> stickerAlbumList = model.getStickers();
                            for (Album stickerAlbum : stickerAlbumList) {
                                if (TextUtils.equals(stickerAlbum.label, "my_sticker")
                                    || TextUtils.equals(stickerAlbum.label, "new_sticker")) {
                                    continue;
                                }

                                for (MediaItem stickerItem : stickerAlbum.items) {
                                    if (UIHelper.hasDownloaded(stickerItem.description)) {
                                        stickerAlbumList.get(0).items =
                                            prependMaterial(stickerItem, stickerAlbumList.get(0).items);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    return model;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<EditState>() {
                @Override
                public void call(EditState model) {
                    // The merged model is published through setIfCurrent with the placeholderType
                    // passed to fetchData.
                    setIfCurrent(Resource.success(model),
                        placeholderType);
                }
            }, new EmptyErrorAction() {
                @Override
                public void call(Throwable error) {
                    // Falls back to the cached local state as a success. Only with no cache is an
                    // error set, carrying getValue()'s data or an empty EditState when getValue() gives null.
                    if (cachedModel != null) {
                        setIfCurrent(Resource.success(cachedModel.copy()),
                            placeholderType);
                        return;
                    }

                    Resource<EditState> resource = getValue();
                    if (resource == null) {
                        setIfCurrent(Resource.error(error.getMessage(),
                            new EditState()),
                            placeholderType);
                    } else {
                        setIfCurrent(Resource.error(error.getMessage(),
                            resource.data),
                            placeholderType);
                    }
                }
            });
    }

    @Override
    public EditState getPlaceholder() {
        // A new empty EditState on each call; loadIfNeeded's error path uses it as the data of the
        // error.
        return new EditState();
    }

    @Override
    public void fetchData(final int placeholderType) {
        loadIfNeeded(new Runnable() {
            @Override
            public void run() {
                fetchMaterials(placeholderType);
            }
        }, placeholderType);
    }
}
