/*
 * Hosts a WebFragments page that shows the privacy policy under its title. AboutFragment opens it
 * when an external viewer cannot be launched.
 */
package com.zalbevan.camera.modules.settings.about;

import androidx.fragment.app.Fragment;

import com.zalbevan.camera.R;
import com.zalbevan.camera.base.FragmentHostActivity;
import com.zalbevan.camera.base.WebFragments;

public class PolicyActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return WebFragments.newInstance("https://photo.example/privacy-policy", true);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.settings_privacy_policy);
    }

}
