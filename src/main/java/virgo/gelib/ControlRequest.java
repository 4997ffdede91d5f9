/*
 * A JSON object that is itself the request body. send adds two fields from the config, deflates
 * the JSON text, posts it, then inflates and parses the reply, returning null on a missing reply
 * or any error.
 */
package virgo.gelib;

import android.content.Context;

import org.json.JSONObject;

public class ControlRequest extends JSONObject {

    private Context context;

    private RequestConfig config;
    private String url;

    public ControlRequest(Context context, String url, RequestConfig config) {
        this.context = context;
        this.config = config;
        this.url = url;
    }

    public final JSONObject send() {
        try {
            if (null != config) {
                put("clientInfo", config.getChannel());
                put("deviceInfo", config.getAppId());
            }
            byte[] body = Compressor.deflate(toString().getBytes());
            byte[] response = HttpPoster.post(context, url, body, config != null ? config.getSslSocketFactory() : null);
            if (response != null) {
                // An empty reply makes inflate return null, so the String constructor throws and
                // the catch turns that into a null result.
                return new JSONObject(new String(Compressor.inflate(response)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
