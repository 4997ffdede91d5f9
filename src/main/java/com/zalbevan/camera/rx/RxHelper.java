/*
 * Subscribes RxJava 1 observables so the work runs on the io scheduler while every callback runs
 * on the Android main thread. The three variants differ only in the callbacks they accept: next
 * only, next with error, or next, error and completion.
 */
package com.zalbevan.camera.rx;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RxHelper {

    /**
     * Errors go to EmptyErrorAction and are dropped, so a failing observable neither reaches the
     * caller nor raises OnErrorNotImplementedException.
     */
    public static <T> Subscription subscribeAsync(Observable<T> obs, Action1<T> next) {
        return obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, new EmptyErrorAction());
    }

    public static <T> Subscription subscribeAsyncWithError(Observable<T> obs, Action1<T> next, Action1<Throwable> error) {
        return obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    /**
     * complete runs on the main thread after the last item, and only when the stream ends without
     * an error.
     */
    public static <T> Subscription subscribeAsyncWithCompletion(Observable<T> obs, Action1<T> next, Action1<Throwable> error, Action0 complete) {
        return obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error, complete);
    }
}
