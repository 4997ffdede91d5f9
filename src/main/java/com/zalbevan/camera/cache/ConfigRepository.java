/*
 * Wraps each server call of the app in an Observable. Most methods first resolve the endpoint url
 * by name through ControlCenter.fetchApi, then send a protobuf request built by RequestFactory on
 * ApiClient's service. Materials responses are also kept in an internal file. That file is read
 * back as the fallback when offline or when a request fails, and it is replaced only by a newer
 * result. Feedback differs: it is sent as deflated JSON on a fresh OkHttp client and parsed with
 * fastjson.
 */
package com.zalbevan.camera.cache;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.nano.MessageNano;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.modules.settings.feedback.FeedbackRequest;
import com.zalbevan.camera.modules.settings.feedback.FeedbackResponse;
import com.zalbevan.camera.codec.Compressor;
import com.zalbevan.camera.media.ExchangeActiveResponse;
import com.zalbevan.camera.media.ExchangeVerifyResponse;
import com.zalbevan.camera.media.FilterResponse;
import com.zalbevan.camera.media.MainInfoEvent;
import com.zalbevan.camera.media.PolicyResponse;
import com.zalbevan.camera.media.SyncResponse;
import com.zalbevan.camera.media.UpdateResponse;
import com.zalbevan.camera.utility.InternalFileUtils;

import common.util.DensityUtil;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 应用内各接口仓库
 */
public class ConfigRepository {

