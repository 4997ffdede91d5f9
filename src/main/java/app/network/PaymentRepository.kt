/*
 * Runs the payment API calls. Each public method first looks up the endpoint URL by name through
 * ApiRequester, then builds the protobuf body with PaymentRequestBuilder and posts it through
 * ApiClient. observeChannels also gathers two local inputs, namely whether the UPI intent URI
 * resolves to any app and the installed-app infos, and turns them into the channel request. As a
 * side effect it writes PaymentChannelRepository.instance.enabled, which buildCreateOrderRequest
 * later reads, so an order created after the channels were observed carries the resolve outcome.
 */
package app.network

import android.text.TextUtils
import app.activity.support.ViewUtils
import app.billing.proto.ChannelListResponse
import app.billing.proto.ConfirmOrderResponse
import app.billing.proto.IabVerifyResponse
import app.billing.proto.InstalledAppInfo
import app.billing.proto.IntentConfig
import app.billing.proto.OrderInfo2
import app.billing.proto.PayErrorEvent
import app.billing.proto.PaymentChannelsResponse
import app.billing.proto.PriceInfo
import app.billing.repository.PaymentChannelRepository
import app.pay.core.PayIntermediary
import com.video.live.chat.billing.ui.intent.util.ResolverPackages
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object PaymentRepository {

    /**
     * One builder serves every call, and buildRequest keeps no state between requests.
     */
    private val requestBuilder = PaymentRequestBuilder.create()

    private fun createOrderApi(params: RequestParams, url: String): Observable<PriceInfo> {
        val body = requestBuilder.buildRequest("payment/createOrder", params)
        return ApiClient.api.requestCreateOrder(url, body)
    }

    private fun paymentHistoryApi(params: RequestParams, url: String): Observable<PaymentChannelsResponse> {
        val body = requestBuilder.buildRequest("payment_history_token", params)
        return ApiClient.api.requestChannelConfig(url, body)
    }

    private fun confirmOrderApi(params: RequestParams, url: String): Observable<ConfirmOrderResponse> {
        return ApiClient.api.requestConfirmOrder(url, requestBuilder.buildRequest("payment/confirmOrder", params))
    }

    /**
     * Looks up the confirmOrder URL and posts the confirm body. verifyOrderDelayed uses it after
     * its wait.
     */
    private fun confirmOrderDelayed(params: RequestParams, value: Any): ObservableSource<ConfirmOrderResponse> {
        return ApiRequester.requestApi("payment/confirmOrder") {
            verifyOrderApi(params, it)
        }
    }

    private fun verifyOrderApi(params: RequestParams, url: String): Observable<ConfirmOrderResponse> {
        return ApiClient.api.requestConfirmOrder(url, requestBuilder.buildRequest("payment/confirmOrder", params))
    }

    private fun skuInfoApi(params: RequestParams, url: String): Observable<PayErrorEvent> {
        return ApiClient.api.requestSkuInfo(url, requestBuilder.buildRequest("payment/skuInfo", params))
    }

    /**
     * Returns empty params, so the channel request falls back to no install infos and a
     * resolve_result of false.
     */
    private fun errorParams(throwable: Throwable): RequestParams {
        return RequestParams()
    }

    private fun justInstalledApps(): Observable<Array<InstalledAppInfo>> {
        // Observable.just evaluates getInstallInfos() when this method runs, which happens when
        // observeChannels assembles its chain, not when the chain is subscribed.
        return Observable.just(PaymentChannelRepository.instance.getInstallInfos())
    }

    fun observeInstalledApps(): Observable<Array<InstalledAppInfo>> {
        // Emits one array and then completes. A null or empty package list gives an empty array.
        return Observable.create {
            val packagesList = PayIntermediary.requireCommonMethods().session
                    ?.detectPkgNames
            val infos: Array<InstalledAppInfo>
            if (packagesList == null || packagesList.isEmpty()) {
                infos = emptyArray()
            } else {
                val allAppInfo = ArrayList<InstalledAppInfo>()
                for (pkg in packagesList) {
                    try {
                        // Packages whose lookup throws are skipped. A null package info still adds
                        // an InstalledAppInfo, with its fields left unset.
                        val packageInfo = ViewUtils.getPackageInfo(PayIntermediary.getApplication(), pkg)
                        val appInfo = InstalledAppInfo()
                        if (packageInfo != null) {
                            appInfo.pkgName = packageInfo.packageName
                            appInfo.versionCode = packageInfo.versionCode
                            appInfo.versionName = packageInfo.versionName
                        }
                        allAppInfo.add(appInfo)
                    } catch (ignore: Throwable) {
                    }
                }
                infos = allAppInfo.toTypedArray()
            }
            it.onNext(infos)
            it.onComplete()
        }
    }

    private fun observeIntentResult(): Observable<Int> {
        // Emits a single code. It is -2 when there is no session or no URI, -3 when the URI is
        // empty, 1 when at least one package resolves the intent, and 0 when none does.
        return Observable.create<Int> {
            val session = PayIntermediary.getCommonMethods()?.session
            val intentSchema = session?.upiIntentConfig?.uri
            if (session == null || intentSchema == null) {
                it.onNext(-2)
            } else if (TextUtils.isEmpty(intentSchema)) {
                it.onNext(-3)
            } else {
                val orderInfo = OrderInfo2()
                val intentConfig = IntentConfig()
                orderInfo.intentConfig = intentConfig
                intentConfig.appBlockList = session.upiIntentConfig.appBlockList
                intentConfig.uri = intentSchema
                val resolvers = ResolverPackages.findResolvingPackages(
                    PayIntermediary.getApplication(),
                    orderInfo, false
                )
                if (resolvers != null && !resolvers.isEmpty()) {
                    it.onNext(1)
                } else {
                    it.onNext(0)
                }
            }
            it.onComplete()
        }.timeout(2, TimeUnit.SECONDS).onErrorReturn { -1 }
    }


    private fun iabVerifyApi(params: RequestParams, url: String): Observable<IabVerifyResponse> {
        return ApiClient.api.requestIabVerify(url, requestBuilder.buildRequest("payment/IABVerify", params))
    }

    private fun paymentChannelsApi(params: RequestParams, url: String): Observable<ChannelListResponse> {
        return ApiClient.api.requestPaymentChannels(url, requestBuilder.buildRequest("payment/paymentChannels", params))
    }

    fun createOrder(params: RequestParams): Observable<PriceInfo> {
        return ApiRequester.requestApi("payment/createOrder") { url: String ->
            createOrderApi(params, url)
        }
    }

    @JvmStatic
    fun queryPaymentHistory(): Observable<PaymentChannelsResponse> {
        val params = RequestParams()
        return ApiRequester.requestApi("payment_history_token") { url: String ->
            paymentHistoryApi(params, url)
        }
    }

    fun verifyIab(params: RequestParams): Observable<IabVerifyResponse> {
        return ApiRequester.requestApi("payment/IABVerify") { url: String ->
            iabVerifyApi(params, url)
        }
    }

    fun observeChannels(): Observable<ChannelListResponse> {
        // zip pairs the first item of each source, and each source here emits one item, so one
        // params object is built. The onErrorReturn sits before flatMap, so a failure of the
        // channel request itself still reaches the subscriber. subscribeOn runs the resolve and
        // the package lookup on IO threads, and results are delivered on the Android main thread.
        return Observable.zip(
            observeIntentResult(),
            justInstalledApps(),
            BiFunction { resolveResult: Int, installedAppInfos: Array<InstalledAppInfo> ->
                buildChannelParams(resolveResult, installedAppInfos)
            })
                // the channel list is still requested when resolving or collecting app infos fails
                .onErrorReturn { throwable -> errorParams(throwable) }
                .flatMap { params: RequestParams ->
                    requestChannelsApi(params)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    private fun requestChannelsApi(params: RequestParams): ObservableSource<ChannelListResponse> {
        return ApiRequester.requestApi("payment/paymentChannels") { url: String ->
            paymentChannelsApi(params, url)
        }
    }

    private fun buildChannelParams(
        result: Int,
        installedAppInfos: Array<InstalledAppInfo>?
    ): RequestParams {
        // Only result 1 counts as resolved. For example, -1 after a timeout, or 0 with no
        // resolver, sends a resolve_result of false and sets enabled to false.
        val params = RequestParams()
        params.put("resolve_result", result == 1)
        params.put("install_info", installedAppInfos)
        // This is shared state: buildCreateOrderRequest copies the flag into the order's paid
        // field.
        PaymentChannelRepository.instance.enabled = result == 1
        return params
    }

    fun confirmOrder(params: RequestParams): Observable<ConfirmOrderResponse> {
        return ApiRequester.requestApi("payment/confirmOrder") { url: String ->
            confirmOrderApi(params, url)
        }
    }

    fun verifyOrderDelayed(params: RequestParams, delay: Int): Observable<ConfirmOrderResponse> {
        // Emits one placeholder item after the given number of seconds, then issues the confirm
        // request. RxJava's delay runs on the computation scheduler by default. For example, a
        // delay of 5 posts about five seconds after subscription.
        return Observable.just(Any())
            .delay(delay.toLong(), TimeUnit.SECONDS)
            .flatMap { o ->
                confirmOrderDelayed(params, o)
            }
    }

    @JvmStatic
    fun querySkuInfo(): Observable<PayErrorEvent> {
        // Sends empty params, since buildSkuInfoRequest fills the body only with device and ad
        // info.
        val params = RequestParams()
        return ApiRequester.requestApi("payment/skuInfo") { url: String ->
            skuInfoApi(params, url)
        }
    }
}
