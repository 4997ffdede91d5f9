package com.taltevel.ads.internal.config2;

import com.taltevel.ads.internal.config.AppConfig;

/**
 * Abstraction AdPolicyManager uses to persist an AppConfig and read it back.
 */
public interface PolicyStore {
     AppConfig load();

     void save(AppConfig policy);
}
