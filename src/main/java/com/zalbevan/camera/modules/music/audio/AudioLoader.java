/*
 * Keeps one shared list of MP3 audio files from the device media store and publishes it as a
 * Resource through the ResourceLiveData base. A content observer on the external audio URI posts
 * message 1001 to a main-looper handler, which calls reload only when no later 1001 is still
 * queued, so a burst of changes leads to one load. fetchData queries the store inside an Rx
 * Observable and keeps rows whose file reports an MP3 MIME type. It then sorts the rows by
 * collated name and passes success or error to setIfCurrent with the version it was started for.
 */
package com.zalbevan.camera.modules.music.audio;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.base.ResourceLiveData;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class AudioLoader extends ResourceLiveData<List<MediaInfo>> {
    private static AudioLoader instance;

    /**
     * Built lazily on first call, and building it also registers the media store observer, so
     * watching starts with the first getInstance.
     */
    public static AudioLoader getInstance() {
        if (instance == null)
            instance = new AudioLoader();
        return instance;
    }

    /**
     * queryAudios looks up the column index of each entry by name, so a column read there must
     * also be listed here.
     */
    public static final String[] AUDIO_COLUMNS = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION};

    /**
     * 只加载mime类型为mp3格式的音频文件
     */
    private HashSet<String> mimeTypes = new HashSet<>();

    /**
     * A 1001 that finds another 1001 still queued does nothing and leaves the reload to that later
     * message, so only the last message of a burst reloads.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                boolean hasAudioMessage = hasMessages(1001);
                String msgStr = "handleMessage() hasAudioMessage:" + hasAudioMessage;
                // 当没有消息的时候才加载
                if (!hasAudioMessage) {
                    reload();
                }
            }
        }
    };

    /**
     * Debounces changes. The first change queues 1001 for 500 ms. A change at 100 ms sees it
     * pending and queues another with no delay. That message runs at once, finds the 500 ms one
     * still queued and skips, so one reload runs at 500 ms.
     */
    private ContentObserver audioObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument callback is routed to the two-argument one so both paths share the
            // same debounce.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            boolean hasAudioMessage = handler.hasMessages(1001);
            handler.sendEmptyMessageDelayed(1001, hasAudioMessage ? 0 : 500);
            String msg = "mAudioObserver-->onChange() selfChange:" + selfChange
                    + " uri:" + uri + "  hasAudioMessage:" + hasAudioMessage;
        }
    };

    /**
     * Three MIME spellings for MP3 are accepted, since the value read from a file may be any of
     * them.
     */
    private AudioLoader() {
        mimeTypes.add("audio/mpeg");
        mimeTypes.add("audio/mpeg3");
        mimeTypes.add("audio/x-mpeg3");
        // Registered once, when the singleton is built, and never unregistered. With
        // notifyForDescendants true, notifications for this URI and its items trigger a reload.
        CameraApp.getInstance().getContentResolver()
                .registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        true,
                        audioObserver);
    }

    /**
     * Rows come from media the store flags as music (IS_MUSIC > 0) and are kept only if the
     * retriever reports an accepted MIME type. The title ordering asked of the query is later
     * replaced by the sort in fetchData.
     */
    private List<MediaInfo> queryAudios(int version) {
        Cursor cursor = null;
        List<MediaInfo> mediaInfoList = null;
        MediaMetadataRetriever retriever = null;
        try {
            cursor = CameraApp.getInstance().getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            AUDIO_COLUMNS, MediaStore.Audio.Media.IS_MUSIC + " > ? ",
                            new String[]{String.valueOf(0)},
                            MediaStore.Audio.Media.TITLE + " DESC");
            // A null cursor counts as zero rows, so nothing is read and null is returned.
            int size = cursor == null ? 0 : cursor.getCount();
            // The version is checked before the retriever is created, so an already stale load
            // does no per-file work.
            if (!isVersionExpired(version) && size > 0) {
                retriever = new MediaMetadataRetriever();
                mediaInfoList = new ArrayList<>(size);
                int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int pathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    String path = cursor.getString(pathColumn);
                    MediaInfo mediaInfo = MediaInfo.createAudioFile(id, path, cursor.getString(titleColumn),
                            cursor.getString(artistColumn), cursor.getString(albumColumn),
                            cursor.getLong(albumIdColumn), cursor.getLong(durationColumn));
                    //使用 MediaMetadataRetriever 读取mime类型
                    File file = mediaInfo.getFile();
                    // Rows whose path is not an existing regular file are dropped without opening
                    // them.
                    if (file != null && file.isFile()) {
                        // If this throws for a file, that file is skipped and scanning continues.
                        String mime = null;
                        try {
                            retriever.setDataSource(file.getAbsolutePath());
                            mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null or unreadable MIME type is not in the set, so that row is
                        // dropped.
                        if (mimeTypes.contains(mime)) {
                            mediaInfoList.add(mediaInfo);
                        }
                    } else {
                        String msg = "invalid audio path:" + path;
                    }
                    // Checked after every row, so a load that becomes stale stops early and
                    // returns only the rows read so far.
                    if (isVersionExpired(version)) {
                        String msg = "loadAllAudios is expired-->version:" + version;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure of the query is rethrown unchecked, and fetchData turns it into onError.
            throw new RuntimeException(e);
        } finally {
            // Both the cursor and the retriever are released on every path, including the early
            // break and a thrown error.
            if (cursor != null)
                cursor.close();
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the cursor is empty or the version has already expired.
        return mediaInfoList;
    }

    @Override
    public void fetchData(int version) {
        String msg = "asyncLoadResource-->version:" + version;
        Observable<List<MediaInfo>> observable = Observable.create(new Observable.OnSubscribe<List<MediaInfo>>() {
            @Override
            public void call(Subscriber<? super List<MediaInfo>> subscriber) {
                List<MediaInfo> audios;
                try {
                    // queryAudios may return null, and that null is passed on to onNext unchanged.
                    audios = queryAudios(version);
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                // Sorting is skipped for a null or empty list or a stale version.
                if (!isVersionExpired(version) && audios != null && audios.size() > 0) {
                    Collections.sort(audios, new MediaInfoNameComparator());
                }
                subscriber.onNext(audios);
                subscriber.onCompleted();
            }
        });
        RxHelper.subscribeAsyncWithError(observable, new Action1<List<MediaInfo>>() {
            @Override
            public void call(List<MediaInfo> mediaInfos) {
                setIfCurrent(Resource.success(mediaInfos), version);
            }
        }, new EmptyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // An error result carries the throwable's message and the base class placeholder
                // data.
                setIfCurrent(Resource.error(throwable.getMessage(), getPlaceholder()), version);
            }
        });
    }

    /**
     * Orders entries by name with the default-locale Collator, so ordering follows locale rules
     * rather than raw char codes. Two collation keys are built on every compare call.
     */
    private static class MediaInfoNameComparator implements Comparator<MediaInfo> {
        private Collator collator = Collator.getInstance();

        @Override
        public int compare(MediaInfo o1, MediaInfo o2) {
            return collator.getCollationKey(o1.getName())
                    .compareTo(collator.getCollationKey(o2.getName()));
        }
    }
}
