package com.taltevel.ads.internal.request;

import com.taltevel.ads.internal.utils.CompressUtils;

import h.b.a.l;
import h.b.a.o;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.virgo.volley.toolbox.e_2;
import org.virgo.volley.toolbox.j_2;

/**
 *
 * Volley的请求工具类
 */
public class CompressedJsonRequest extends j_2 {
    /**
     * Sends its JSON body compressed with CompressUtils and expects a compressed JSON reply. Both
     * directions are declared as octet-stream rather than JSON.
     */
    public CompressedJsonRequest(int method, String url,
                                 JSONObject jsonRequest, o.b_2<JSONObject> listener,
                                 o.a errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected o<JSONObject> F(
            h.b.a.j_2 response) {
        // Decompression, charset and JSON failures all become an error result through o.a instead
        // of escaping as exceptions.
        try {
            byte[] data = CompressUtils.decompress(response.b);
            String jsonString = new String(data, e_2.b(response.c));
            return o.c(new JSONObject(jsonString),
                    e_2.a(response));
        } catch (UnsupportedEncodingException e) {
            return o.a(new l(
                    e));
        } catch (Exception je) {
            return o.a(new l(je));
        }
    }

    @Override
    public byte[] j() {
        // If compression fails, the request goes out with an empty body, not with uncompressed
        // JSON.
        try {
            byte[] data = super.j();
            data = CompressUtils.compress(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    @Override
    public Map<String, String> n() throws h.b.a.a {
        // Only these two headers are returned; no headers are inherited here.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/octet-stream");
        headers.put("Content-Type", "application/octet-stream");
        return headers;
    }

    @Override
    public String k() {
        return "application/octet-stream";
    }
}
