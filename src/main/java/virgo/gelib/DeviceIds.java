/*
 * Reads the device's ANDROID_ID and derives from it either an id string or a bucket number from 0
 * to 99. When the id is unavailable, getBucket stores one random id so that its bucket stays the
 * same across calls.
 */
package virgo.gelib;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

public class DeviceIds {

    public static String readAndroidId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            //no op
        }
        // The System table is queried with the same key only when the Secure lookup gave null,
        // gave an empty value or threw. The result may still be null or empty.
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                //no op
            }
        }
        return id;
    }

    /**
     * ANDROID_ID，为null时生成随机id；可能为空串
     */
    public static String getDeviceId(Context context) {
        String deviceId = readAndroidId(context);
        // Only null triggers a random UUID, and a fresh one on every call. An empty id is returned
        // as is.
        return (deviceId == null) ? UUID.randomUUID().toString() : deviceId;
    }


    /**
     * 用户Bucket(0-99)：用ANDROID_ID(Secure or System)的hash，不可用时用随机id
     */
    public static int getBucket(Context context) {
        String cid = DeviceIds.readAndroidId(context);
        // A null or empty id falls back to the stored random id, which is created once and then reused
        // from System settings.
        if (TextUtils.isEmpty(cid)) {
            cid = Settings.System.getString(context.getContentResolver(), "com.taltevel.random_id");
            if (TextUtils.isEmpty(cid)) {
                cid = new BigInteger(130, new SecureRandom()).toString(32);
                Settings.System.putString(context.getContentResolver(), "com.taltevel.random_id", cid);
            }
        }
        // hashCode % 100 lies in -99..99, so abs gives 0..99. For example, a hash of -1234 gives
        // -34 and bucket 34.
        return Math.abs(cid.hashCode() % 100);
    }

}
