package com.zalbevan.camera.cache;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.nano.MessageNano;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.modules.settings.feedback.FeedbackRequest;
import com.zalbevan.camera.modules.settings.feedback.FeedbackResponse;
import com.zalbevan.camera.network.Compressor;
import com.zalbevan.camera.media.ExchangeActiveResponse;
import com.zalbevan.camera.media.ExchangeVerifyResponse;
import com.zalbevan.camera.media.FilterResponse;
import com.zalbevan.camera.media.MainInfoEvent;
import com.zalbevan.camera.media.PolicyResponse;
import com.zalbevan.camera.media.SyncResponse;
import com.zalbevan.camera.media.UpdateResponse;
import com.zalbevan.camera.utility.InternalFileUtils;

import f.e0;
import f.f0;

/**
 * 应用内各接口仓库
 */
public class ConfigRepository {

    /**
     * A missing, empty or unparsable file gives null, which callers treat as no cache.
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
    public static j.d_2<MainInfoEvent> fetchMainInfo() {
        // Passes the fixed string "mainInfo" as the url instead of one looked up through
        // ControlCenter.
        return ApiClient.getService().fetchMainInfo("mainInfo", RequestFactory.buildBaseRequest());
    }

    /**
     * 获取资源
     */
    public static j.d_2<SyncResponse> fetchMaterials() {
        return ControlCenter.fetchApi("materials", new j.n.e_2<String, j.d_2<SyncResponse>>() {
            @Override
            public j.d_2<SyncResponse> a(final String url) {
                // Read before the request, because its total is sent with the request and compared
                // with the result.
                final SyncResponse cached = readMaterialsCache();
                // 无网络时直接返回缓存
                if (!k.c.a.a(CameraApp.getInstance())) {
                    return j.d_2.g(cached);
                }
                // The cached total, or 0 when there is no cache, goes into the paged request.
                j.d_2<SyncResponse> fetched = ApiClient.getService().fetchMaterials(url, RequestFactory.buildPagedRequest(cached == null ? 0 : cached.total));
                return fetched.e(new j.n.e_2<SyncResponse, j.d_2<SyncResponse>>() {
                    @Override
                    public j.d_2<SyncResponse> a(SyncResponse fetched) {
                        // The response is saved only when version is 1 and total grew. For
                        // example, with a cached total of 40, a fetched 40 keeps the cache, while
                        // a fetched 45 is saved and returned.
                        final boolean shouldSave = fetched != null
                            && fetched.version == 1
                            && (cached == null || fetched.total > cached.total);
                        if (shouldSave) {
                            saveMaterialsCache(fetched, cached);
                            return j.d_2.g(fetched);
                        } else {
                            return j.d_2.g(cached);
                        }
                    }
                }, new j.n.e_2<Throwable, j.d_2<? extends SyncResponse>>() {
                    @Override
                    public j.d_2<SyncResponse> a(Throwable e) {
                        // On a Throwable the cached response is returned, which may be null.
                        return j.d_2.g(cached);
                    }
                }, new j.n.d_2<j.d_2<? extends SyncResponse>>() {
                    @Override
                    public j.d_2<? extends SyncResponse> call() {
                        return null;
                    }
                });
            }
        });
    }

    /**
     * 获取策略
     */
    public static j.d_2<PolicyResponse> fetchPolicy() {
        return ControlCenter.fetchApi("policy", new j.n.e_2<String, j.d_2<PolicyResponse>>() {
            @Override
            public j.d_2<PolicyResponse> a(String url) {
                return ApiClient.getService().fetchPolicy(url, RequestFactory.buildUserRequest());
            }
        });
    }

    /**
     * 获取广告
     */
    public static j.d_2<FilterResponse> fetchPromotion() {
        return ControlCenter.fetchApi("promotion", new j.n.e_2<String, j.d_2<FilterResponse>>() {
            @Override
            public j.d_2<FilterResponse> a(String url) {
                return ApiClient.getService().fetchPromotion(url, RequestFactory.buildAppRequest());
            }
        });
    }

    /**
     * 检查更新
     */
    public static j.d_2<UpdateResponse> fetchUpdate() {
        return ControlCenter.fetchApi("update", new j.n.e_2<String, j.d_2<UpdateResponse>>() {
            @Override
            public j.d_2<UpdateResponse> a(String url) {
                return ApiClient.getService().checkUpdate(url, RequestFactory.buildConfigRequest());
            }
        });
    }

    /**
     * DownloadManager2 gets both the old and new responses before the file is overwritten. If
     * updateMaterials throws, the file is not written.
     */
    private static void saveMaterialsCache(SyncResponse fetched, SyncResponse cached) {
        try {
            if (fetched != null) {
                DownloadManager2.getInstance().updateMaterials(fetched, cached);
                InternalFileUtils.writeInternalFile(CameraApp.getInstance(), "materials_cache", MessageNano.toByteArray(fetched));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查激活码
     */
    public static j.d_2<ExchangeActiveResponse> fetchExchangeActive(final String reportData) {
        return ControlCenter.fetchApi("exchangeActive", new j.n.e_2<String, j.d_2<ExchangeActiveResponse>>() {
            @Override
            public j.d_2<ExchangeActiveResponse> a(String url) {
                return ApiClient.getService().exchangeActive(url, RequestFactory.buildReport(reportData));
            }
        });
    }

    /**
     * 兑换解码
     */
    public static j.d_2<ExchangeVerifyResponse> fetchExchangeVerify(final String key) {
        return ControlCenter.fetchApi("exchangeVerify", new j.n.e_2<String, j.d_2<ExchangeVerifyResponse>>() {
            @Override
            public j.d_2<ExchangeVerifyResponse> a(String url) {
                return ApiClient.getService().exchangeVerify(url, RequestFactory.buildKeyRequest(key));
            }
        });
    }

    /**
     * 意见反馈
     */
    public static j.d_2<FeedbackResponse> sendFeedback(final String content, final String contact) {
        return ControlCenter.fetchApi("feedback", new j.n.e_2<String, j.d_2<FeedbackResponse>>() {
            @Override
            public j.d_2<FeedbackResponse> a(final String url) {
                try {
                    final FeedbackRequest request = new FeedbackRequest();
                    request.setClientInfo(RequestFactory.buildDeviceInfo());
                    request.setDeviceInfo(RequestFactory.buildSystemInfo());
                    request.setContent(content);
                    request.setContactInfo(contact);
                    // The request is turned into JSON, encoded as UTF-8 and passed through
                    // Compressor before sending.
                    byte[] gzipData = Compressor.compress(JSON.toJSONString(request).getBytes("utf-8"));
                    e0 httpRequest = new e0.a()
                        .h(url)
                        .b("Content-Type", "application/octet-stream")
                        .e(f0.c(f.a0.f("application/octet-stream"), gzipData)).a();
                    // Uses a separate client whose Accept value is application/json, and parses
                    // the body into FeedbackResponse with fastjson.
                    FeedbackResponse feedbackResponse = JSON.parseObject(ApiClient.createHttpClient("application/json")
                        .b(httpRequest).c().a().r(), FeedbackResponse.class);
                    return j.d_2.g(feedbackResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    return j.d_2.c(e);
                }
            }
        });
    }

}
