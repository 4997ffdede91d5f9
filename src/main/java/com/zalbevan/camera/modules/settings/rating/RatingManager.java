package com.zalbevan.camera.modules.settings.rating;

import android.app.Activity;
import android.content.Intent;

import app.config2.Configuration2;

/**
 * Decides when the home screen asks for a rating. The user is asked after every third saved photo,
 * at most twice, and never again once the rating guide was taken up.
 */
public class RatingManager {
    private static final RatingManager instance = new RatingManager();

    public static RatingManager getInstance() {
        return instance;
    }

    public boolean shouldShowRating() {
        int asked = RatingSettings.getInstance().getRatingCount();
        long saved = Configuration2.getInstance().getLongPref("photo_save_count");
        return !Configuration2.getInstance().getBooleanPref("rating_done") && asked < 2 && saved >= 3L * (asked + 1);
    }

    /**
     * Counts the request and opens the rating guide.
     */
    public static void showRating(Activity activity) {
        Configuration2.getInstance().putInt2("rating_count", RatingSettings.getInstance().getRatingCount() + 1);
        Intent intent = new Intent(activity, RatingGuideActivity.class);
        intent.putExtra("EXTRA_BY_SOURCE", "home");
        activity.startActivity(intent);
    }
}
