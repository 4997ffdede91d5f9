package app.network;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalbevan.camera.codec.PayloadCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.billing.proto.AccountInfo;
import app.billing.proto.ChannelListResponse;
import app.billing.proto.ConfirmOrderRequest;
import app.billing.proto.ConfirmOrderResponse;
import app.billing.proto.FillUserInfoPageConfig;
import app.billing.proto.IabVerifyRequest;
import app.billing.proto.IabVerifyResponse;
import app.billing.proto.IntentConfig;
import app.billing.proto.OrderInfo;
import app.billing.proto.OrderInfo2;
import app.billing.proto.PayErrorEvent;
import app.billing.proto.PaymentChannelsResponse;
import app.billing.proto.PriceInfo;
import app.billing.proto.SkuItem2;

/**
 * Stands for the payment server (payment/skuInfo, payment/paymentChannels, payment/createOrder,
 * payment/confirmOrder, payment/IABVerify, payment_history_token) on loopback. It speaks the
 * app's encoding (nano protobuf through PayloadCodec) and answers unpaid: orders are created but
 * never confirmed as paid, and a Play purchase is verified as granted only for a token a test has
 * marked paid with {@link #markPaid}.
 */
public class PaymentStubServer {
    /** The codec key both sides use (ApiClient). */
    private static final double KEY = 8.976251685E06;
    /** IABVerify states: maxCount grants, minCount refuses (BillingConfig). */
    private static final int STATE_GRANTED = 3;
    private static final int STATE_REFUSED = 2;

    private static PaymentStubServer shared;

    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();
    private final Set<String> paidTokens = ConcurrentHashMap.newKeySet();
    /** Api names in the order they were called, e.g. "payment/createOrder". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The intent uri handed out with created orders and in the intent channel's config. */
    public String intentUri = "upi://pay?pa=stub@upi&pn=Stub";

    public PaymentStubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The one payment server of this JVM, started on first use; the setting "pay.server" points at
     * it (the app reaches the payment api urls that its navi lists under that origin).
     */
    public static synchronized PaymentStubServer shared() throws IOException {
        if (shared == null) {
            shared = new PaymentStubServer();
            System.setProperty("pay.server", shared.baseUrl());
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Test-only: the Play purchase with this token counts as paid from now on. */
    public void markPaid(String purchaseToken) {
        paidTokens.add(purchaseToken);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring(1);
        calls.add(api);
        byte[] body = PayloadCodec.decrypt(readAll(exchange.getRequestBody()), KEY);
        MessageNano response;
        switch (api) {
            case "payment/skuInfo":
                response = skuList();
                break;
            case "payment/paymentChannels":
                response = channels();
                break;
            case "payment/createOrder": {
                OrderInfo request = MessageNano.mergeFrom(new OrderInfo(), orEmpty(body));
                PriceInfo order = new PriceInfo();
                order.count = 1;
                order.code = "order-" + orders.incrementAndGet();
                order.unit = intentUri;
                order.name = baseUrl() + "pay/" + order.code + "?sku=" + request.orderNo;
                response = order;
                break;
            }
            case "payment/confirmOrder": {
                ConfirmOrderRequest request = MessageNano.mergeFrom(new ConfirmOrderRequest(), orEmpty(body));
                ConfirmOrderResponse confirm = new ConfirmOrderResponse();
                confirm.code = request.orderId.isEmpty() ? 0 : 1;
                confirm.status = "PENDING";
                confirm.accountInfo = new AccountInfo();
                response = confirm;
                break;
            }
            case "payment/IABVerify": {
                IabVerifyRequest request = MessageNano.mergeFrom(new IabVerifyRequest(), orEmpty(body));
                IabVerifyResponse verify = new IabVerifyResponse();
                verify.code = 1;
                verify.state = paidTokens.contains(request.purchaseToken) ? STATE_GRANTED : STATE_REFUSED;
                verify.accountInfo = new AccountInfo();
                response = verify;
                break;
            }
            case "payment_history_token": {
                PaymentChannelsResponse token = new PaymentChannelsResponse();
                token.code = 1;
                token.token = "token-" + orders.get();
                response = token;
                break;
            }
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] out = PayloadCodec.encrypt(MessageNano.toByteArray(response), KEY);
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static PayErrorEvent skuList() {
        PayErrorEvent event = new PayErrorEvent();
        event.code = 1;
        event.skus = new SkuItem2[]{sku("moocavipmonthly", "subs", 1, "4.99", 1), sku("moocavip12months", "subs", 1, "29.99", 3),
                sku("moocacolorfilter", "inapp", 2, "0.99", 1), sku("moocamakeover", "inapp", 3, "0.99", 1)};
        return event;
    }

    private static SkuItem2 sku(String id, String type, int typeCode, String price, int priority) {
        SkuItem2 item = new SkuItem2();
        item.sku = id;
        item.type = type;
        item.typeCode = typeCode;
        item.price = price;
        item.currency = "USD";
        item.priority = priority;
        item.isActive = true;
        item.title = id;
        return item;
    }

    private ChannelListResponse channels() {
        OrderInfo2 intent = new OrderInfo2();
        intent.channelType = "INTENT";
        intent.channelName = "upi";
        intent.intentConfig = new IntentConfig();
        intent.intentConfig.uri = intentUri;
        intent.intentConfig.pendingTimeOut = 30;
        OrderInfo2 browser = new OrderInfo2();
        browser.channelType = "BROWSER";
        browser.channelName = "card";
        OrderInfo2 wallet = new OrderInfo2();
        wallet.channelType = "WEBVIEW";
        wallet.channelName = "wallet";
        wallet.fillUserInfoPageConfig = new FillUserInfoPageConfig();
        wallet.fillUserInfoPageConfig.url = baseUrl() + "userinfo";
        wallet.fillUserInfoPageConfig.isMandatory = true;
        ChannelListResponse response = new ChannelListResponse();
        response.code = 1;
        response.channels = new OrderInfo2[]{intent, browser, wallet};
        return response;
    }

    private static byte[] orEmpty(byte[] data) {
        return data == null ? new byte[0] : data;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
