/*
 * Publishes only the media marked as favorites, in one shared LiveData. fetchData loads all media
 * and keeps the items whose path FavoritesManager reports as favorite. Adding or removing
 * favorites and any media change all trigger reload, so the list is rebuilt from scratch each
 * time.
 */
package com.zalbevan.camera.modules.gallery.data;

import com.zalbevan.camera.base.ResourceLiveData;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.modules.gallery.FavoritesManager;
import com.zalbevan.camera.modules.gallery.MediaLoader;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;
import rx.functions.Func1;

public class VisibleMediaLoader extends ResourceLiveData<List<MediaInfo>> {

    private static VisibleMediaLoader instance;

    /**
     * Both callbacks ignore the set they receive and refetch everything.
     */
    private FavoritesManager.FavoritesListener filterListener = new FavoritesManager.FavoritesListener() {
        @Override
        public void onFavoritesAdded(Set<String> favoritesSet) {
            reload();
        }

        @Override
        public void onFavoritesRemoved(Set<String> favoritesSet) {
            reload();
        }
    };


    /**
     * Created lazily on the first call. Construction registers both listeners, so listening starts
     * with the first getInstance call.
     */
    public static VisibleMediaLoader getInstance() {
        if (instance == null) {
            instance = new VisibleMediaLoader();
        }
        return instance;
    }

    private MediaLoader.OnMediaChangeListener mediaChangeListener = new MediaLoader.OnMediaChangeListener() {
        @Override
        public void onMediaChanged(List<MediaInfo> mediaInfos) {
            reload();
        }
    };

    private VisibleMediaLoader() {
        FavoritesManager.getInstance().addListener(filterListener);
        MediaLoader.getInstance().addListener(mediaChangeListener);
    }

    @Override
    public void fetchData(int index) {
        // The favorites check runs in the map step before delivery and keeps the order of
        // getAllMedia. Favorites whose path is not in the media list do not appear.
        RxHelper.subscribeAsyncWithError(MediaLoader.getInstance().getAllMedia().map(new Func1<List<MediaInfo>, List<MediaInfo>>() {
            @Override
            public List<MediaInfo> call(List<MediaInfo> mediaInfos) {
                List<MediaInfo> filteredList = new ArrayList<>();
                FavoritesManager manager = FavoritesManager.getInstance();
                for (MediaInfo mediaInfo : mediaInfos) {
                    if (manager.isFavorite(mediaInfo.getFilePath())) {
                        filteredList.add(mediaInfo);
                    }
                }
                return filteredList;
            }
        }), new Action1<List<MediaInfo>>() {
            @Override
            public void call(List<MediaInfo> mediaInfos) {
                // Unlike the other loaders, the result is set without the fetch index.
                setValue(Resource.success(mediaInfos));
            }
        }, new EmptyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // On failure, the throwable's message is paired with getPlaceholder() as the data.
                setValue(Resource.error(throwable.getMessage(), getPlaceholder()));
            }
        });
    }
}
