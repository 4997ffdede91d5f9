/*
 * Queries MediaStore's external image and video tables into one sorted MediaInfo list, groups that
 * list by parent folder, and deletes rows by id. A single instance watches both tables with one
 * ContentObserver; each change posts message 1001 to a main-looper Handler, which debounces bursts
 * and then reruns getAllMedia and passes the result to each registered listener. Queries sit
 * inside deferred Observables, so nothing touches the ContentResolver until something subscribes.
 */
package com.zalbevan.camera.modules.gallery;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zalbevan.camera.modules.gallery.model.FolderInfo;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.rx.RxHelper;
import com.zalbevan.camera.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import common.base.app.AppContext;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The device's images and videos from MediaStore, newest first, and the same media grouped by
 * folder. A change in either table reloads the list once (changes within 500 ms collapse, as in
 * AudioLoader) and hands it to every listener on the main thread.
 */
public class MediaLoader {

    public interface OnMediaChangeListener {
        void onMediaChanged(List<MediaInfo> mediaInfos);
    }

    /**
     * Read by index in queryMedia: 0 id, 1 bucket, 2 path, 3 display name, 4 taken time, 5 added
     * time; reordering this array breaks those reads.
     */
    private static final String[] COLUMNS = new String[]{
            MediaStore.MediaColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_ADDED};

    private static MediaLoader instance;

    /**
     * handleMessage iterates over a copy, so a listener may add another during its callback
     * without a ConcurrentModificationException.
     */
    private final List<OnMediaChangeListener> listeners = new ArrayList<>();

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs only for the last queued 1001; any earlier one that finds another still pending
            // does nothing.
            if (msg.what == 1001 && !hasMessages(1001)) {
                RxHelper.subscribeAsync(getAllMedia(), new Action1<List<MediaInfo>>() {
                    @Override
                    public void call(List<MediaInfo> mediaInfos) {
                        for (OnMediaChangeListener listener : new ArrayList<>(listeners)) {
                            listener.onMediaChanged(mediaInfos);
                        }
                    }
                });
            }
        }
    };

    /**
     * Built with no Handler, so onChange runs on whatever thread delivers it and only posts to the
     * main-looper handler.
     */
    private ContentObserver mediaObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // The first change of a burst posts 1001 for 500 ms later; a change while that is
            // still queued posts an immediate one, which handleMessage ignores because the delayed
            // one is pending, so the reload runs once about 500 ms after the first change.
            handler.sendEmptyMessageDelayed(1001, handler.hasMessages(1001) ? 0 : 500);
        }
    };

    /**
     * Created lazily on first call; because the constructor registers the observers, watching
     * begins at that moment.
     */
    public static MediaLoader getInstance() {
        if (instance == null) {
            instance = new MediaLoader();
        }
        return instance;
    }

    public static File getCameraDirectory() {
        return new File(StoragePaths.cameraDir);
    }

    private MediaLoader() {
        ContentResolver resolver = AppContext.get().getContentResolver();
        // true also reports changes to individual item URIs under each table.
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    public void addListener(OnMediaChangeListener listener) {
        listeners.add(listener);
    }

    private void queryMedia(Uri uri, MediaInfo.MediaType type, List<MediaInfo> out) {
        Cursor cursor = AppContext.get().getContentResolver().query(uri, COLUMNS, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(2);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // Rows without a taken date fall back to the date added, which is in seconds.
                long time = cursor.getLong(4);
                if (time <= 0) {
                    // For example an added value of 1500 seconds becomes 1,500,000 ms.
                    time = cursor.getLong(5) * 1000;
                }
                out.add(new MediaInfo(cursor.getLong(0), cursor.getLong(1), type, path, cursor.getString(3), time));
            }
        } finally {
            cursor.close();
        }
    }

    public Observable<List<MediaInfo>> getAllMedia() {
        return Observable.fromCallable(new Callable<List<MediaInfo>>() {
            @Override
            public List<MediaInfo> call() {
                // Images are gathered first and videos appended, then one sort over the combined
                // list orders both kinds together by MediaInfo's compareTo.
                List<MediaInfo> mediaInfos = new ArrayList<>();
                queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaInfo.MediaType.IMAGE, mediaInfos);
                queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaInfo.MediaType.VIDEO, mediaInfos);
                Collections.sort(mediaInfos);
                return mediaInfos;
            }
        });
    }

    /**
     * One FolderInfo per parent folder, in the order of each folder's newest media.
     */
    public Observable<List<FolderInfo>> getAlbums() {
        return getAllMedia().map(new Func1<List<MediaInfo>, List<FolderInfo>>() {
            @Override
            public List<FolderInfo> call(List<MediaInfo> mediaInfos) {
                // Insertion order keeps each folder at the position of its first item in the
                // sorted list; files a/1, b/2, a/3 give folder a holding 1 and 3, then folder b
                // holding 2.
                Map<String, FolderInfo> folders = new LinkedHashMap<>();
                for (MediaInfo mediaInfo : mediaInfos) {
                    // getParent returns null for a path with no separator; LinkedHashMap accepts a
                    // null key, so such items share one group.
                    String folderPath = mediaInfo.getFile().getParent();
                    FolderInfo folder = folders.get(folderPath);
                    if (folder == null) {
                        folder = new FolderInfo(folderPath, 16);
                        folders.put(folderPath, folder);
                    }
                    folder.getMediaList().add(mediaInfo);
                }
                return new ArrayList<>(folders.values());
            }
        });
    }

    public Boolean deleteMedia(long id, MediaInfo.MediaType type) {
        List<Long> ids = Collections.singletonList(id);
        // Any type other than VIDEO goes to the images table; the result is true once at least one
        // row is removed.
        return (type == MediaInfo.MediaType.VIDEO ? deleteVideos(ids) : deleteImages(ids)) > 0;
    }

    public int deleteImages(List<Long> ids) {
        return delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ids);
    }

    public int deleteVideos(List<Long> ids) {
        return delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ids);
    }

    private int delete(Uri uri, List<Long> ids) {
        // An empty list returns early, since _id IN () would not be valid SQL.
        if (ids.isEmpty()) {
            return 0;
        }
        String[] args = new String[ids.size()];
        // Ids go in as bound arguments; for ids 7 and 9 the clause becomes _id IN (?,?) with
        // arguments 7 and 9.
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns._ID + " IN (");
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(")");
        // Returns the row count that ContentResolver.delete reports.
        return AppContext.get().getContentResolver().delete(uri, where.toString(), args);
    }
}
