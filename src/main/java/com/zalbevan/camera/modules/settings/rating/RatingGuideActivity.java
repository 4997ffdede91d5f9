/*
 * Shows a rate-us dialog over an otherwise empty activity and reports the entry source to
 * analytics. The positive button marks rating as done in Configuration2 and opens the app's store
 * page; the negative button only closes the dialog. Whatever dismisses the dialog also finishes
 * the activity.
 */
package com.zalbevan.camera.modules.settings.rating;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.BaseActivity;

import app.config2.Configuration2;

/**
 * Asks the user to rate the app in the store. Opened from settings ("rate us") and by
 * RatingManager from the home screen; the source comes in EXTRA_BY_SOURCE.
 */
public class RatingGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The source may be absent, and then null is reported.
        AnalyticsEvents.reportEnterRate(getIntent().getStringExtra("EXTRA_BY_SOURCE"));

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.settings_rate_us)
                .setMessage(R.string.rating_guide_message)
                .setPositiveButton(R.string.rating_guide_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Once the store page was opened the home screen stops asking.
                        Configuration2.getInstance().putBoolean2("rating_done", true);
                        openStorePage();
                    }
                })
                .setNegativeButton(R.string.rating_guide_later, null)
                .create();
        // AlertDialog buttons dismiss the dialog, so every way out, Back included, ends here and
        // closes the screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    private void openStorePage() {
        try {
            // Tries the store app's market scheme first and falls back to the web page of the same
            // listing when no app handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
