package com.taltevel.ads.internal.client;

import h.b.a.j_2;
import h.b.a.l;
import h.b.a.o;

import com.taltevel.ads.internal.utils.CompressionUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The body is sent as an octet-stream, compressed by the parent. The response is decompressed and
 * cached for the server's ttl.
 */
public class AdJsonRequest extends CompressedJsonRequest {


    private String acceptType = "application/octet-stream";
    private String contentType = "application/octet-stream";

    public AdJsonRequest(String url, String requestBody, o.b_2<JSONObject> listener, o.a errorListener) {
        super(url, requestBody, listener, errorListener);
    }


    @Override
    protected o<JSONObject> F(j_2 response) {
        try {
            // The charset comes from the response headers, read from response.c.
            byte[] payload = CompressionUtils.decompress(response.b);
            String jsonString = new String(payload, org.virgo.volley.toolbox.e_2.b(response.c));
            JSONObject json = new JSONObject(jsonString);
            // A missing or non-numeric "ttl" throws, and the request fails. For example, ttl 2
            // sets expiry to now + 7200000 ms.
            final long cacheTime = json.getLong("ttl");

            h.b.a.b_2.a entry = new h.b.a.b_2.a();
            // The cache keeps the compressed bytes as received, not the decoded string.
            entry.a = response.b;
            entry.c = System.currentTimeMillis();
            // "ttl" from the response is given in hours
            entry.e = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(cacheTime);
            entry.f = entry.e;
            return o.c(json, entry);
        } catch (UnsupportedEncodingException e) {
            return o.a(new l(e));
        } catch (Exception e) {
            return o.a(new l(e));
        }
    }

    @Override
    public String k() {
        return contentType;
    }

    @Override
    public String m() {
        return super.m();
    }

    @Override
    public Map<String, String> n() throws h.b.a.a {
        Map<String,String> map = new HashMap<String,String>();

        // Both headers are octet-stream because the body is compressed binary, not JSON text.
        map.put("Accept",acceptType);
        map.put("Content-Type",contentType);
        return map;
    }
}
