package com.zalbevan.camera.cache;

import com.zalbevan.camera.media.AppRequest;
import com.zalbevan.camera.media.BaseRequest;
import com.zalbevan.camera.media.ConfigRequest;
import com.zalbevan.camera.media.ExchangeActiveRequest;
import com.zalbevan.camera.media.ExchangeActiveResponse;
import com.zalbevan.camera.media.ExchangeVerifyRequest;
import com.zalbevan.camera.media.ExchangeVerifyResponse;
import com.zalbevan.camera.media.FilterResponse;
import com.zalbevan.camera.media.MainInfoEvent;
import com.zalbevan.camera.media.PairRecord;
import com.zalbevan.camera.media.PolicyResponse;
import com.zalbevan.camera.media.SessionRecord;
import com.zalbevan.camera.media.SyncResponse;
import com.zalbevan.camera.media.UpdateResponse;

import i.b0.a;
import i.b0.o;
import i.b0.y;

/**
 * 接口请求接口
 */
public interface ApiService {

    /**
     * 获取主页面信息
     */
    @o
    j.d_2<MainInfoEvent> fetchMainInfo(@y String url, @a BaseRequest request);

    /**
     * 获取所有资源
     */
    @o
    j.d_2<SyncResponse> fetchMaterials(@y String url, @a SessionRecord request);

    /**
     * 获取政策
     */
    @o
    j.d_2<PolicyResponse> fetchPolicy(@y String url, @a PairRecord request);

    /**
     * 获取广告
     */
    @o
    j.d_2<FilterResponse> fetchPromotion(@y String url, @a AppRequest request);

    /**
     * 检查更新
     */
    @o
    j.d_2<UpdateResponse> checkUpdate(@y String url, @a ConfigRequest request);

    /**
     * 请求激活码
     */
    @o
    j.d_2<ExchangeActiveResponse> exchangeActive(@y String url, @a ExchangeActiveRequest request);

    /**
     * 兑换
     */
    @o
    j.d_2<ExchangeVerifyResponse> exchangeVerify(@y String url, @a ExchangeVerifyRequest request);

}
