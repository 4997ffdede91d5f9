package lib.core.base;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The analytics library: sends batches of recorded events as JSON, and logs each batch when it
 * was initialised for debugging.
 */
public class Analytics {
    private static boolean debug;
    private static final OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static void init(Context context, boolean debug) {
        Analytics.debug = debug;
    }

    /**
     * Returns whether the server took the batch.
     */
    public static boolean send(String url, String json) throws IOException {
        if (debug) {
            Log.d("Analytics", json);
        }
        Request request = new Request.Builder().url(url)
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        }
    }
}
