/*
 * Wraps a Play Billing client for in-app products and subscriptions and turns its asynchronous
 * responses into sku-keyed maps. Those maps go to whichever callbacks the caller has registered.
 * Callers register callbacks through the chainable setters and call connect. They can then query
 * sku details or purchases, or start purchase, subscribe or upgrade flows from an Activity.
 * Purchase results pass through a signature check against the public key before reaching
 * purchasesListener. The connection state lives in state, and dropped or failed connections are
 * retried on a main-thread handler within a small budget until disconnect disposes the manager.
 */
package app.billing.pay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.billing.callback.PurchaseCallback
import app.billing.callback.PurchaseHistoryCallback
import app.billing.callback.ResultListener
import app.billing.callback.SkuDetailsCallback
import app.billing.callback.StringResultCallback
import app.billing.result.Result
import app.billing.verify.SignatureVerifier
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.video.live.chat.billing.model.SkuItem
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Built only through create; the constructor runs initialize, so the billing client, handler and
 * retry budget exist before any public method runs.
 */
class PurchaseManager private constructor(context: Context,publicKey:String){
    companion object{
        /**
         * Create a new purchase manager.
         *
         * @param context The [Context] passed to the manager, use Activity Context whenever it possible, that enable
         * show UI for some tasks.
         * @return {PurchaseManager}
         */
        fun create(context: Context, publicKey: String):PurchaseManager{
            return PurchaseManager(context, publicKey)
        }

        /**
         * Return the name of a response code.
         *
         * @param response the response code is one of [BillingClient.BillingResponseCode].
         * @return The name of this code.
         */
        fun responseCodeName(response: Int): String? {
            // Maps the known billing response codes to fixed labels; any other value falls through
            // to the final message, so the result is never null despite the nullable return type.
            // For example, 42 gives "unknown response 42".
            when (response) {
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> return "feature_not_supported"
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> return "service_disconnected"
                BillingClient.BillingResponseCode.OK -> return "Success"
                BillingClient.BillingResponseCode.USER_CANCELED -> return "user_canceled"
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> return "service_unavailable"
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> return "billing_unavailable"
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> return "item_unavailable"
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> return "developer_error"
                BillingClient.BillingResponseCode.ERROR -> return "error"
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> return "item_already_owned"
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> return "item_not_owned"
            }
            return "unknown response $response"
        }
    }

    /**
     * Each callback is optional and held until replaced or cleared by disconnect; while one is
     * null, the matching result is dropped.
     */
    private var consumeCallback:StringResultCallback? = null

    private var purchasesListener:PurchaseCallback? = null

    private var skuDetailsListener:SkuDetailsCallback? = null

    private var purchaseHistoryListener:PurchaseHistoryCallback? = null

    private var connectionListener: ResultListener? = null

    /**
     * Forwards each consume result, together with the purchase token it concerns, to
     * consumeCallback.
     */
    private val consumeResponseListener = ConsumeResponseListener {
            billingResult, purchaseToken ->
        onConsumeResponse(billingResult, purchaseToken)
    }

    /**
     * Assigned once in initialize during construction; the non-null assertions in the purchase,
     * consume, connect and isReady paths rely on that.
     */
    private var billingClient:BillingClient? = null

    /**
     * True when the manager was created with an Activity; it picks the retry budget, 1 reconnect
     * attempt for an Activity and 5 otherwise.
     */
    private var activityContext = false

    private var publicKey:String? = null

    /**
     * chooseRetryDelay copies one of these into retryCount, so they set how many reconnect
     * attempts remain rather than a wait time; the wait comes from reconnectDelaySeconds.
     */
    private val shortRetryDelay = 1
    private val longRetryDelay = 5
    /**
     * Remaining automatic reconnect attempts; each timer run decrements it and a successful setup
     * restores the full budget.
     */
    private var retryCount = 0

    /**
     * Starts at STOP so the first connect call is allowed to open a connection.
     */
    private var state = PurchaseManager.ConnectionState.STOP

    private var autoReconnect = true

    /**
     * Set by disconnect and never cleared in this class, so once disposed the instance schedules
     * no further reconnects.
     */
    private val disposed = AtomicBoolean(false)

