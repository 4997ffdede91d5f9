package com.zalbevan.camera.modules.gallery;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The "media" authority for tests: one SQLite table per MediaStore table (images, video, audio),
 * rows put in by the test and files written where the rows point. Inserts and deletes notify the
 * table's uri.
 */
public class MediaStoreRows extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * Installs the provider for this test, runs Rx io work on the calling thread and drops the
     * singletons an earlier test built against its own application.
     */
    public static void install() throws Exception {
        // The framework's clock starts at boot time under Robolectric; the device clock reads now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        RxJavaHooks.reset();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        String[] singletons = {"com.zalbevan.camera.modules.gallery.MediaLoader",
                "com.zalbevan.camera.modules.gallery.data.MediaInfoLoader",
                "com.zalbevan.camera.modules.gallery.data.FolderListLoader",
                "com.zalbevan.camera.modules.gallery.data.VisibleMediaLoader",
                "com.zalbevan.camera.modules.music.audio.AudioLoader",
                "com.zalbevan.camera.utility.DiskCache",
                "com.zalbevan.camera.player.MusicPlayer"};
        for (String name : singletons) {
            try {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ClassNotFoundException notInTheBuild) {
                // Only the singletons built so far need dropping.
            }
        }
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
    }

    /** Runs what the main looper has, including the change debounce of the loaders. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video", "audio"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " bucket_id INTEGER, datetaken INTEGER, date_added INTEGER, title TEXT, artist TEXT, album TEXT,"
                    + " album_id INTEGER, duration INTEGER, is_music INTEGER)");
        }
        return true;
    }

    /** Writes a small file at path and adds its row; returns the row id. */
    public static long add(Uri tableUri, String path, long dateTaken) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put("bucket_id", file.getParent().hashCode());
        values.put("datetaken", dateTaken);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put("is_music", 1);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(tableUri, values);
        return ContentUris.parseId(uri);
    }

    public static int count(Uri tableUri, long id) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(tableUri, null, "_id = ?", new String[]{String.valueOf(id)}, null)) {
            return cursor.getCount();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
