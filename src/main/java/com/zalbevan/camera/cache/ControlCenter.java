/*
 * Resolves endpoint urls by name from a signed configuration served by the navi endpoint. fetch
 * either reads a 12-hour disk cache or posts device and system info through NaviClient. It then
 * checks the server status and verifies the payload's SHA1withRSA signature against the bundled
 * certificate. Next it stores network responses that pass and picks the url whose productId
 * matches the requested name from the first item list. An AtomicBoolean created per fetch records
 * whether the response came from the cache, so cached responses are not rewritten. fetchApi chains
 * a caller's request onto the resolved url.
 */
package com.zalbevan.camera.cache;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.model.AppInfoCache;
import com.zalbevan.camera.codec.ApiException;
import com.zalbevan.camera.utility.DiskCache;

import app.billing.proto.ApiConfig;
import app.billing.proto.ApiRequest;
import app.billing.proto.DeviceInfo;
import app.billing.proto.ItemList;
import app.billing.proto.NaviResponse;
import app.billing.proto.ProductInfo;
import app.billing.proto.SystemInfo;

import com.video.live.chat.model.DeviceInfoCache;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 控制中心
 * 统配所有的接口地址
 */
public class ControlCenter {

    /**
     * 12 hours, which is 43,200,000 ms.
     */
    public static final long CACHE_DURATION_MS = TimeUnit.HOURS.toMillis(12L);
    /**
     * Every fetch subscribes on this one thread, so cache reads, navi requests and cache writes
     * run in the background, one subscription after another.
     */
    private static Scheduler executor = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * @return 设备信息
     */
    public static DeviceInfo getDeviceInfo() {
        AppInfoCache appCache = AppInfoCache.getInstance();
        DeviceInfo info = new DeviceInfo();
        info.channel = appCache.getChannel();
        info.fileMd5 = appCache.getFileMd5();
        info.pkgName = appCache.getPkgName();
        info.signatureMd5 = appCache.getSignatureMd5();
        info.versionCode = appCache.getVersionCode();
        info.versionName = appCache.getVersionName();
        return info;
    }

    /**
     * @return 系统信息
     */
    public static SystemInfo getSystemInfo() {
        final DeviceInfoCache deviceCache = DeviceInfoCache.getInstance();
        SystemInfo info = new SystemInfo();
        info.imei = deviceCache.getImei();
        info.macAddress = deviceCache.getMacAddress();
        info.androidId = deviceCache.getAndroidId(false);
        info.fingerprint = deviceCache.getFingerprint();
        info.oaid = deviceCache.getOaid();
        info.language = deviceCache.getLanguage();
        info.model = deviceCache.getModel();
        info.operator = deviceCache.getOperator();
        info.countryIso = deviceCache.getNetworkCountryIso();
        info.networkType = deviceCache.getNetworkType();
        info.product = deviceCache.getProduct();
        info.sdkInt = deviceCache.getSdkVersion();
        info.manufacturer = deviceCache.getManufacturer();
        return info;
    }

    /**
     * 构造请求
     */
    public static ApiRequest createRequest() {
        final ApiRequest request = new ApiRequest();
        request.deviceInfo = getDeviceInfo();
        request.systemInfo = getSystemInfo();
        return request;
    }

