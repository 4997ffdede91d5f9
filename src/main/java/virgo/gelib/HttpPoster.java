/*
 * POSTs a byte array to a URL and returns the whole response body. It returns null when anything
 * fails, including a malformed URL, a timeout, or an error status that makes getInputStream throw.
 */
package virgo.gelib;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpPoster {

    /**
     * @return null if failed
     */
    public static byte[] post(Context context, String url, byte[] data, SSLSocketFactory sslSocketFactory) {
        try {
            URL parsedUrl = new URL(url.trim());
            HttpURLConnection conn = (HttpURLConnection) parsedUrl.openConnection();
            if (TextUtils.equals("https", parsedUrl.getProtocol())) {
                // Over HTTPS a supplied socket factory replaces the default one and the body is
                // labelled octet-stream. Plain HTTP sets only a Content-Type of UTF-8.
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                }
                conn.setRequestProperty("Accept", "application/octet-stream");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
            } else {
                conn.setRequestProperty("Content-Type", "UTF-8");
            }
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Sends the client clock as epoch milliseconds in text form.
            conn.addRequestProperty("Virgo-ClientTime", "" + System.currentTimeMillis());

            // 设置连接超时和读取超时时间
            conn.setConnectTimeout(10 * 1000);
            // The values are milliseconds: 10 seconds to connect and 30 seconds of read
            // inactivity.
            conn.setReadTimeout(30 * 1000);
            // The body is written in one piece, and the stream is closed before the response is
            // read.
            conn.getOutputStream().write(data);
            conn.getOutputStream().flush();
            conn.getOutputStream().close();

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int read;
            InputStream in = conn.getInputStream();
            try {
                // Reads in 1 KB chunks until end of stream. The finally block closes the input
                // even if a read fails.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    out.flush();
                }
            } finally {
                in.close();
            }
            byte[] result = out.toByteArray();
            out.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
