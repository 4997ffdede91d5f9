package com.zalbevan.camera.cache;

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

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 接口请求接口
 */
public interface ApiService {

    /**
     * 获取主页面信息
     */
    @POST
    Observable<MainInfoEvent> fetchMainInfo(@Url String url, @Body PairRecord request);

    /**
     * 获取所有资源
     */
    @POST
    Observable<SyncResponse> fetchMaterials(@Url String url, @Body SessionRecord request);

    /**
     * 获取政策
     */
    @POST
    Observable<PolicyResponse> fetchPolicy(@Url String url, @Body PairRecord request);

    /**
     * 获取广告
     */
    @POST
    Observable<FilterResponse> fetchPromotion(@Url String url, @Body PairRecord request);

    /**
     * 检查更新
     */
    @POST
    Observable<UpdateResponse> checkUpdate(@Url String url, @Body PairRecord request);

    /**
     * 请求激活码
     */
    @POST
    Observable<ExchangeActiveResponse> exchangeActive(@Url String url, @Body ExchangeActiveRequest request);

    /**
     * 兑换
     */
    @POST
    Observable<ExchangeVerifyResponse> exchangeVerify(@Url String url, @Body ExchangeVerifyRequest request);

}
