/*
 * Lazily created single LiveData holding the filter group fetched from the remote promotion
 * endpoint. getInstance builds it once, bound to the application context. Each time it gains an
 * active observer, onActive checks the held Resource and calls fetchRemoteMaterials unless a
 * success is already held. The request runs on the io scheduler, and its result is published with
 * setValue on the main thread, where LiveData requires setValue to be called.
 */
package com.zalbevan.camera.modules.home.filter;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.media.FilterGroup;
import com.zalbevan.camera.media.FilterResponse;
import com.zalbevan.camera.cache.ConfigRepository;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.rx.EmptyErrorAction;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MaterialLiveData extends LiveData<Resource<FilterGroup>> {
    private static MaterialLiveData instance;

    private Context context;

    private MaterialLiveData(Context context) {
        // The application context is kept rather than the caller's, so the static instance does
        // not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static MaterialLiveData getInstance() {
        if (instance == null) {
            instance = new MaterialLiveData(CameraApp.getInstance());
        }
        return instance;
    }

    /**
     * Only a response with code 1 is published. Any other code publishes nothing, so the held
     * value stays non-successful and onActive() fetches again next time.
     */
    private void fetchRemoteMaterials() {
        ConfigRepository.fetchPromotion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<FilterResponse>() {
                @Override
                public void call(FilterResponse response) {
                    if (response.code == 1) {
                        setValue(Resource.success(response.data));
                    }
                }
            }, new EmptyErrorAction() {
                @Override
                public void call(Throwable error) {
                    // A failure only reaches the base EmptyErrorAction handling and leaves the
                    // held value unchanged, so the next onActive fetches again.
                    super.call(error);
                }
            });
    }

    // Fetches the materials unless a successful result is already held.
    @Override
    protected void onActive() {
        Resource<FilterGroup> resource = getValue();
        if (resource == null || resource.status != Resource.Status.SUCCESS) {
            fetchRemoteMaterials();
        }
    }
}
