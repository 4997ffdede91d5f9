package com.zalbevan.camera.config.remote;

import com.zalbevan.camera.data.model.MediaConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad placements by source key, as the remote config gives them.
 */
public class AdConfigManager {
    private static final AdConfigManager instance = new AdConfigManager();
    private volatile Map<String, MediaConfig> configs = new HashMap<>();

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * Null when the remote config has no placement for the key.
     */
    public MediaConfig getConfig(String key) {
        return configs.get(key);
    }

    void setConfigs(Map<String, MediaConfig> configs) {
        this.configs = configs == null ? new HashMap<String, MediaConfig>() : configs;
    }
}
