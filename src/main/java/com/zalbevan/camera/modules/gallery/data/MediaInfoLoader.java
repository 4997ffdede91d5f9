/*
 * Holds the full media list in one shared LiveData and derives per-folder views from it. fetchData
 * loads all media asynchronously, while media change notifications from MediaLoader replace the
 * value directly with the list they carry. filterByFolders maps this same instance, so every
 * folder view follows each update of the full list.
 */
package com.zalbevan.camera.modules.gallery.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.base.ResourceLiveData;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.modules.gallery.MediaLoader;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MediaInfoLoader extends ResourceLiveData<List<MediaInfo>> {
    private static MediaInfoLoader instance;
    private Context context;

    /**
     * Unlike a fetch, this sets the delivered list with setValue and no fetch index.
     */
    private MediaLoader.OnMediaChangeListener mediaChangeListener = new MediaLoader.OnMediaChangeListener() {
        @Override
        public void onMediaChanged(List<MediaInfo> mediaInfos) {
            setValue(Resource.success(mediaInfos));
        }
    };

    private MediaInfoLoader(Context context) {
        this.context = context;
        MediaLoader.getInstance().addListener(mediaChangeListener);
    }

    /**
     * Created lazily on the first call, with the application instance as context.
     */
    public static MediaInfoLoader getInstance() {
        if (instance == null) {
            instance = new MediaInfoLoader(CameraApp.getInstance());
        }
        return instance;
    }

    @Override
    public void fetchData(final int index) {
        RxHelper.subscribeAsyncWithError(MediaLoader.getInstance().getAllMedia(),
                new Action1<List<MediaInfo>>() {
                    @Override
                    public void call(List<MediaInfo> mediaInfos) {
                        String message = "setValue--->size:" + (mediaInfos == null ? null : mediaInfos.size());
                        setIfCurrent(Resource.success(mediaInfos), index);
                    }
                }, new EmptyErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure, the throwable's message is paired with getPlaceholder() as
                        // the data.
                        setIfCurrent(Resource.error(throwable.getMessage(),getPlaceholder()),index);

                    }
                });

    }

    /**
     * Each call builds a new mapped LiveData over the singleton. The mapping runs only when the
     * source emits while the result is observed, so nothing is filtered until someone observes it.
     */
    public LiveData<Resource<List<MediaInfo>>> filterByFolders(final String[] folderPaths) {
        LiveData<Resource<List<MediaInfo>>> liveData = Transformations.map(MediaInfoLoader.getInstance(), new Function<Resource<List<MediaInfo>>, Resource<List<MediaInfo>>>() {
            @Override
            public Resource<List<MediaInfo>> apply(Resource<List<MediaInfo>> input) {
                // Only SUCCESS values are filtered; every other status passes through unchanged
                // with its own data.
                if (input.status == Resource.Status.SUCCESS) {
                    List<MediaInfo> out = new ArrayList<>();
                    for (MediaInfo mediaInfo : input.data) {
                        // A media item matches when its parent directory string equals one of the
                        // paths exactly. For example, "/sdcard/DCIM/Camera/a.jpg" matches
                        // "/sdcard/DCIM/Camera", but not "/sdcard/DCIM" or the same path with a
                        // trailing slash.
                        if (containsFolder(mediaInfo.getFile().getParent(), folderPaths)) {
                            out.add(mediaInfo);
                        }
                    }
                    // A new list is returned in source order, and the shared list itself is not
                    // modified.
                    return Resource.success(out);
                } else {
                    return input;
                }
            }


            // An empty folder list matches every folder
            private boolean containsFolder(String folderPath, String... folderPaths) {
                if (folderPaths == null || folderPaths.length == 0) {
                    return true;
                }
                for (String item : folderPaths) {
                    if (TextUtils.equals(item, folderPath)) {
                        return true;
                    }
                }
                return false;
            }
        });
        return liveData;

    }

}