    /**
     * Gives null when the read returns null or no bytes, or when reading or parsing throws, so
     * callers treat null as "no cache".
     */
    private static SyncResponse readMaterialsCache() {
        try {
            byte[] bytes = InternalFileUtils.readInternalFile(CameraApp.getInstance(), "materials_cache");
            if (bytes != null && bytes.length > 0) {
                return SyncResponse.parseFrom(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取主页面信息
     */
    public static Observable<MainInfoEvent> fetchMainInfo() {
        // Passes the fixed string "mainInfo" as the url instead of one looked up through
        // ControlCenter. The request is built on subscription, off the main thread, because the
        // device info cache may not be built there.
        return Observable.defer(new Func0<Observable<MainInfoEvent>>() {
            @Override
            public Observable<MainInfoEvent> call() {
                return ApiClient.getService().fetchMainInfo("mainInfo", RequestFactory.buildBaseRequest());
            }
        });
    }

    /**
     * 获取资源
     */
    public static Observable<SyncResponse> fetchMaterials() {
        return ControlCenter.fetchApi("materials", new Func1<String, Observable<SyncResponse>>() {
            @Override
            public Observable<SyncResponse> call(final String url) {
                // Read each time a url arrives and before the network check, so the offline
                // branch, the comparison and the error fallback all use the same snapshot.
                final SyncResponse cached = readMaterialsCache();
                // 无网络时直接返回缓存
                if (!DensityUtil.isNetworkAvailable(CameraApp.getInstance())) {
                    // Emits the cache as it stands, which is null when no cache file exists.
                    return Observable.just(cached);
                }
                // The cached total, or 0 with no cache, is the value passed to buildPagedRequest.
                Observable<SyncResponse> fetched = ApiClient.getService().fetchMaterials(url, RequestFactory.buildPagedRequest(cached == null ? 0 : cached.total));
                return fetched.flatMap(new Func1<SyncResponse, Observable<SyncResponse>>() {
                    @Override
                    public Observable<SyncResponse> call(SyncResponse fetched) {
                        // A response replaces the cache only if its version is 1 and its total is
                        // larger. With a cached total of 40, a fetched total of 45 is saved and
                        // emitted. A fetched total of 40, or a version of 2, emits the cached
                        // value instead.
                        final boolean shouldSave = fetched != null
                            && fetched.version == 1
                            && (cached == null || fetched.total > cached.total);
                        if (shouldSave) {
                            saveMaterialsCache(fetched, cached);
                            return Observable.just(fetched);
                        } else {
                            return Observable.just(cached);
                        }
                    }
                }, new Func1<Throwable, Observable<? extends SyncResponse>>() {
                    // Any request error falls back to the cached snapshot, so subscribers get a
                    // value instead of onError.
                    @Override
                    public Observable<SyncResponse> call(Throwable e) {
                        return Observable.just(cached);
                    }
                }, new Func0<Observable<? extends SyncResponse>>() {
                    @Override
                    public Observable<? extends SyncResponse> call() {
                        return null;
                    }
                });
            }
        });
    }

    /**
     * 获取策略
     */
    public static Observable<PolicyResponse> fetchPolicy() {
        return ControlCenter.fetchApi("policy", new Func1<String, Observable<PolicyResponse>>() {
            @Override
            public Observable<PolicyResponse> call(String url) {
                return ApiClient.getService().fetchPolicy(url, RequestFactory.buildUserRequest());
            }
        });
    }

    /**
     * 获取广告
     */
    public static Observable<FilterResponse> fetchPromotion() {
        return ControlCenter.fetchApi("promotion", new Func1<String, Observable<FilterResponse>>() {
            @Override
            public Observable<FilterResponse> call(String url) {
                return ApiClient.getService().fetchPromotion(url, RequestFactory.buildAppRequest());
            }
        });
    }

    /**
     * 检查更新
     */
    public static Observable<UpdateResponse> fetchUpdate() {
        return ControlCenter.fetchApi("update", new Func1<String, Observable<UpdateResponse>>() {
            @Override
            public Observable<UpdateResponse> call(String url) {
                return ApiClient.getService().checkUpdate(url, RequestFactory.buildConfigRequest());
            }
        });
    }

    /**
     * DownloadManager2 gets both the old and new responses before the file is overwritten. If
     * syncFiles throws, the file is not written.
     */
    private static void saveMaterialsCache(SyncResponse fetched, SyncResponse cached) {
        try {
            if (fetched != null) {
                // Arguments go in the order (cached, fetched); cached is null on the first save.
                DownloadManager2.getInstance().syncFiles(cached, fetched);
                InternalFileUtils.writeInternalFile(CameraApp.getInstance(), "materials_cache", MessageNano.toByteArray(fetched));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查激活码
     */
    public static Observable<ExchangeActiveResponse> fetchExchangeActive(final String reportData) {
        return ControlCenter.fetchApi("exchangeActive", new Func1<String, Observable<ExchangeActiveResponse>>() {
            @Override
            public Observable<ExchangeActiveResponse> call(String url) {
                // reportData is passed as given into RequestFactory.buildReport, which builds the
                // body.
                return ApiClient.getService().exchangeActive(url, RequestFactory.buildReport(reportData));
            }
        });
    }

    /**
     * 兑换解码
     */
    public static Observable<ExchangeVerifyResponse> fetchExchangeVerify(final String key) {
        return ControlCenter.fetchApi("exchangeVerify", new Func1<String, Observable<ExchangeVerifyResponse>>() {
            @Override
            public Observable<ExchangeVerifyResponse> call(String url) {
                return ApiClient.getService().exchangeVerify(url, RequestFactory.buildKeyRequest(key));
            }
        });
    }

    /**
     * 意见反馈
     */
    public static Observable<FeedbackResponse> sendFeedback(final String content, final String contact) {
        return ControlCenter.fetchApi("feedback", new Func1<String, Observable<FeedbackResponse>>() {
            @Override
            public Observable<FeedbackResponse> call(final String url) {
                // The whole upload runs synchronously inside flatMap, blocking whichever thread
                // delivers the resolved url.
                try {
                    final FeedbackRequest request = new FeedbackRequest();
                    request.setClientInfo(RequestFactory.buildDeviceInfo());
                    request.setDeviceInfo(RequestFactory.buildSystemInfo());
                    request.setContent(content);
                    request.setContactInfo(contact);
                    // The request object is serialized to JSON, encoded as UTF-8 and passed
                    // through Compressor.deflate. The body is labelled octet-stream, not JSON.
                    byte[] gzipData = Compressor.deflate(JSON.toJSONString(request).getBytes("utf-8"));
                    Request httpRequest = new Request.Builder()
                        .url(url)
                        .header("Content-Type", "application/octet-stream")
                        .post(RequestBody.create(MediaType.parse("application/octet-stream"), gzipData)).build();
                    // A new client with Accept "application/json" is built for each send instead
                    // of using ApiService. body().string() reads the whole reply, and fastjson
                    // maps it onto FeedbackResponse.
                    FeedbackResponse feedbackResponse = JSON.parseObject(ApiClient.createHttpClient("application/json")
                        .newCall(httpRequest).execute().body().string(), FeedbackResponse.class);
                    return Observable.just(feedbackResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including an unparsable reply, reaches the subscriber as
                    // onError.
                    return Observable.error(e);
                }
            }
        });
    }

}
