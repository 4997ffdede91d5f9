package app.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalbevan.camera.codec.PayloadCodec;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.billing.proto.AccountInfo;
import app.billing.proto.ChannelListResponse;
import app.billing.proto.ConfirmOrderRequest;
import app.billing.proto.ConfirmOrderResponse;
import app.billing.proto.IabVerifyRequest;
import app.billing.proto.IabVerifyResponse;
import app.billing.proto.OrderInfo;
import app.billing.proto.OrderInfo2;
import app.billing.proto.PayErrorEvent;
import app.billing.proto.PaymentChannelsResponse;
import app.billing.proto.PriceInfo;
import app.billing.proto.SkuItem2;

/**
 * Stands for the payment server (payment/skuInfo, payment/paymentChannels, payment/createOrder,
 * payment/confirmOrder, payment/IABVerify, payment_history_token) on loopback, with the pages and
 * icons it hands out. It speaks the app's encoding (nano protobuf through PayloadCodec); its skus
 * and channels come from stubs/server/data/payment.json. It answers unpaid: orders are created
 * but never confirmed as paid, and a Play purchase is never verified as granted (only a test's own
 * subclass may answer {@link #verify} otherwise).
 */
public class PaymentStubServer {
    /** The codec key both sides use (ApiClient). */
    private static final double KEY = 8.976251685E06;
    /** IABVerify state: minCount refuses (BillingConfig), maxCount (3) would grant. */
    private static final int STATE_REFUSED = 2;
    private static final File DATA = new File("stubs/server/data/payment.json");

    private static PaymentStubServer shared;

    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();
    /** Api names and pages in the order they were called, e.g. "payment/createOrder". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final SkuItem2[] skus;
    private final OrderInfo2[] channels;

    public PaymentStubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // the data names this server's own pages and icons as {base}
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)
                .replace("{base}", baseUrl()));
        skus = data.getJSONArray("skus").toJavaList(SkuItem2.class).toArray(new SkuItem2[0]);
        channels = data.getJSONArray("channels").toJavaList(OrderInfo2.class).toArray(new OrderInfo2[0]);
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

    /** The check of a Play purchase: never granted. */
    protected IabVerifyResponse verify(IabVerifyRequest request) {
        IabVerifyResponse verify = new IabVerifyResponse();
        verify.code = 1;
        verify.state = STATE_REFUSED;
        verify.accountInfo = new AccountInfo();
        return verify;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring(1);
        calls.add(api);
        if (api.startsWith("icon/") || api.startsWith("pay/") || api.equals("userinfo")) {
            page(exchange, api);
            return;
        }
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
                response = createOrder(MessageNano.mergeFrom(new OrderInfo(), orEmpty(body)));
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
                response = verify(MessageNano.mergeFrom(new IabVerifyRequest(), orEmpty(body)));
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

    private PayErrorEvent skuList() {
        PayErrorEvent event = new PayErrorEvent();
        event.code = 1;
        event.skus = skus;
        return event;
    }

    private ChannelListResponse channels() {
        ChannelListResponse response = new ChannelListResponse();
        response.code = 1;
        response.channels = channels;
        return response;
    }

    /**
     * An order for the channel the request names (channel_type in createTime, channel_name in
     * payTime, the sku in orderNo): an intent channel gets its upi:// uri for this order, a
     * browser channel this server's pay page, the web channel its form's page.
     */
    private PriceInfo createOrder(OrderInfo request) {
        PriceInfo order = new PriceInfo();
        order.code = "order-" + orders.incrementAndGet();
        for (OrderInfo2 channel : channels) {
            if (!channel.channelType.equals(request.createTime) || !channel.channelName.equals(request.payTime)) continue;
            order.count = 1;
            if (channel.channelType.equals("INTENT")) {
                SkuItem2 sku = sku(request.orderNo);
                order.unit = channel.intentConfig.uri + "&tr=" + order.code
                        + (sku == null ? "" : "&am=" + sku.price + "&cu=" + sku.currency);
            } else if (channel.channelType.equals("WEBVIEW")) {
                order.name = channel.fillUserInfoPageConfig.url + "?order=" + order.code;
            } else {
                order.name = baseUrl() + "pay/" + order.code + "?sku=" + request.orderNo;
            }
        }
        return order;
    }

    private SkuItem2 sku(String id) {
        for (SkuItem2 sku : skus) {
            if (sku.sku.equals(id)) return sku;
        }
        return null;
    }

    /** The pages the channels open (a pay form that pays nothing) and a plain square per icon. */
    private static void page(HttpExchange exchange, String path) throws IOException {
        byte[] out;
        String type;
        if (path.startsWith("icon/")) {
            BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = icon.createGraphics();
            g.setColor(new Color(path.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            out = png.toByteArray();
            type = "image/png";
        } else {
            out = ("<html><body><form><p>Stub payment page: " + path + "</p><p>No payment can be made here.</p>"
                    + "</form></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html";
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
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
