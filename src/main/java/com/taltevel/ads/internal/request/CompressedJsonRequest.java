/*
 * Volley JSON request whose bodies travel compressed. getBody passes the JSON text from
 * JsonObjectRequest through Compressor.deflate, and parseNetworkResponse passes the reply bytes
 * through Compressor.inflate before decoding and parsing them. Both directions are labelled
 * application/octet-stream.
 */
package com.taltevel.ads.internal.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import virgo.gelib.Compressor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * Volley的请求工具类
 */
public class CompressedJsonRequest extends JsonObjectRequest {
    public CompressedJsonRequest(int method, String url,
                                 JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        // Decompression, charset and JSON failures all become an error result instead
        // of escaping as exceptions.
        try {
            byte[] data = Compressor.inflate(response.data);
            // The charset comes from the response Content-Type; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            String jsonString = new String(data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(
                    e));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public byte[] getBody() {
        try {
            // If compression throws IOException, the request goes out with an empty body instead
            // of failing.
            byte[] data = super.getBody();
            data = Compressor.deflate(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Builds a fresh map, so any headers from the superclass are dropped and only these two
        // are sent.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/octet-stream");
        headers.put("Content-Type", "application/octet-stream");
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }
}
