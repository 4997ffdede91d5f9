/*
 * Supplies the app id, channel and optional socket factory for control requests.
 */
package virgo.gelib;

import javax.net.ssl.SSLSocketFactory;

public interface RequestConfig {
    String getAppId();

    String getChannel();

    SSLSocketFactory getSslSocketFactory();
}
