/*
 * Base Volley request that runs the string JSON body through Compressor.deflate before sending.
 * Subclasses must supply the reply parsing.
 */
package com.taltevel.ads.internal.client;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

import virgo.gelib.Compressor;

import java.io.IOException;

import org.json.JSONObject;

public class CompressedJsonRequest extends JsonRequest<JSONObject> {


    public CompressedJsonRequest(String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, requestBody, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        try {
            // JsonRequest encodes the string as UTF-8, and those bytes are what get compressed. An
            // IOException sends an empty body instead.
            byte[] requestBody = super.getBody();
            return Compressor.deflate(requestBody);
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Throws, so a subclass that does not override this fails on its first reply;
        // AdJsonRequest overrides it.
        throw new AbstractMethodError();
    }


}
