package billing.channel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.GsonBuilder
import app.pay.core.PayIntermediary
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps payment order bundles in SharedPreferences, one file per user (named after the jid).
 *
 * [save] writes a bundle under its `orderId`; [discard] removes the entry with the
 * bundle's `orderId`. The SharedPreferences work is run asynchronously.
 */
class PaymentRestore private constructor(application: Application) {

    private val restoring = AtomicBoolean(false)

    /** SharedPreferences backing store, keyed per-user. Volatile for safe cross-thread reads. */
    @Volatile
    private var preferences: SharedPreferences? = null

    /**
     * Registered once, because instance is a single lazy object.
     */
    init {
        application.registerActivityLifecycleCallbacks(ActivityCallbacks())
    }

    /** [Application.ActivityLifecycleCallbacks] whose callbacks all do nothing. */
    class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivityDestroyed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /**
     * Saves [bundle] under its `orderId`. No-op if the jid is empty.
     */
    fun save(bundle: Bundle?) {
        // With an empty jid nothing is saved, since the file name depends on it.
        if (TextUtils.isEmpty(PayIntermediary.getJid())) return
        // Opens the jid's preferences file, then saves on the scheduler from Schedulers.io(). The empty
        // error handler drops any failure.
        Observable.create { emitter: ObservableEmitter<SharedPreferences> ->
            preferences = PayIntermediary.getApplication()
                .getSharedPreferences(
                    REPOSITORY + PayIntermediary.getJid(),
                    Context.MODE_PRIVATE
                )
            // preferences is reassigned on every call, so it always points at the file of the most
            // recent jid.
            emitter.onNext(preferences!!)
            emitter.onComplete()
        }.map { prefs: SharedPreferences -> saveBundle(bundle, prefs) }
            .subscribeOn(Schedulers.io())
            .subscribe({ unused: Unit? -> }, {})
    }

    /**
     * Removes the persisted order matching [bundle]'s `orderId` field. No-op if the jid is empty.
     */
    fun discard(bundle: Bundle?) {
        if (TextUtils.isEmpty(PayIntermediary.getJid())) return
        Observable.create { emitter: ObservableEmitter<SharedPreferences> ->
            preferences = PayIntermediary.getApplication()
                .getSharedPreferences(
                    REPOSITORY + PayIntermediary.getJid(),
                    Context.MODE_PRIVATE
                )
            emitter.onNext(preferences!!)
            emitter.onComplete()
        }.map { prefs: SharedPreferences ->
            val orderId = bundle?.getString("orderId")
            removeOrder(orderId, prefs)
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ unused: Unit? -> }, {})
    }

    /**
     * Serializes [bundle] to JSON and writes it under [bundle]'s `orderId` key
     * with [SharedPreferences.Editor.commit].
     */
    @Synchronized
    private fun saveBundle(bundle: Bundle?, prefs: SharedPreferences) {
        if (bundle != null) {
            val builder = GsonBuilder()
            builder.registerTypeAdapterFactory(BundleAdapterFactory())
            val orderId = bundle.getString("orderId")
            val json = builder.create().toJson(bundle)
            // commit writes synchronously. saveBundle and removeOrder are both synchronized on
            // this instance, so a save and a remove never interleave.
            prefs.edit().putString(orderId, json).commit()
        }
    }

    /**
     * Removes the persisted order keyed by [orderId] with [SharedPreferences.Editor.apply].
     */
    @Synchronized
    private fun removeOrder(orderId: String?, prefs: SharedPreferences) {
        if (orderId != null) {
            prefs.edit().remove(orderId).apply()
        }
    }

    companion object {
        /**
         * Base SharedPreferences file name. The final file name is
         * [REPOSITORY] + "{jid}" so each user has their own file.
         */
        private const val REPOSITORY = "payment_restore_"

        /** Lazily-initialized singleton. */
        val instance: PaymentRestore by lazy { PaymentRestore(PayIntermediary.getApplication()) }
    }
}
