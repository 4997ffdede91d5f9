/*
 * Keeps the ad placements in AdConfigManager in step with the server config. load applies the copy
 * saved in internal storage on the calling thread. start gets the config API URL through
 * ControlCenter, downloads the JSON with OkHttp, applies it and then saves it as the new copy.
 * apply reads only the JSON's ads object.
 */
package com.zalbevan.camera.config.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.cache.ApiClient;
import com.zalbevan.camera.cache.ControlCenter;
import com.zalbevan.camera.data.model.MediaConfig;
import com.zalbevan.camera.rx.RxHelper;
import com.zalbevan.camera.utility.InternalFileUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Request;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Remote config: the copy saved last time is applied at start-up, then the server's "config" api
 * is fetched, applied and saved.
 */
public class ConfigLoader {
    private static final ConfigLoader instance = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return instance;
    }

    public void load() {
        byte[] saved = InternalFileUtils.readInternalFile(CameraApp.getInstance(), "remote_config");
        // A missing or empty saved file leaves the current placements unchanged.
        if (saved != null && saved.length > 0) {
            apply(new String(saved, StandardCharsets.UTF_8));
        }
    }

    public void start() {
        RxHelper.subscribeAsync(ControlCenter.fetchApi("config", new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String url) {
                try {
                    Request request = new Request.Builder().url(url).build();
                    // The request runs inside the Func1, so a network or body failure becomes an
                    // Observable error instead of a thrown exception.
                    return Observable.just(ApiClient.createHttpClient("application/json")
                        .newCall(request).execute().body().string());
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }), new Action1<String>() {
            @Override
            public void call(String json) {
                // The JSON is applied before it is written, so a response that fails to parse
                // throws before saving and the older saved copy stays.
                apply(json);
                InternalFileUtils.writeInternalFile(CameraApp.getInstance(), "remote_config", json.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private void apply(String json) {
        JSONObject ads = JSON.parseObject(json).getJSONObject("ads");
        // A config with no ads object clears every placement, because setConfigs turns null into
        // an empty map.
        AdConfigManager.getInstance().setConfigs(ads == null ? null
            : ads.toJavaObject(new TypeReference<Map<String, MediaConfig>>() {
            }));
    }
}
