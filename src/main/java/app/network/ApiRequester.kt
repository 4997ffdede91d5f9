/*
 * Resolves an endpoint URL by name, then hands it to a request function on the IO scheduler.
 */
package app.network

import app.pay.core.PayIntermediary
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

object ApiRequester {

    @JvmStatic
    fun <T> requestApi(apiName: String, transform: Function<String, Observable<T>>): Observable<T> {
        // The URL string arrives asynchronously. observeOn moves the transform, and so the setup
        // of the HTTP call, onto IO threads.
        return PayIntermediary.requireCommonMethods()
                .getStringAsync(apiName)
                .observeOn(Schedulers.io())
                .flatMap(transform)
    }
}
