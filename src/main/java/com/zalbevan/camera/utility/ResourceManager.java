/*
 * Builds the filter and sticker item lists the camera shows, from resources copied out of the app
 * package into a cache folder named by version code, from folders on external storage, and from a
 * JSON ordering file in the assets. loadLocalResources gathers packaged items and then external
 * ones, applyConfigOrder moves configured names to the front in configuration order and stores
 * each one's obtainMethod in createdAt, and the public methods wrap the result. getFilters puts a
 * built-in "Original" entry first.
 */
package com.zalbevan.camera.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.media.MediaItem;

import app.camera.core.util.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResourceManager {
    private final static ResourceManager instance = new ResourceManager();

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    /**
     * One entry of the JSON configuration: the folder name matched against MediaItem.name, and an
     * obtainMethod number later copied into createdAt.
     */
    private class ResourceConfig {
        public String name;
        public int obtainMethod = 1;
    }

    private MediaItem buildOriginalItem() {
        // The placeholder image is decoded from a raw resource and saved only when the file is
        // missing; later calls reuse the cached file.
        File file = new File(CameraApp.getInstance().getCacheDir() + "/original.png");
        if (!file.exists()) {
            String fileName = file.getAbsolutePath();
            Bitmap bmp = BitmapFactory.decodeResource(CameraApp.getInstance().getResources(), R.raw.original);
            BitmapLoader.saveToPath(fileName, bmp);
        }
        MediaItem item = new MediaItem();
        item.name = "Original";
        item.checksum = "Original";
        item.description = "Original";
        item.path = file.getAbsolutePath();
        item.createdAt = 0;
        return item;
    }

    private List<ResourceConfig> loadConfig(String cate) {
        String config = BitmapLoader.readAsset("local_resource_configuration.json");
        // Expects a top-level object keyed by category, each holding an array of objects with name
        // and obtainMethod.
        JSONObject data = (JSONObject) JSON.parse(config);
        JSONArray array = data.getJSONArray(cate);
        List<ResourceConfig> results = new ArrayList<ResourceConfig>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            ResourceConfig conf = new ResourceConfig();
            conf.name = item.getString("name");
            conf.obtainMethod = item.getInteger("obtainMethod");
            results.add(conf);
        }
        return results;
    }

    private List<MediaItem> loadLocalResources(String cate) {
        try {
            int versionCode = CameraApp.getInstance().getPackageManager().getPackageInfo(CameraApp.getInstance().getPackageName(), 0).versionCode;
            // Putting versionCode in the folder name gives each app version its own copy, e.g.
            // cache/LocalResource-12/filter for version 12.
            String localResource = CameraApp.getInstance().getCacheDir() + "/LocalResource-" + versionCode + "/" + cate;
            File cacheFile = new File(localResource);
            BitmapLoader.copyFile(cate, localResource);
            List<MediaItem> results = new ArrayList<>();
            // Each subfolder becomes one item named after the folder: its .png file becomes path,
            // and a file ending in the category name or any nested directory becomes description;
            // when several match, the last one listed wins.
            for (File file : cacheFile.listFiles()) {
                File[] files = file.listFiles();
                MediaItem item = new MediaItem();
                item.name = file.getName();
                item.checksum = file.getName();
                item.createdAt = 0;
                for (File file2 : files) {
                    if (file2.getName().endsWith(".png")) {
                        item.path = file2.getAbsolutePath().toString();
                    } else if (file2.getName().endsWith(cate) || file2.isDirectory()) {
                        item.description = file2.getAbsolutePath().toString();
                    }
                }
                results.add(item);
            }
            // External items are appended after the packaged ones.
            List<MediaItem> sdcardRes = loadSdcardResources(cate);
            if (sdcardRes != null) {
                results.addAll(sdcardRes);
            }
            return results;
        } catch (Exception ex) {
            return null;
        }
    }

    private List<MediaItem> loadSdcardResources(String cate) {
        // Sticker targets are the folder itself; other categories point at "<name>/<name>.<cate>"
        // inside it, with thumbnail.png as thumbnail. Returns null when the folder is absent or
        // cannot be listed.
        String sdcard_path = Environment.getExternalStorageDirectory() + "/LbeCameraTest/" + cate;
        File dir = new File(sdcard_path);
        if (dir.exists()) {
            String[] files = dir.list();
            if (files == null) {
                return null;
            }
            List<MediaItem> results = new ArrayList<>();
            for (String filename : files) {
                String thumb_path = sdcard_path + "/" + filename + "/thumbnail.png";
                String target_path = "sticker".equals(cate) ? sdcard_path + "/" + filename : sdcard_path + "/" + filename + "/" + filename + "." + cate;
                MediaItem item = new MediaItem();
                item.description = target_path;
                item.path = thumb_path;
                item.name = filename;
                item.createdAt = 0;
                results.add(item);
            }
            return results;
        }
        return null;
    }

    private MediaItem[] loadStickers() {
        try {
            List<MediaItem> results = loadLocalResources("sticker");
            applyConfigOrder(loadConfig("sticker"), results);
            MediaItem[] array = new MediaItem[results.size()];
            int index = 0;
            for (MediaItem value : results) {
                array[index++] = value;
            }
            return array;
        } catch (Exception ex) {
            return null;
        }
    }

    private void applyConfigOrder(List<ResourceConfig> configs, List<MediaItem> results) {
        if (results != null && results.size() > 0) {
            List<MediaItem> sortedResults = new ArrayList<>();
            // Walking configs backwards and inserting each match at index 0 leaves sortedResults
            // in forward config order: for configs [a, b] it handles b then a, giving [a, b].
            // Matched items are removed and re-added at the front, so unconfigured items keep
            // their relative order after them.
            for (int i = configs.size() - 1; i >= 0; i--) {
                Iterator<MediaItem> itms = results.iterator();
                while (itms.hasNext()) {
                    MediaItem item = itms.next();
                    if (TextUtils.equals(configs.get(i).name, item.name)) {
                        itms.remove();
                        item.createdAt = configs.get(i).obtainMethod;
                        sortedResults.add(0, item);
                    }
                }
            }
            results.addAll(0, sortedResults);
        }
    }

    public List<MediaItem> getFilters() {
        List<MediaItem> results = loadLocalResources("filter");
        if (results == null) {
            results = new ArrayList<>();
        }
        applyConfigOrder(loadConfig("filter"), results);
        // Added after ordering so Original is never moved and sits at index 0.
        results.add(0, buildOriginalItem());
        return results;
    }

    public Album getMyStickers() {
        MediaItem[] results = getInstance().loadStickers();
        if (results != null && results.length >= 0) {
            Album album = new Album();
            album.label = "my_sticker";
            album.name = "my_sticker";
            // title holds an asset URI for the album icon rather than display text.
            album.title = BitmapLoader.assetUri("ic_sticker_my.png");
            album.items = results;
            album.end = 0;
            return album;
        } else {
            return null;
        }
    }
}
