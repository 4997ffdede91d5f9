package com.taltevel.ads.internal.config2;

import com.taltevel.ads.internal.config.AppConfig;

/**
 * Abstraction AdPolicyManager uses to obtain an AppConfig for a policy URL.
 */
public interface PolicyFetcher {
    AppConfig fetch(String url);
}
