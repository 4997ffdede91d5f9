/*
 * A GET Volley request used to ping RTB notify URLs. It sends the app's user agent, hands the raw
 * response body bytes to its listener, and lets Volley cache the response by its HTTP cache
 * headers.
 */
package com.taltevel.ads.internal.server.rtb;

import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.internal.utils.Logger;
import com.taltevel.ads.internal.utils.PackageUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.HttpHeaderParser;

public class RTBRequest extends Request {

    private Response.Listener listener;

    public RTBRequest(String url,
                   Response.Listener listener,
                   Response.ErrorListener errListener) {
        super(Method.GET, url, errListener);

        Logger.log("RTBRequest:" + url);
        this.listener = listener;
    }



    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // No parsing is done; the listener receives the byte array as an Object.
        return Response.success(
                response.data,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Object response) {
        if (null != listener) {
            listener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built fresh on each call, replacing Volley's default empty header map with just
        // User-Agent.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", PackageUtils.getUserAgent(AdsGlobals.getAppContext()));
        return headers;
    }
}
