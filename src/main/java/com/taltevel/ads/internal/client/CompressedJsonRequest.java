package com.taltevel.ads.internal.client;

import h.b.a.j_2;
import h.b.a.o;

import com.taltevel.ads.internal.utils.CompressionUtils;

import java.io.IOException;

import org.json.JSONObject;
import org.virgo.volley.toolbox.k_2;

public class CompressedJsonRequest extends k_2<JSONObject> {


    public CompressedJsonRequest(String url, String requestBody, o.b_2<JSONObject> listener, o.a errorListener) {
        super(url, requestBody, listener, errorListener);
    }

    /**
     * The body is compressed after the parent serialises it. On IOException an empty body is sent
     * instead of failing.
     */
    @Override
    public byte[] j() {
        try {
            byte[] requestBody = super.j();
            return CompressionUtils.compress(requestBody);
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    @Override
    protected o F(j_2 response) {
        // Subclasses must override F, because this class alone cannot parse responses.
        throw new AbstractMethodError();
    }


}
