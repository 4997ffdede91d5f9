package com.zalbevan.camera.cache;

import app.billing.proto.ApiRequest;
import app.billing.proto.NaviResponse;

import i.b0.a;
import i.b0.o;

/**
 * 服务中心
 */
public interface NaviService {

    /**
     * The path is relative to NaviClient's base address. ControlCenter calls this only when it has
     * no fresh cached response.
     */
    @o("navi")
    j.d_2<NaviResponse> fetchNavi(@a ApiRequest request);

}