    /**
     * 读取并反序列化缓存数据
     */
    private static NaviResponse readCache(String key) {
        DiskCache diskCache = DiskCache.getInstance();
        long lastModified = diskCache.lastModified(key);
        // An entry counts only if lastModified is positive and younger than CACHE_DURATION_MS.
        // Written 11 hours ago, it is parsed; written 13 hours ago, null is returned and a network
        // fetch follows. A parse failure also gives null.
        if (lastModified > 0 && System.currentTimeMillis() - lastModified < CACHE_DURATION_MS) {
            try {
                byte[] response = diskCache.readBytes(key);
                return NaviResponse.parseFrom(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 请求配置中心匹配的配置项, 并从中提取出指定apiName的url
     */
    public static Observable<String> fetch(final String apiName) {
        // Starts true and is cleared by fetchResponse on a cache hit, so extractApiGroup writes
        // back only responses that came from the network.
        final AtomicBoolean isCacheable = new AtomicBoolean(true);
        // This constant is the DiskCache key that both readCache (through fetchResponse) and the
        // write in extractApiGroup use.
        return Observable.just("control_center_response")
            .flatMap(new Func1<String, Observable<NaviResponse>>() {

                @Override
                public Observable<NaviResponse> call(String key) {
                    String keyLog = "key:" + key;
                    return fetchResponse(key, isCacheable);
                }
            })
            .map(new Func1<NaviResponse, ItemList>() {

                @Override
                public ItemList call(NaviResponse response) {
                    String responseLog = "response:" + response.toString();
                    return extractApiGroup(response, isCacheable);
                }
            }).map(new Func1<ItemList, String>() {

                @Override
                public String call(ItemList group) {
                    return findApiUrl(group, apiName);
                }
            }).subscribeOn(executor);
    }

    /**
     * 验证和解析结果
     *
     * @throws ApiException 验证没通过
     */
    public static ApiConfig verifyAndParse(NaviResponse response) throws ApiException {
        try {
            // The certificate is loaded from assets on each call; loadCertificate closes the
            // stream.
            X509Certificate cert = loadCertificate(CameraApp.getInstance().getAssets().open("cert.x509.pem"));
            byte[] configData = response.data;
            // The signature covers the raw data bytes, and ApiConfig is parsed only after it
            // verifies.
            boolean verified = verifySignature(configData, cert.getPublicKey(), response.signature);
            if (verified) {
                return ApiConfig.parseFrom(configData);
            } else {
                throw new ApiException("verify server data failed:", -3);
            }
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException("unknown exception:" + e.getMessage(), 0);
        }
    }

    /**
     * 获取控制中心返回的数据
     *
     * @param isCacheable 此次请求是否应该被缓存
     */
    private static Observable<NaviResponse> fetchResponse(String key, AtomicBoolean isCacheable) {
        NaviResponse response = readCache(key);
        if (response == null) {
            // 没有缓存,请求接口
            ApiRequest request = createRequest();
            Observable<NaviResponse> observable = NaviClient.getService().fetchNavi(request);
            return observable;
        } else {
            // A cache hit is emitted as is, and the response still goes through status and
            // signature checks in extractApiGroup.
            isCacheable.set(false);
            return Observable.just(response);
        }
    }

    /**
     * 从ApiGroup中找到prod为指定apiName的内容,返回其url
     */
    private static String findApiUrl(ItemList group, String apiName) {
        // Linear search: the first item whose productId equals apiName wins, and its productName
        // is returned as the url. TextUtils.equals counts two nulls as equal.
        if (group != null && group.items != null && group.items.length > 0) {
            for (ProductInfo item : group.items) {
                if (TextUtils.equals(apiName, item.productId)) {
                    return item.productName;
                }
            }
        }
        // A null or empty group, or no match, ends the stream with code -5.
        throw new ApiException("apiName:" + apiName + " not found in ApiGroup", -5);
    }

    private static ItemList extractApiGroup(NaviResponse response, AtomicBoolean isCacheable) {
        // A status other than 1 fails with code -1 before any certificate or signature work.
        if (response.status != 1) {
            throw new ApiException("server status code:" + response.status, -1);
        }
        ApiConfig config = verifyAndParse(response);
        // Only the first group is used. A verified config with no groups fails with code -4 and is
        // not cached.
        if (config != null && config.groups != null && config.groups.length > 0) {
            // 将结果缓存
            if (isCacheable.get()) {
                // The whole response, data and signature together, is stored, so a later cache
                // read is verified again.
                DiskCache.getInstance().writeCache("control_center_response", MessageNano.toByteArray(response));
            }
            return config.groups[0];
        }
        throw new ApiException("api group not found", -4);
    }

    /**
     * 获取证书
     */
    public static X509Certificate loadCertificate(InputStream inStream) throws IOException, GeneralSecurityException {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
            return cert;
        } finally {
            // Closed in finally, so the stream is released even when certificate parsing throws.
            inStream.close();
        }
    }

    /**
     * Fetch the api config from server, and extract the url for
     * required apiName, then do sth with the api url, such like
     * querying new policy with server request by the url.
     * <p>
     * This is a template method.
     */
    public static <T> Observable<T> fetchApi(String apiName, Func1<String, Observable<T>> onSuccess) {
        // Each call runs the full fetch pipeline, so every endpoint request starts with a cache
        // read or a navi request. An error at any stage reaches the subscriber without calling
        // onSuccess.
        return fetch(apiName).flatMap(onSuccess);
    }


    /**
     * @return true if autograph is okay and data has not been changed
     */
    public static boolean verifySignature(byte[] data, PublicKey publicKey, byte[] signature) throws Exception {
        // Rebuilds an RSA PublicKey from the given key's X.509 encoding; generatePublic throws if
        // the key is not RSA.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey.getEncoded());
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        publicKey = keyFactory.generatePublic(keySpec);
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(publicKey);
        verifier.update(data);
        // Returns false when the SHA-1 digest of data does not match the RSA signature.
        return verifier.verify(signature);
    }


}
