/*
 * Sends its JSON body through the compression in CompressedJsonRequest and parses a reply that is
 * run through Compressor.inflate before it is read as JSON. The reply's ttl field, given in hours,
 * sets how long Volley may cache the response. This class adds the reply parsing and the
 * octet-stream headers.
 */
package com.taltevel.ads.internal.client;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import virgo.gelib.Compressor;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AdJsonRequest extends CompressedJsonRequest {


    /**
     * Both headers name raw bytes rather than JSON, because the body and the reply travel in
     * compressed form.
     */
    private String acceptType = "application/octet-stream";
    private String contentType = "application/octet-stream";

    public AdJsonRequest(String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, requestBody, listener, errorListener);
    }


    /**
     * Any failure becomes a ParseError: inflating, decoding the charset, parsing the JSON text, or
     * a ttl that is missing or not a number. The error listener then gets it instead of an
     * exception.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers.
            byte[] payload = Compressor.inflate(response.data);
            String jsonString = new String(payload, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(jsonString);
            final long cacheTime = json.getLong("ttl");

            Cache.Entry entry = new Cache.Entry();
            // The bytes are cached as received, still compressed. On a cache hit Volley passes
            // them back through parseNetworkResponse, which runs the same inflate step.
            entry.data = response.data;
            entry.serverDate = System.currentTimeMillis();
            // "ttl" from the response is given in hours
            entry.ttl = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(cacheTime);
            // softTtl equals ttl, so no refresh happens before the entry fully expires. For
            // example, a ttl of 6 sets both to now + 21600000 ms.
            entry.softTtl = entry.ttl;
            return Response.success(json, entry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public String getCacheKey() {
        return super.getCacheKey();
    }

    /**
     * Returns a new map with only these two headers, which replaces any headers the superclass
     * would supply.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String,String> map = new HashMap<String,String>();

        map.put("Accept",acceptType);
        map.put("Content-Type",contentType);
        return map;
    }
}
