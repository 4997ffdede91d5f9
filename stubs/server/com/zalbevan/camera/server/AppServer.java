/*
 * Routes each loopback HTTP request by path: /navi and most /api/ names decrypt a protobuf with
 * PayloadCodec and their key and answer encrypted with the same key, /files/ returns files, and
 * feedback, events and config use JSON. Replies come from server.json, read once in the
 * constructor; the navi config is signed SHA1withRSA with the p12 key. Exchange activations are
 * shared between exchangeActive, which records each code's first use, and exchangeVerify, which
 * reads it. Accepted feedback and events accumulate in public lists. Any failure answers 400 with
 * the exception text. shared() must run before the app reads camera.server.
 */
package com.zalbevan.camera.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalbevan.camera.codec.Compressor;
import com.zalbevan.camera.codec.PayloadCodec;
import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.media.BatchRequest;
import com.zalbevan.camera.media.ExchangeActiveRequest;
import com.zalbevan.camera.media.ExchangeActiveResponse;
import com.zalbevan.camera.media.ExchangeVerifyRequest;
import com.zalbevan.camera.media.ExchangeVerifyResponse;
import com.zalbevan.camera.media.FilterCategory;
import com.zalbevan.camera.media.FilterData;
import com.zalbevan.camera.media.FilterGroup;
import com.zalbevan.camera.media.FilterGroup2;
import com.zalbevan.camera.media.FilterResponse;
import com.zalbevan.camera.media.MainInfoEvent;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.media.PairRecord;
import com.zalbevan.camera.media.PolicyResponse;
import com.zalbevan.camera.media.Request;
import com.zalbevan.camera.media.Response;
import com.zalbevan.camera.media.SessionRecord;
import com.zalbevan.camera.media.SyncResponse;
import com.zalbevan.camera.media.UpdateResponse;
import com.zalbevan.camera.media.UpgradeInfo;
import com.zalbevan.camera.media.UserStatus;
import com.zalbevan.camera.media.VipInfo;

import app.billing.proto.ApiConfig;
import app.billing.proto.ApiRequest;
import app.billing.proto.ItemList;
import app.billing.proto.NaviResponse;
import app.billing.proto.ProductInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stands for the app's own servers: the navi server (api name to url, signed), the API server
 * (materials, main info, policy, promotion, update, exchange codes, feedback, events, remote
 * config) and the material download host. Plain HTTP on loopback; requests and replies use the
 * app's payload encoding (PayloadCodec with the api and navi keys). Replies are computed from the
 * request and from stubs/server/data (server.json, files/, the navi signing key navi-key.p12).
 */
public class AppServer {
    private static final double API_KEY = 8.976251685E06;
    private static final double NAVI_KEY = 5.6481325225E06;
    private static final long DAY_SECONDS = 24 * 60 * 60;
    private static AppServer shared;

