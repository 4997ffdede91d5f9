/*
 * Fetches an AppConfig for the policy URL. A test device reads a local JSON file named after the
 * package. Any other device makes a blocking Volley JSON request. A successful result is stamped
 * with an expiry of now plus its TTL in hours, and any failure yields null.
 */
package com.taltevel.ads.internal.config2;

import android.content.Context;
import android.text.TextUtils;

import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.internal.client.AdJsonRequest;
import com.taltevel.ads.internal.client.VolleyManager;
import com.taltevel.ads.internal.config.AppConfig;
import com.taltevel.ads.internal.utils.FileUtils;
import com.taltevel.ads.internal.utils.Logger;
import com.taltevel.ads.internal.utils.PackageUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.RequestFuture;

public class NetworkPolicyFetcher implements PolicyFetcher {

    private Context context;

    public NetworkPolicyFetcher(Context context) {
        this.context = context;
    }

    @Override
    public AppConfig fetch(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AppConfig appConfig = null;
        try {
            final String json = loadTestPolicy();
            if (!TextUtils.isEmpty(json)) {
                Logger.d("AdPolicy", "test policy loaded.");
                appConfig = AdConfigParser.parseConfig(json);
            } else {
                RequestFuture<JSONObject> future = RequestFuture.newFuture();
                JsonRequest<JSONObject> jsonRequest = createRequest(url, future);
                // Linking the request to the future lets a cancel on the future reach the request.
                future.setRequest(jsonRequest);
                VolleyManager.getRequestQueue().add(jsonRequest);
                // Blocks the calling thread for up to 60 seconds, so this path belongs off the
                // main thread. A timeout or error response throws and ends in a null return.
                JSONObject response = future.get(60L, TimeUnit.SECONDS);
                appConfig = AdConfigParser.parseConfig(response.toString());
                Logger.d("AdPolicy", "network policy loaded.");
            }
            // getTtl is read as hours, e.g. 6 gives an expiry of now + 21,600,000 ms.
            long expiredTime = TimeUnit.HOURS.toMillis(appConfig.getTtl());
            expiredTime += System.currentTimeMillis();
            appConfig.setExpireTime(expiredTime);
        } catch (Exception e) {
            e.printStackTrace();
            appConfig = null;
        }
        return appConfig;
    }

    /**
     * The future serves as both the success and the error listener. Caching is turned off so that
     * every fetch reaches the server, and the tag allows cancelling by this fetcher.
     */
    JsonRequest<JSONObject> createRequest(String url, RequestFuture<JSONObject> future) {
        AdJsonRequest jsonRequest = new AdJsonRequest(url, AdConfigParser.buildRequestUrl(context), future, future);
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
        jsonRequest.setRetryPolicy(retryPolicy);
        jsonRequest.setShouldCache(false);
        jsonRequest.setTag(this);
        return jsonRequest;
    }

    /**
     * Returns null unless PackageUtils.isConnected holds for the vendor key and the file
     * "<packageName>.json" has content. A round trip through JSONObject rejects content that is
     * not a JSON object, and that failure is swallowed.
     */
    String loadTestPolicy() {
        try {
            boolean isTestDevice = PackageUtils.isConnected(AdsGlobals.getVendorKey());
            if (!isTestDevice) {
                return null;
            }

            Context context = AdsGlobals.getAppContext();
            byte[] bytes = null;
            if (context != null) {
                bytes = FileUtils.readBytes(context.getPackageName() + ".json");
            }

            if (bytes != null && bytes.length > 0) {
                JSONObject json = new JSONObject(new String(bytes));
                return json.toString();
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

}
