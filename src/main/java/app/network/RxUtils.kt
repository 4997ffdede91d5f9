/*
 * Wraps Rx subscriptions so upstream work runs on the io scheduler and callbacks arrive on the
 * Android main thread, and returns the Disposable to the caller. subscribeWithLifecycle adds a
 * lifecycle transformer so the stream stops at the bound event. When no transformer is given, it
 * falls back to subscribeObservable. Both Observable paths apply onTerminateDetach, which drops
 * references to the callbacks once the stream ends or is disposed.
 */
package app.network

import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object RxUtils {

    @JvmStatic
    fun subscribeCompletable(
        upstream: Completable,
        onComplete: Action?,
        onError: Consumer<Throwable>?
    ): Disposable {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onComplete, onError)
    }


    @JvmStatic
    fun <T> subscribeWithLifecycle(
        upstream: Observable<T>,
        lifecycleProvider: LifecycleTransformer<*>?,
        consumer: Consumer<in T>?,
        errorConsumer: Consumer<in Throwable>?
    ): Disposable {
        // With no transformer nothing ends the stream automatically, so the caller must dispose
        // the returned Disposable.
        return if (lifecycleProvider == null) {
            subscribeObservable(upstream, consumer, errorConsumer)
        } else upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(lifecycleProvider as LifecycleTransformer<T>)
            .onTerminateDetach()
            .subscribe(
                consumer,
                errorConsumer
            )
    }

    @JvmStatic
    fun <T> subscribeObservable(
        upstream: Observable<T>,
        consumer: Consumer<in T>?,
        errorConsumer: Consumer<in Throwable>?
    ): Disposable {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onTerminateDetach()
            .subscribe(
                consumer,
                errorConsumer
            )
    }
}
