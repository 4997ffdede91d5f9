package com.taltevel.ads.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import virgo.gelib.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ads SDK's own ad server, on loopback: the policy api (affGetPolicy), the offer
 * apis (affGetAd, rtbGetAd) and the offers' beacon urls (/beacon/...). Request and response
 * bodies are zlib-deflated JSON, as the SDK sends and reads them. It serves the policy and the
 * offer inventory it is given, or those of a data file (the start command's is
 * stubs/server/data/ads.json); an offer request gets up to adCount offers of the inventory
 * (none: "no fill"). Every request is recorded.
 */
public class AdServerStub {
    private static final File DATA = new File("stubs/server/data/ads.json");
    private static AdServerStub shared;
    private final HttpServer server;
    private volatile String policy = "{}";
    private final List<JSONObject> inventory = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());

    public AdServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The one stand-in that the start command runs, serving its data; the app's ads SDK is pointed at it (ads.server). */
    public static synchronized AdServerStub shared() throws Exception {
        if (shared == null) {
            shared = new AdServerStub();
            shared.serve(DATA);
            System.setProperty("ads.server", shared.baseUrl());
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setPolicy(String policyJson) {
        policy = policyJson;
    }

    public void addOffer(JSONObject offer) {
        inventory.add(offer);
    }

    /** Serves the policy and the offers of a data file: {"policy": {...}, "offers": [{...}]}. */
    public void serve(File data) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
        setPolicy(json.getJSONObject("policy").toString());
        JSONArray offers = json.getJSONArray("offers");
        for (int i = 0; i < offers.length(); i++) {
            addOffer(offers.getJSONObject(i));
        }
    }

    /** Paths requested so far, in order. */
    public List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** Decoded JSON bodies of the api requests, in order. */
    public List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        try {
            if (path.startsWith("/beacon/")) {
                reply(exchange, 200, new byte[0]);
                return;
            }
            JSONObject request = new JSONObject(new String(Compressor.inflate(readAll(exchange.getRequestBody())), "UTF-8"));
            requests.add(request);
            String body;
            if (path.equals("/affGetPolicy")) {
                body = policy;
            } else if (path.equals("/affGetAd") || path.equals("/rtbGetAd")) {
                body = offers(request.optInt("adCount", 1)).toString();
            } else {
                reply(exchange, 404, new byte[0]);
                return;
            }
            reply(exchange, 200, Compressor.deflate(body.getBytes("UTF-8")));
        } catch (Exception e) {
            reply(exchange, 400, new byte[0]);
        }
    }

    private JSONObject offers(int adCount) throws Exception {
        JSONObject response = new JSONObject();
        JSONArray offers = new JSONArray();
        synchronized (inventory) {
            for (int i = 0; i < inventory.size() && i < adCount; i++) {
                offers.put(inventory.get(i));
            }
        }
        response.put("status", offers.length() > 0 ? "ok" : "no fill");
        response.put("offers", offers);
        return response;
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
