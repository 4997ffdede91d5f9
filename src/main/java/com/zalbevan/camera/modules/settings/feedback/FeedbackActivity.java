/*
 * Hosts FeedbackFragment for the feedback screen and records where the user came from. Back
 * presses go through the fragment, so unsent text triggers a confirmation.
 */
package com.zalbevan.camera.modules.settings.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.FragmentHostActivity;

public class FeedbackActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return FeedbackFragment.newInstance();
    }

    @Override
    public void onBackPressed() {
        // showExitConfirmIfDirty returns true when it has shown the discard dialog, and then back
        // is consumed. With no fragment, or with both fields blank, the default back behaviour
        // runs.
        if (getFragment() != null && !((FeedbackFragment) getFragment()).showExitConfirmIfDirty()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The source extra is optional, and the event is reported only when the extra is
        // non-empty.
        if (intent != null) {
            String from = intent.getStringExtra("EXTRA_BY_SOURCE");
            if (!TextUtils.isEmpty(from)) {
                AnalyticsEvents.reportEnterFeedback(from);
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.settings_feedback);
    }

}