    private final File dataDir = new File("stubs/server/data");
    private final JSONObject data;
    private final HttpServer http;
    private final String base;
    private final PrivateKey signingKey;
    /** Exchange code to its first activation time, in seconds. */
    private final Map<String, Long> activations = new ConcurrentHashMap<>();
    public final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());

    /**
     * The one server of this JVM, started on first use; the app's setting "camera.server" points
     * at it.
     */
    public static synchronized AppServer shared() throws Exception {
        if (shared == null) {
            shared = new AppServer();
            System.setProperty("camera.server", shared.base);
        }
        return shared;
    }

    public AppServer() throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "server.json").toPath()), StandardCharsets.UTF_8));
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dataDir, "navi-key.p12"))) {
            store.load(in, "navi-stub".toCharArray());
        }
        signingKey = (PrivateKey) store.getKey("navi", "navi-stub".toCharArray());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String getBase() {
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("/navi")) {
                reply(exchange, navi(decode(body, NAVI_KEY, new ApiRequest())), NAVI_KEY);
            } else if (path.startsWith("/files/")) {
                File file = new File(new File(dataDir, "files"), path.substring("/files/".length()));
                send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0], "application/octet-stream");
            } else if (path.startsWith("/api/")) {
                api(exchange, path.substring("/api/".length()), body);
            } else {
                send(exchange, 404, new byte[0], "text/plain");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private void api(HttpExchange exchange, String name, byte[] body) throws Exception {
        switch (name) {
            case "mainInfo":
                reply(exchange, mainInfo(decode(body, API_KEY, new PairRecord())), API_KEY);
                break;
            case "materials":
                reply(exchange, materials(decode(body, API_KEY, new SessionRecord())), API_KEY);
                break;
            case "policy":
                decode(body, API_KEY, new PairRecord());
                reply(exchange, policy(), API_KEY);
                break;
            case "promotion":
                decode(body, API_KEY, new PairRecord());
                reply(exchange, promotion(), API_KEY);
                break;
            case "update":
                reply(exchange, update(decode(body, API_KEY, new PairRecord())), API_KEY);
                break;
            case "exchangeActive":
                reply(exchange, exchangeActive(decode(body, API_KEY, new ExchangeActiveRequest())), API_KEY);
                break;
            case "exchangeVerify":
                reply(exchange, exchangeVerify(decode(body, API_KEY, new ExchangeVerifyRequest())), API_KEY);
                break;
            case "feedback": {
                JSONObject request = JSON.parseObject(new String(Compressor.inflate(body), StandardCharsets.UTF_8));
                boolean taken = request.getString("content") != null && !request.getString("content").isEmpty();
                if (taken) {
                    feedback.add(request);
                }
                send(exchange, 200, ("{\"status\":" + (taken ? 0 : 1) + "}").getBytes(StandardCharsets.UTF_8), "application/json");
                break;
            }
            case "events": {
                JSONArray batch = JSON.parseArray(new String(body, StandardCharsets.UTF_8));
                if (batch == null || batch.isEmpty()) {
                    send(exchange, 400, new byte[0], "text/plain");
                    break;
                }
                for (int i = 0; i < batch.size(); i++) {
                    events.add(batch.getJSONObject(i));
                }
                send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
                break;
            }
            case "config":
                send(exchange, 200, data.getJSONObject("config").toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
                break;
            default:
                send(exchange, 404, new byte[0], "text/plain");
        }
    }

    /**
     * Answers only the app's own package: the api names map to this server's urls, signed.
     */
    private NaviResponse navi(ApiRequest request) throws Exception {
        NaviResponse response = new NaviResponse();
        if (request.deviceInfo == null || !data.getString("package").equals(request.deviceInfo.pkgName)) {
            response.status = 2;
            return response;
        }
        ItemList group = new ItemList();
        JSONArray apis = data.getJSONArray("apis");
        group.items = new ProductInfo[apis.size()];
        for (int i = 0; i < apis.size(); i++) {
            group.items[i] = new ProductInfo();
            group.items[i].productId = apis.getString(i);
            // the payment apis live on the payment server (PaymentStubServer) where one is up
            String payServer = System.getProperty("pay.server");
            group.items[i].productName = apis.getString(i).startsWith("payment") && payServer != null
                    ? payServer + apis.getString(i) : base + "/api/" + apis.getString(i);
        }
        ApiConfig config = new ApiConfig();
        config.groups = new ItemList[] {group};
        response.status = 1;
        response.data = MessageNano.toByteArray(config);
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signingKey);
        signature.update(response.data);
        response.signature = signature.sign();
        return response;
    }

    private MainInfoEvent mainInfo(PairRecord request) {
        JSONObject devices = data.getJSONObject("mainInfo").getJSONObject("devices");
        String androidId = request.secondary == null ? null : request.secondary.androidId;
        JSONObject entry = androidId != null && devices.containsKey(androidId)
            ? devices.getJSONObject(androidId) : data.getJSONObject("mainInfo").getJSONObject("default");
        MainInfoEvent info = new MainInfoEvent();
        info.info = new UserStatus();
        info.info.status = entry.getLongValue("status");
        info.vipInfo = new VipInfo();
        info.vipInfo.purchased = entry.getBooleanValue("purchased");
        info.premium = entry.getBooleanValue("premium");
        info.disabled = entry.getBooleanValue("disabled");
        return info;
    }

    /**
     * The whole catalogue; total counts its items, so a client holding fewer takes it.
     */
    private SyncResponse materials(SessionRecord request) {
        JSONArray albums = data.getJSONArray("albums");
        SyncResponse response = new SyncResponse();
        response.version = 1;
        response.groups = new Album[albums.size()];
        for (int i = 0; i < albums.size(); i++) {
            JSONObject json = albums.getJSONObject(i);
            Album album = new Album();
            album.name = json.getString("name");
            album.title = json.getString("title");
            album.end = json.getIntValue("type");
            album.items = items(json.getJSONArray("items"));
            response.total += album.items.length;
            response.groups[i] = album;
        }
        response.header = new FilterData();
        JSONArray shelves = data.getJSONArray("shelves");
        response.header.groups = new FilterGroup2[shelves.size()];
        for (int i = 0; i < shelves.size(); i++) {
            JSONObject json = shelves.getJSONObject(i);
            FilterGroup2 shelf = new FilterGroup2();
            shelf.title = json.getString("title");
            shelf.index = json.getIntValue("index");
            for (Album album : response.groups) {
                if (album.name.equals(json.getString("album"))) {
                    shelf.items = album.items;
                }
            }
            response.header.groups[i] = shelf;
        }
        JSONArray banners = data.getJSONArray("banners");
        response.header.categories = new FilterCategory[banners.size()];
        for (int i = 0; i < banners.size(); i++) {
            response.header.categories[i] = new FilterCategory();
            response.header.categories[i].id = banners.getJSONObject(i).getString("id");
            response.header.categories[i].thumbnailUrl = fileUrl(banners.getJSONObject(i).getString("file"));
        }
        return response;
    }

    private MediaItem[] items(JSONArray array) {
        MediaItem[] items = new MediaItem[array.size()];
        for (int i = 0; i < array.size(); i++) {
            JSONObject json = array.getJSONObject(i);
            items[i] = new MediaItem();
            items[i].checksum = json.getString("id");
            items[i].name = json.getString("name");
            items[i].description = fileUrl(json.getString("file"));
            items[i].thumbnailPath = items[i].description;
            items[i].createdAt = json.getIntValue("createdAt");
            items[i].favorite = json.getBooleanValue("new");
            items[i].duration = seconds(new File(new File(dataDir, "files"), json.getString("file")));
        }
        return items;
    }

    /** A sound file's length in whole seconds, as the app shows a music's length; 0 for other files. */
    private static int seconds(File file) {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            return (int) (format.getFrameLength() / format.getFormat().getFrameRate());
        } catch (UnsupportedAudioFileException | IOException e) {
            return 0;
        }
    }

    private String fileUrl(String file) {
        return base + "/files/" + file;
    }

    private PolicyResponse policy() {
        JSONObject json = data.getJSONObject("policy");
        PolicyResponse response = new PolicyResponse();
        response.resultCode = 1;
        response.updateIntervalHours = json.getIntValue("updateIntervalHours");
        response.configToken = json.getString("configToken");
        response.batch = new BatchRequest();
        JSONArray items = json.getJSONArray("items");
        response.batch.requests = new Request[items.size()];
        for (int i = 0; i < items.size(); i++) {
            response.batch.requests[i] = new Request();
            response.batch.requests[i].name = items.getString(i);
        }
        JSONArray configs = json.getJSONArray("configs");
        response.batch.responses = new Response[configs.size()];
        for (int i = 0; i < configs.size(); i++) {
            response.batch.responses[i] = new Response();
            response.batch.responses[i].name = configs.getJSONObject(i).getString("name");
            response.batch.responses[i].loadMode = configs.getJSONObject(i).getIntValue("loadMode");
        }
        return response;
    }

    /**
     * The running promotion, due to end the configured number of days from now.
     */
    private FilterResponse promotion() {
        JSONObject json = data.getJSONObject("promotion");
        FilterResponse response = new FilterResponse();
        response.code = 1;
        response.data = new FilterGroup();
        response.data.id = json.getString("id");
        response.data.resourceUrl = fileUrl(json.getString("file"));
        response.data.expireTime = System.currentTimeMillis() / 1000 + json.getIntValue("days") * DAY_SECONDS;
        response.data.link = json.getString("link");
        return response;
    }

    /**
     * Offers the newest version only to clients older than it.
     */
    private UpdateResponse update(PairRecord request) {
        JSONObject json = data.getJSONObject("update");
        UpdateResponse response = new UpdateResponse();
        if (request.primary == null || request.primary.versionCode >= json.getIntValue("versionCode")) {
            return response;
        }
        response.code = 1;
        response.data = new UpgradeInfo();
        response.data.versionCode = json.getIntValue("versionCode");
        response.data.versionName = json.getString("versionName");
        response.data.title = json.getString("title");
        response.data.description = json.getString("description");
        response.data.downloadUrl = fileUrl(json.getString("file"));
        response.data.downloadSize = (int) new File(new File(dataDir, "files"), json.getString("file")).length();
        response.data.displayType = json.getIntValue("displayType");
        response.data.forceUpgrade = json.getBooleanValue("forceUpgrade");
        return response;
    }

    /**
     * A known code grants its days from its first activation; an unknown one is refused.
     */
    private ExchangeActiveResponse exchangeActive(ExchangeActiveRequest request) {
        ExchangeActiveResponse response = new ExchangeActiveResponse();
        Integer days = data.getJSONObject("exchangeCodes").getInteger(request.adjustId);
        if (days == null) {
            return response;
        }
        Long now = System.currentTimeMillis() / 1000;
        Long start = activations.putIfAbsent(request.adjustId, now);
        response.status = 1;
        response.vipInterval = days;
        response.startTime = start == null ? now : start;
        return response;
    }

    private ExchangeVerifyResponse exchangeVerify(ExchangeVerifyRequest request) {
        ExchangeVerifyResponse response = new ExchangeVerifyResponse();
        Integer days = data.getJSONObject("exchangeCodes").getInteger(request.receipt);
        Long start = activations.get(request.receipt);
        response.valid = days != null && start != null && start + days * DAY_SECONDS > System.currentTimeMillis() / 1000;
        return response;
    }

    private static <T extends MessageNano> T decode(byte[] body, double key, T message) throws IOException {
        return MessageNano.mergeFrom(message, PayloadCodec.decrypt(body, key));
    }

    private static void reply(HttpExchange exchange, MessageNano message, double key) throws IOException {
        send(exchange, 200, PayloadCodec.encrypt(MessageNano.toByteArray(message), key), "application/octet-stream");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
