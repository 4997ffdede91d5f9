/*
 * Rx error consumer that ignores every throwable; subclasses override accept to react.
 */
package app.network

import io.reactivex.functions.Consumer

open class ErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {}
}