    private val stateListener = object : BillingClientStateListener {
        // Reports the raw setup code to connectionListener before mapping it to a state. Only
        // ERROR and DISCONNECTED lead to a retry. UNAVAILABLE is also not a state connect accepts,
        // so leaving it needs setState.
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            val result = Result<Any>(billingResult.responseCode)
            connectionListener?.onResult(result)
            when (result.code) {
                BillingClient.BillingResponseCode.OK -> {
                    state = PurchaseManager.ConnectionState.CONNECTED
                    // A successful setup refills the retry budget, so a later drop gets the full
                    // number of attempts again.
                    retryCount = chooseRetryDelay(activityContext)
                }
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> state = PurchaseManager.ConnectionState.DISCONNECTED
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> state = PurchaseManager.ConnectionState.UNAVAILABLE
                else -> state = PurchaseManager.ConnectionState.ERROR
            }
            // After OK the state is CONNECTED, so this call posts nothing.
            scheduleReconnect()
        }

        // A dropped service is reported as onCancel rather than onResult and then goes through the
        // same retry path as a failed setup.
        override fun onBillingServiceDisconnected() {
            connectionListener?.onCancel()
            state = PurchaseManager.ConnectionState.DISCONNECTED
            scheduleReconnect()
        }
    }
    /**
     * Fixed wait of 3 seconds before each reconnect attempt.
     */
    private val reconnectDelaySeconds = 3


    private val reconnectRunnable = Runnable {
        onReconnectTimer()
    }

    private var handler: Handler? = null


    /**
     * Removing first keeps at most one pending reconnect, so failures in quick succession do not
     * stack timers.
     */
    private fun postReconnect() {
        handler!!.removeCallbacks(reconnectRunnable)
        handler!!.postDelayed(reconnectRunnable, TimeUnit.SECONDS.toMillis(reconnectDelaySeconds.toLong()))
    }

    /**
     * Returns early when disposed or the budget is spent. Example with an Activity context:
     * retryCount starts at 1. An ERROR posts a retry 3 seconds later, and onReconnectTimer drops
     * the count to 0 and connects. A second ERROR then stops here.
     */
    private fun scheduleReconnect() {
        if (!autoReconnect || disposed.get()) {
            return
        }
        if (retryCount <= 0) {
            return
        }

        when (state) {
            ConnectionState.ERROR, ConnectionState.DISCONNECTED -> postReconnect()
            else -> {}
        }
    }

    /**
     * STOP, ERROR and DISCONNECTED are the only states from which connect starts a connection;
     * CONNECTING, CONNECTED and UNAVAILABLE block it.
     */
    enum class ConnectionState {
        STOP,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        UNAVAILABLE,
        ERROR
    }

    /**
     * Registered on the client in initialize; outcomes of launched purchase flows and purchase
     * updates arrive here.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener {
            responseCode, purchases ->
        onPurchasesUpdated(responseCode, purchases)
    }

    /**
     * Used by querySkuDetails both for real client responses and for the error results it builds
     * itself.
     */
    private val skuDetailsResponseListener = SkuDetailsResponseListener {
            responseCode, skuDetailsList ->
        onSkuDetailsResponse(responseCode, skuDetailsList)
    }

    /**
     * Used only by consumeToken.
     */
    private val purchaseHistoryResponseListener = PurchaseHistoryResponseListener {
            billingResult, purchasesList ->
        onPurchaseHistoryResponse(billingResult, purchasesList)
    }

    init {
        initialize(context,publicKey)
    }

    private fun chooseRetryDelay(context:Boolean):Int{
        return if (context) shortRetryDelay else longRetryDelay
    }

    /**
     * Uses up one attempt before connecting; connect itself does nothing unless the state is STOP,
     * ERROR or DISCONNECTED.
     */
    private fun onReconnectTimer() {
        retryCount--
        connect()
    }



    /**
     * The Result carries the token and the response code, so a caller can match the outcome to the
     * purchase it consumed.
     */
    private fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        consumeCallback?.onResult(Result(purchaseToken, billingResult.responseCode))
    }

    /**
     * A null or empty details list still reaches the callback, as an empty map with the response
     * code.
     */
    private fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList:List<SkuDetails>?) {
        if (skuDetailsListener!= null){
            skuDetailsListener!!.onResult(Result(toSkuDetailsMap(skuDetailsList),billingResult.responseCode))
        }
    }

    /**
     * Converts through toPurchaseMap, so purchases failing the signature check never reach the
     * callback.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (purchasesListener != null){
            purchasesListener!!.onResult(Result(toPurchaseMap(purchases),billingResult.responseCode))
        }
    }

    private fun onPurchaseHistoryResponse(billingResult: BillingResult, purchasesHistoryList: List<PurchaseHistoryRecord>?) {
        if (purchaseHistoryListener!= null){
            purchaseHistoryListener!!.onResult(Result(toPurchaseHistoryMap(purchasesHistoryList),billingResult.responseCode))
        }
    }


    /**
     * Returns an empty map for null or empty input. Each purchase is verified against the public
     * key and keyed by its first sku, so two purchases sharing that sku leave only the later one.
     * For example, purchases of skus A, B, A give two entries, with the second A kept.
     */
    fun toPurchaseMap(purchases: List<Purchase>?): Map<String, Purchase> {
        val map = HashMap<String, Purchase>()

        if (purchases == null || purchases.isEmpty()) {
            return map
        }

        for (purchase in purchases) {
            val publicKey = this.publicKey
            val signedData = purchase.originalJson
            val signature = purchase.signature

            // A purchase that fails verification is skipped without any report; the callback
            // simply sees fewer entries.
            if (!SignatureVerifier.verifyPurchase(publicKey, signedData, signature)) {
                continue
            }

            val skus = purchase.skus
            // Only the first sku names the entry; a purchase with several skus is not listed under
            // its other skus.
            if (skus.size > 0) {
                map[skus[0]] = purchase
            }
        }
        return map
    }

    private fun toSkuDetailsMap(skuDetails: List<SkuDetails>?): Map<String, SkuDetails> {
        val map = HashMap<String, SkuDetails>()
        if (skuDetails == null || skuDetails.isEmpty()) {
            return map
        }
        for (each in skuDetails) {
            // Keyed by sku, so a repeated sku keeps the last details object.
            map.put(each.sku, each)
        }
        return map
    }



    private fun toPurchaseHistoryMap(purchasesList: List<PurchaseHistoryRecord>?): Map<String, PurchaseHistoryRecord> {
        val map = HashMap<String, PurchaseHistoryRecord>()
        if (purchasesList == null || purchasesList.isEmpty()) {
            return map
        }
        for (each in purchasesList) {
            if (each.skus.isEmpty()){
                continue
            }
            // Records without skus were skipped above; later records overwrite earlier ones with
            // the same first sku.
            map[each.skus[0]] = each
        }
        return map
    }

    /**
     * The client gets only the application context. Whether the passed context is an Activity is
     * recorded first to size the retry budget. The handler is bound to the main looper, so
     * reconnects and posted query results run on the main thread.
     */
    private fun initialize(context:Context,publicKey: String){
        this.publicKey = publicKey
        activityContext = context is Activity
        retryCount = chooseRetryDelay(activityContext)

        handler = Handler(Looper.getMainLooper())
        billingClient = BillingClient.newBuilder(context.applicationContext)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()
    }

    /**
     * Only failed launches are reported here; a successful launch reports nothing, and its outcome
     * comes through purchasesUpdatedListener.
     */
    private fun notifyPurchaseError(code:Int){
        if(code != BillingClient.BillingResponseCode.OK){
            if (purchasesListener != null){
                purchasesListener!!.onResult(Result(code))
            }
        }
    }

    /**
     * Throws for a non-Activity context before any other check. With cached details the flow
     * launches at once. Otherwise the product id is looked up as an in-app sku, and the flow
     * launches from that query's callback. An item with neither details nor a product id does
     * nothing.
     */
    fun purchase(context:Context, item:SkuItem?){
        checkActivityContext(context, "invalid context to purchase sku.")

        if(billingClient == null || item == null){
            return
        }
        if (item.skuDetail == null){
            val productId = item.productId
            if (productId != null) {
                val sidList = ArrayList<String>()
                sidList.add(productId)
                val params = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSkusList(sidList)
                    .build()
                // launchPurchaseFlow runs directly in the client's callback, not through handler.
                billingClient!!.querySkuDetailsAsync(params
                ) { responseCode, skuDetailsList ->
                    launchPurchaseFlow(
                        productId,
                        context,
                        responseCode,
                        skuDetailsList
                    )
                }
            }
        }else{
            val skuDetails = item.skuDetail
            if (skuDetails!=null){
                val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
                // The cast holds because checkActivityContext has already rejected every other
                // kind of context.
                val code = billingClient!!.launchBillingFlow(context as Activity,flowParams).responseCode
                notifyPurchaseError(code)
            }
        }
    }

    /**
     * Launches even when the lookup returned nothing, falling back to details built from the id;
     * the lookup's response code is not consulted.
     */
    private fun launchPurchaseFlow(
        skuId: String,
        context: Context,
        responseCode: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {
        val flowParams = if (skuDetailsList != null && skuDetailsList.size > 0) {
            BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsList[0])
                .build()
        } else {
            // No details were returned: build them from the two fields the flow needs.
            val json = JSONObject()
            json.put("productId", skuId)
            json.put("type", BillingClient.SkuType.INAPP)
            BillingFlowParams.newBuilder()
                .setSkuDetails(SkuDetails(json.toString()))
                .build()
        }
        val code = billingClient!!.launchBillingFlow(context as Activity, flowParams).responseCode
        notifyPurchaseError(code)
    }

    /**
     * Null arguments and builder errors are answered at once with a null list, which
     * toSkuDetailsMap turns into an empty map, so skuDetailsListener still hears back.
     */
    fun querySkuDetails(skuType:String?,sidList: List<String>?){
        if (skuType == null || sidList == null) {
            val skuDetailResultList = BillingResult.newBuilder().setResponseCode(6).setDebugMessage("Param is null").build()
            skuDetailsResponseListener.onSkuDetailsResponse(skuDetailResultList,null)
            return
        }

        try {
            val params = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(sidList)
                .build()

            // As with queryPurchasesAsync, the answer is handed from the client's thread to the
            // main thread, where the inventory keeps its sku items.
            billingClient?.querySkuDetailsAsync(params) { result, details ->
                handler!!.post { skuDetailsResponseListener.onSkuDetailsResponse(result, details) }
            }
        } catch (e:IllegalArgumentException){
            // The builder's exception message becomes the debug message of an ERROR result passed
            // to the same listener.
            e.printStackTrace()
            val skuDetailResultList = BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                .setDebugMessage(e.message!!)
                .build()
            skuDetailsResponseListener.onSkuDetailsResponse(skuDetailResultList,null)
        }
    }

    // The context to purchase sku and subscribe sku must be an activity context, other context will throw an exception.
    private fun checkActivityContext(context:Context,message:String) {
        if (context !is Activity) {
            throw  IllegalArgumentException(message)
        }
    }

    /**
     * Throws on null rather than ignoring it. The outcome, including failures, returns through
     * consumeCallback with the purchase token.
     */
    fun consumePurchase(purchase: Purchase?) {
        if (purchase == null) {
            throw IllegalArgumentException("purchase is null, cannot consume.")
        }

        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient!!.consumeAsync(consumeParams, consumeResponseListener)
    }

    /**
     * Hands the string to queryPurchaseHistoryAsync, and the answer reaches
     * purchaseHistoryListener as a map keyed by first sku; a null argument does nothing.
     */
    fun consumeToken(purchaseToken:String?){
        if(purchaseToken != null ){
            billingClient?.queryPurchaseHistoryAsync(purchaseToken,purchaseHistoryResponseListener)
        }
    }

    /**
     * A null listener makes the call a no-op, and a null sku type is answered at once with an
     * empty list without reaching the client. The purchases are passed on without the signature
     * check that toPurchaseMap applies.
     */
    fun queryPurchasesAsync(skuType:String?,listener: PurchasesResponseListener?){
        if (listener == null){
            return
        }
        when(skuType){
            null -> listener.onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(6).build(),ArrayList())
            else -> {
                try {
                    // The client answers on its own threads; the answer is handed to the main
                    // thread, where the callers keep their purchase and sku state.
                    billingClient!!.queryPurchasesAsync(skuType) { result, purchases ->
                        handler!!.post { listener.onQueryPurchasesResponse(result, purchases) }
                    }
                } catch (e: IllegalStateException) {
                    // The exception is only printed; the listener then receives no response at
                    // all.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Setters return this so they can be chained after create; passing null unregisters the
     * callback.
     */
    fun setConsumeCallback(callback: StringResultCallback?) : PurchaseManager{
        consumeCallback = callback
        return this
    }

    fun setPurchasesListener(callback: PurchaseCallback?) :PurchaseManager{
        purchasesListener = callback
        return  this
    }

    fun setSkuDetailsListener(listener: SkuDetailsCallback?) : PurchaseManager{
        skuDetailsListener = listener
        return this
    }
  fun setPurchaseHistoryListener(listener: PurchaseHistoryCallback?) : PurchaseManager{
      purchaseHistoryListener = listener
      return this
    }

    fun setConnectionListener(listener: ResultListener?): PurchaseManager {
        connectionListener = listener
        return this
    }

    /**
     * Overwrites the tracked state directly; because connect consults it, setting STOP, ERROR or
     * DISCONNECTED lets a new connection start.
     */
    fun setState(state: PurchaseManager.ConnectionState) {
        this@PurchaseManager.state = state
    }

    /**
     * The state guard keeps a second call made while CONNECTING or CONNECTED from starting
     * anything; the outcome arrives in stateListener.
     */
    fun connect(){
        if (isStoppedOrDisconnected()){
            state = PurchaseManager.ConnectionState.CONNECTING
            billingClient!!.startConnection(stateListener)
        }
    }

    /**
     * disposed is set before the pending reconnect is removed, so a setup callback arriving
     * afterwards cannot post a new one. purchaseHistoryListener is not cleared here.
     */
    fun disconnect() {
        disposed.set(true)
        if (handler != null) {
            handler!!.removeCallbacks(reconnectRunnable)
        }
        try {
            // Errors from endConnection are printed and ignored, so the state and callbacks below
            // are still reset.
            billingClient?.endConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        state = PurchaseManager.ConnectionState.STOP
        connectionListener = null
        consumeCallback = null
        purchasesListener = null
        skuDetailsListener = null
    }

    /**
     * Same shape as purchase but looks the product up as a subscription. If that lookup returns no
     * details, no flow starts and no error is reported.
     */
    fun subscribe(context: Context, item: SkuItem?) {
        checkActivityContext(context, "invalid context to subscribe sku.")

        if (billingClient == null || item == null) {
            return
        }
        if (item.skuDetail == null) {
            val id = item.productId
            if (id != null) {
                val sidList = ArrayList<String>()
                sidList.add(id)
                val params = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.SUBS)
                    .setSkusList(sidList)
                    .build()
                billingClient!!.querySkuDetailsAsync(params
                ) { responseCode, skuDetailsList ->
                    launchSubscriptionFlow(
                        context,
                        responseCode,
                        skuDetailsList
                    )
                }
            }
        } else {
            val skuDetails = item.skuDetail
            if (skuDetails != null) {

                // The first parameter is an Activity.
                val params =  BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
                val code = billingClient!!.launchBillingFlow(context as Activity, params).responseCode
                notifyPurchaseError(code)
            }
        }
    }

    /**
     * The response code is not read; only the presence of details decides whether a flow launches.
     */
    private fun launchSubscriptionFlow(context: Context, responseCode: BillingResult, skuDetailsList: List<SkuDetails>?) {

        if (skuDetailsList != null && skuDetailsList.size > 0) {
            val params = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetailsList[0])
                .build()
            val code = billingClient!!.launchBillingFlow(context as Activity, params).responseCode
            notifyPurchaseError(code)
        }

    }

    /**
     * A blank old token ends the call silently. The flow carries SubscriptionUpdateParams naming
     * the old purchase token, so the new subscription is set up as a change to the one bought with
     * that token.
     */
    fun upgradeSubscription(context: Context, oldSkusToken: String, item: SkuItem?) {
        checkActivityContext(context, "invalid context to upgrade sku.")
        if (billingClient == null || item == null || TextUtils.isEmpty(oldSkusToken)) {
            return
        }
        if (item.skuDetail == null) {
            val id = item.productId
            if (id != null) {
                val sidList = ArrayList<String>()
                sidList.add(id)
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(sidList)
                    .setType(BillingClient.SkuType.SUBS)
                    .build()
                billingClient!!.querySkuDetailsAsync(params
                ) { responseCode, skuDetailsList ->
                    launchUpgradeFlow(
                        oldSkusToken,
                        context,
                        responseCode,
                        skuDetailsList
                    )
                }
            }
        } else {
            val skuDetails = item.skuDetail

            if (skuDetails != null) {
                val oldSku =BillingFlowParams.SubscriptionUpdateParams
                    .newBuilder()
                    .setOldSkuPurchaseToken(oldSkusToken)
                    .build()
                val params = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(skuDetails)
                    .setSubscriptionUpdateParams(oldSku)
                    .build()
                val code = billingClient!!.launchBillingFlow(context as Activity, params).responseCode
                notifyPurchaseError(code)
            }
        }
    }

    /**
     * Like launchSubscriptionFlow, this does nothing when the lookup returned no details.
     */
    private fun launchUpgradeFlow(
        oldSkusToken: String,
        context: Context,
        responseCode: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {

        if (skuDetailsList != null && skuDetailsList.size > 0) {
            val oldSku = BillingFlowParams.SubscriptionUpdateParams
                .newBuilder()
                .setOldSkuPurchaseToken(oldSkusToken)
                .build()
            val params = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetailsList[0])
                .setSubscriptionUpdateParams(oldSku)
                .build()
            val code = billingClient!!.launchBillingFlow(context as Activity, params).responseCode
            notifyPurchaseError(code)
        }

    }

    /**
     * Asks the client directly rather than reading state, so it can disagree with the tracked
     * ConnectionState.
     */
    val isReady: Boolean
        get() = billingClient!!.isReady

    // A new connection may be started only from these states.
    private fun isStoppedOrDisconnected(): Boolean =
        state === PurchaseManager.ConnectionState.STOP || state === PurchaseManager.ConnectionState.ERROR || state === PurchaseManager.ConnectionState.DISCONNECTED

}
