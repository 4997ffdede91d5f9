/*
 * Turns an endpoint name and its RequestParams into the protobuf body for that endpoint.
 * buildRequest dispatches on the name to a private builder. Each builder combines the inherited
 * device and ad sections with values read from the params, and the order builder also reads
 * install infos and the enabled flag from PaymentChannelRepository. An unknown name throws a
 * RuntimeException that names the endpoint.
 */
package app.network

import app.billing.proto.ConfirmOrderRequest
import app.billing.proto.IabVerifyRequest
import app.billing.proto.InstalledAppInfo
import app.billing.proto.OrderInfo
import app.billing.proto.PaymentChannelsRequest
import app.billing.proto.PaymentHistoryRequest
import app.billing.proto.RewardRequest
import app.billing.proto.SkuInfoRequest
import app.billing.repository.PaymentChannelRepository
import com.google.protobuf.nano.MessageNano

class PaymentRequestBuilder : BaseRequestBuilder<RequestParams>() {

    private fun buildCreateOrderRequest(params: RequestParams): OrderInfo {
        val req = OrderInfo()
        req.seller = buildDeviceInfo()
        req.buyer = buildAdInfo()
        // These fields are filled from the params keys sku, channel_type, channel_name and
        // package_name, each passed an empty default.
        req.orderNo = RequestParams.getValueOf(params, "sku", "")
        req.createTime = RequestParams.getValueOf(params, "channel_type", "")
        req.payTime = RequestParams.getValueOf(params, "channel_name", "")
        req.remark = RequestParams.getValueOf(params, "package_name", "")
        // items keeps its default when the repository has no install infos.
        val installInfos = PaymentChannelRepository.instance.getInstallInfos()
        if (installInfos != null) {
            req.items = installInfos
        }
        req.status = RequestParams.getValueOf(params, "launch_source", "")
        // enabled was last set by PaymentRepository.buildChannelParams, so its value here depends
        // on whether a channel lookup ran first.
        req.paid = PaymentChannelRepository.instance.enabled
        return req
    }


    private fun buildConfirmOrderRequest(params: RequestParams): ConfirmOrderRequest {
        val req = ConfirmOrderRequest()
        req.deviceInfo = buildDeviceInfo()
        req.adInfo = buildAdInfo()
        req.orderId = RequestParams.getValueOf(params, "orderId", "")
        req.channelType = RequestParams.getValueOf(params, "channel_type", "")
        req.channelName = RequestParams.getValueOf(params, "channel_name", "")
        req.extraResultCode =  RequestParams.getValueOf(params, "extra_result_code", "")
        req.extraResultData =  RequestParams.getValueOf(params, "extra_result_data", "")
        return req
    }

    private fun buildRewardRequest(params: RequestParams): RewardRequest {
        val req = RewardRequest()
        req.deviceInfo = buildDeviceInfo()
        req.adInfo = buildAdInfo()
        req.commonInfo = buildCommonMethods()
        // The !! means a null result here throws NullPointerException while the body is being
        // built.
        req.rewardType = RequestParams.getValueOf(params, "rewardType", 1)!!
        return req
    }

    private fun buildSkuInfoRequest(): SkuInfoRequest {
        val req = SkuInfoRequest()
        req.deviceInfo = buildDeviceInfo()
        req.adInfo = buildAdInfo()
        return req
    }

    private fun buildIabVerifyRequest(params: RequestParams): IabVerifyRequest {
        val req = IabVerifyRequest()
        req.deviceInfo = buildDeviceInfo()
        req.adInfo = buildAdInfo()
        req.sku = RequestParams.getValueOf(params, "sku", "")
        req.type = RequestParams.getValueOf(params, "type", "")
        req.purchaseToken = RequestParams.getValueOf(params, "purchaseToken", "")
        req.action = RequestParams.getValueOf(params, "action", 1)!!
        return req
    }

    protected fun buildPaymentHistoryRequest(params: RequestParams?): PaymentHistoryRequest {
        val req = PaymentHistoryRequest()
        req.deviceInfo = buildDeviceInfo()
        req.adInfo = buildAdInfo()
        req.commonInfo = buildCommonMethods()
        return req
    }


    private fun buildPaymentChannelsRequest(params: RequestParams?): PaymentChannelsRequest {
        val req = PaymentChannelsRequest()
        req.deviceInfo = buildDeviceInfo()
        req.adInfo = buildAdInfo()
        // With the empty params from PaymentRepository.errorParams, these fields fall back to an
        // empty array and false.
        req.installInfos = RequestParams.getValueOf(params, "install_info", arrayOf<InstalledAppInfo>())
        req.resolveResult = RequestParams.getValueOf(params, "resolve_result", false)!!
        return req
    }

    /**
     * Endpoint names must match the ones PaymentRepository passes. createOrder, confirmOrder,
     * reward and IABVerify force params to be non-null with !!, so a null there throws
     * NullPointerException. paymentChannels, payment_history_token and skuInfo accept null.
     */
    fun buildRequest(api: String?, params: RequestParams?): MessageNano {
        return when (api) {
            "payment/createOrder" -> buildCreateOrderRequest(params!!)
            "payment/paymentChannels" -> buildPaymentChannelsRequest(params)
            "payment/confirmOrder" -> buildConfirmOrderRequest(params!!)
            "reward" -> buildRewardRequest(params!!)
            "payment/IABVerify" -> buildIabVerifyRequest(params!!)
            "payment_history_token" -> buildPaymentHistoryRequest(params)
            "payment/skuInfo" -> buildSkuInfoRequest()
            else -> throw RuntimeException(String.format("please build request body for %s in PaymentRequestBuilder.class", api))
        }
    }


    companion object {
        /**
         * Returns a new builder on each call, while PaymentRepository keeps a single one.
         */
        fun create(): PaymentRequestBuilder {
            return PaymentRequestBuilder()
        }
    }
}
