/*
 * Checks that the first group of the settings list toggles three boolean preferences. For each key
 * it reads the stored value, builds that child row straight from the adapter, clicks its switch
 * and expects Configuration2 to hold the opposite value.
 */
package com.zalbevan.camera.modules.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config2.Configuration2;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class SettingsFragmentTest {

    @Test
    public void eachSwitchChangesTheValueTheCameraReads() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandablelistview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        String[] keys = {"is_automatic_beauty", "is_logo_watermark", "is_shutter_sound"};
        for (int i = 0; i < keys.length; i++) {
            boolean before = Configuration2.getInstance().getBooleanPref(keys[i]);
            // Children 0 to 2 of group 0 must be in the same order as keys; isLastChild is true
            // only for the third. The row is built detached, not taken from the laid-out list.
            View row = adapter.getChildView(0, i, i == keys.length - 1, null, list);
            row.findViewById(R.id.switch_1).performClick();
            // The key is the assertion message, so a failure names the setting that did not flip.
            assertEquals(keys[i], !before, Configuration2.getInstance().getBooleanPref(keys[i]));
        }
    }
}
