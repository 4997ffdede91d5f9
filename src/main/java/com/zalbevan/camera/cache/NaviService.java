/*
 * Declares the one navi call: a POST to the relative path "navi" carrying an ApiRequest and
 * emitting the server's NaviResponse.
 */
package com.zalbevan.camera.cache;

import app.billing.proto.ApiRequest;
import app.billing.proto.NaviResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 服务中心
 */
public interface NaviService {

    @POST("navi")
    Observable<NaviResponse> fetchNavi(@Body ApiRequest request);

}
