/*
 * Declares the payment POST endpoints. Each one takes a URL per call plus a protobuf message body,
 * and its response is decoded into the listed protobuf type by the converter registered in
 * ApiClient.
 */
package app.network

import app.billing.proto.ChannelListResponse
import app.billing.proto.ConfirmOrderResponse
import app.billing.proto.IabVerifyResponse
import app.billing.proto.PayErrorEvent
import app.billing.proto.PaymentChannelsResponse
import app.billing.proto.PriceInfo
import com.google.protobuf.nano.MessageNano
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface PayApi {

    companion object {
        private val BASE_URL = "https://api.payserver.example/api/"

        fun getBaseUrl(): String {
            return BASE_URL
        }
    }

    @POST
    fun requestChannelConfig(@Url url: String, @Body body: MessageNano): Observable<PaymentChannelsResponse>

    @POST
    fun requestCreateOrder(@Url url: String, @Body body: MessageNano): Observable<PriceInfo>

    @POST
    fun requestConfirmOrder(@Url url: String, @Body body: MessageNano): Observable<ConfirmOrderResponse>

    @POST
    fun requestSkuInfo(@Url url: String, @Body body: MessageNano): Observable<PayErrorEvent>

    @POST
    fun requestIabVerify(@Url url: String, @Body body: MessageNano): Observable<IabVerifyResponse>

    @POST
    fun requestPaymentChannels(@Url url: String, @Body body: MessageNano): Observable<ChannelListResponse>

}
