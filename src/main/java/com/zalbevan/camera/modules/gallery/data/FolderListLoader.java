/*
 * Keeps a single app-wide LiveData of the folder list. Any media change reported by MediaLoader
 * triggers reload. fetchData loads the albums asynchronously and posts success or an error
 * Resource tagged with the index the fetch started with.
 */
package com.zalbevan.camera.modules.gallery.data;

import android.content.Context;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.base.ResourceLiveData;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.modules.gallery.MediaLoader;
import com.zalbevan.camera.modules.gallery.model.FolderInfo;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.rx.RxHelper;

import java.util.List;

import rx.functions.Action1;

public class FolderListLoader extends ResourceLiveData<List<FolderInfo>> {

    private static FolderListLoader instance;
    private Context context;

    /**
     * Created lazily on the first call, with the application instance as context; every later call
     * returns that same object.
     */
    public static FolderListLoader getInstance() {
        if (instance == null) {
            instance = new FolderListLoader(CameraApp.getInstance());
        }
        return instance;
    }

    /**
     * The list passed in is ignored, and a full album fetch runs instead.
     */
    private MediaLoader.OnMediaChangeListener mediaChangeListener = new MediaLoader.OnMediaChangeListener() {
        @Override
        public void onMediaChanged(List<MediaInfo> mediaInfos) {
            reload();
        }
    };

    private FolderListLoader(Context context) {
        this.context = context;
        MediaLoader.getInstance().addListener(mediaChangeListener);
    }

    @Override
    public void fetchData(final int index) {
        RxHelper.subscribeAsyncWithError(MediaLoader.getInstance().getAlbums(),
                new Action1<List<FolderInfo>>() {
                    @Override
                    public void call(List<FolderInfo> folderInfos) {
                        setIfCurrent(Resource.success(folderInfos), index);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors keep only the throwable's message and pair it with
                        // getPlaceholder() as the data.
                        setIfCurrent(Resource.error(throwable.getMessage(),getPlaceholder()),index);
                    }
                });
    }
}
