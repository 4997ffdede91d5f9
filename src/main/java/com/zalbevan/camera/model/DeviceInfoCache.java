/*
 * Collects device, build, locale and network identifiers once per process and serves them through
 * a singleton. Every public getter calls the synchronized getDeviceInfo, which builds the record
 * from the application context on first use and returns the same object afterward, with no refresh
 * path. The first call must come from a worker thread, because buildDeviceInfo throws on the main
 * looper. Once the record exists, getters from any thread just read it. Strings that pass through
 * emptyToBlank read as "" rather than null.
 */
package com.zalbevan.camera.model;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalbevan.camera.CameraApp;

import java.util.Locale;

import kit.common.DensityUtil;

public class DeviceInfoCache {
    /**
     * Created by the first getInstance call and kept for the rest of the process.
     */
    private static DeviceInfoCache instance;
    /**
     * Null until the first getter call and never replaced afterward, so values such as network
     * type or language reflect the moment of that first call.
     */
    private DeviceInfo info;

    private DeviceInfoCache() {
    }

    private DeviceInfo buildDeviceInfo(Context context) {
        // The exception leaves through whichever public getter triggered the build; info stays
        // null, so a later call from a worker thread tries again.
        if (isMainThread()) {
            throw new RuntimeException("buildCachedInfo must be run on a non-ui thread");
        }
        // May be null, which the branch below handles.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfo info = new DeviceInfo();
        info.setImei(emptyToBlank(DensityUtil.getImei(context)));
        info.setMacAddress(emptyToBlank(DensityUtil.getMacAddress(context)));
        // Without a telephony manager only countryIso is set, to ""; operator stays null and
        // networkType keeps the int default 0.
        if (manager != null) {
            info.setOperator(emptyToBlank(manager.getNetworkOperatorName()));
            info.setCountryIso(emptyToBlank(manager.getNetworkCountryIso()));
            info.setNetworkType(manager.getNetworkType());
        } else {
            info.setCountryIso("");
        }
        info.setAndroidId(emptyToBlank(DensityUtil.getAndroidId(context)));
        // Build constants here and below are stored as they are, without going through
        // emptyToBlank.
        info.setFingerprint(Build.FINGERPRINT);
        info.setOaid(emptyToBlank(DensityUtil.getOaid(context)));
        // Language of the default locale at build time; locale changes after the first call are
        // not reflected.
        info.setLanguage(emptyToBlank(Locale.getDefault().getLanguage()));
        info.setModel(Build.MODEL);
        // Stored in the record, though no public getter of this class returns it.
        info.setRelease(Build.VERSION.RELEASE);
        info.setProduct(Build.PRODUCT);
        info.setSdkInt(Build.VERSION.SDK_INT);
        info.setManufacturer(Build.MANUFACTURER);
        return info;
    }


    /**
     * Maps both null and "" to "", and passes any non-empty string through unchanged.
     */
    private String emptyToBlank(String source) {
        return TextUtils.isEmpty(source) ? "" : source;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops a waiting thread from making a second instance.
     */
    public static DeviceInfoCache getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoCache.class) {
                if (instance == null) {
                    instance = new DeviceInfoCache();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that several worker threads asking at once trigger a single build, and all
     * of them get the same record.
     */
    private synchronized DeviceInfo getDeviceInfo() {
        if (info == null) {
            info = buildDeviceInfo(CameraApp.getInstance());
        }
        return info;
    }

    /**
     * A thread without a looper gets null from myLooper and so counts as not main.
     */
    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public String getImei() {
        return getDeviceInfo().getImei();
    }

    public String getMacAddress() {
        return getDeviceInfo().getMacAddress();
    }

    public String getAndroidId() {
        return getDeviceInfo().getAndroidId();
    }

    public String getFingerprint() {
        return getDeviceInfo().getFingerprint();
    }

    public String getOaid() {
        return getDeviceInfo().getOaid();
    }

    public String getLanguage() {
        return getDeviceInfo().getLanguage();
    }

    public String getModel() {
        return getDeviceInfo().getModel();
    }

    public String getOperator() {
        return getDeviceInfo().getOperator();
    }

    public String getCountryIso() {
        return getDeviceInfo().getCountryIso();
    }

    public int getNetworkType() {
        return getDeviceInfo().getNetworkType();
    }

    public String getProduct() {
        return getDeviceInfo().getProduct();
    }

    public int getSdkInt() {
        return getDeviceInfo().getSdkInt();
    }

    public String getManufacturer() {
        return getDeviceInfo().getManufacturer();
    }

    /**
     * Mutable record filled once by buildDeviceInfo; being a private inner class, its setters are
     * reachable only from this file.
     */
    private class DeviceInfo {
        private String imei;
        private String macAddress;
        private String operator;
        private String countryIso;
        private String androidId;
        private String fingerprint;
        private String oaid;
        private String language;

        private String model;
        private String release;
        private String product;
        private int sdkInt;
        private int networkType;
        private String manufacturer;

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getImei() {
            return this.imei;
        }

        public String getMacAddress() {
            return this.macAddress;
        }

        public String getAndroidId() {
            return this.androidId;
        }

        public String getFingerprint() {
            return fingerprint;
        }

        public String getOaid() {
            return oaid;
        }

        public String getLanguage() {
            return language;
        }

        public String getModel() {
            return model;
        }

        public String getOperator() {
            return this.operator;
        }

        public String getCountryIso() {
            return this.countryIso;
        }


        public int getNetworkType() {
            return this.networkType;
        }

        public String getProduct() {
            return this.product;
        }

        public int getSdkInt() {
            return this.sdkInt;
        }

        public String getManufacturer() {
            return this.manufacturer;
        }


        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setAndroidId(String ANDROID_ID) {
            this.androidId = ANDROID_ID;
        }

        public void setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setCountryIso(String countryIso) {
            this.countryIso = countryIso;
        }


        public void setNetworkType(int networkType) {
            this.networkType = networkType;
        }

        public void setRelease(String release) {
            this.release = release;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setSdkInt(int sdkInt) {
            this.sdkInt = sdkInt;
        }

    }
}
