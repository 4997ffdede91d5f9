/*
 * Hosts AboutFragment under the settings_about title. It reports an analytics event each time
 * FragmentHostActivity asks it to create the fragment.
 */
package com.zalbevan.camera.modules.settings.about;

import androidx.fragment.app.Fragment;

import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.FragmentHostActivity;

public class AboutUsActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        AnalyticsEvents.reportRawEvent("event_enter_about");
        return new AboutFragment();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.settings_about);
    }

}
