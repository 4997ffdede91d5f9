package com.zalbevan.camera.modules.settings.rating;

import app.config2.Configuration2;

/**
 * Rating state kept in the preferences.
 */
public class RatingSettings {
    private static final RatingSettings instance = new RatingSettings();

    public static RatingSettings getInstance() {
        return instance;
    }

    /**
     * How many times the user has been asked to rate the app.
     */
    public int getRatingCount() {
        return Configuration2.getInstance().getIntPref("rating_count");
    }
}
