/*
 * Hosts the settings fragment under the settings title and records an analytics event each time
 * the fragment is created.
 */
package com.zalbevan.camera.modules.settings;

import androidx.fragment.app.Fragment;

import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.FragmentHostActivity;

public class SettingsActivity extends FragmentHostActivity {
	@Override
	protected String getTitleText() {
		return getString(R.string.setting_title);
	}


	@Override
	protected Fragment createFragment() {
		AnalyticsEvents.reportRawEvent("event_enter_settings");
		return SettingsFragment.newInstance();
	}
}
