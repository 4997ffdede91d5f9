/*
 * Tests Configuration2, a key-value store over shared preferences that setUp initialises with
 * ConfigDefaults for each test. Values written through one accessor family must be readable
 * through the others, and unset keys must fall back to defaults. A string set changed after it is
 * read must not alter what is stored. Change callbacks must reach only registered listeners, and
 * only once the main looper runs.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Configuration2Test {
    private Configuration2 store;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // init must come before getInstance; the defaults supply values for keys never written.
        Configuration2.init(context, ConfigDefaults.createDefaults(context));
        store = Configuration2.getInstance();
    }

    @Test
    public void valuesWrittenUnderOneNameAreReadUnderTheOthers() {
        store.putLong2("home_launch_count", 3);
        assertEquals(3L, store.getLong("home_launch_count"));
        assertEquals(3L, store.getLongPref("home_launch_count"));
        store.putInt("camera_index", 2);
        assertEquals(2, store.getIntPref("camera_index"));
        // ToolbarActivity hands the store out as the package's default preferences.
        Context context = RuntimeEnvironment.getApplication();
        // Mode 0 is private mode; the file named by prefsName must hold the value the store wrote.
        assertEquals(2, context.getSharedPreferences(Configuration2.prefsName(context), 0).getInt("camera_index", -1));
    }

    @Test
    public void unsetKeysFallBackToDefaults() {
        // Nothing was written to this key, so the default true applies.
        assertTrue(store.getBooleanPref("is_shutter_sound"));
        // The default for beauty_white is read from the integer resource and compared with the
        // store's value.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(com.zalbevan.camera.R.integer.beauty_white),
                store.getInt("beauty_white"));
        store.putBoolean2("is_shutter_sound", false);
        assertFalse(store.getBoolean("is_shutter_sound"));
    }

    @Test
    public void storedStringSetCanBeChangedAndStoredAgain() {
        Set<String> values = store.getStringSetPref("never_remind");
        values.add("7");
        store.putStringSet2("never_remind", values);
        Set<String> again = store.getStringSetPref("never_remind");
        again.add("8");
        // One entry is expected: the 8 added to the second returned set, without a put, must not
        // reach what is stored.
        assertEquals(1, store.getStringSetPref("never_remind").size());
    }

    @Test
    public void changesReachRegisteredCallbacksOnly() {
        final List<String> seen = new ArrayList<>();
        Configuration2.ChangeCallback callback = new Configuration2.ChangeCallback() {
            @Override
            public void onChanged(Configuration2.ConfigKey<?> key) {
                // Counts only this key, so notices for other keys do not change the count.
                if (key.matches("is_automatic_beauty")) {
                    seen.add("auto");
                }
            }
        };
        store.registerCallback(callback);
        store.putBoolean2("is_automatic_beauty", false);
        // Callbacks run only once the main looper is idled, so each put is followed by an idle.
        ShadowLooper.idleMainLooper();
        store.unregisterCallback(callback);
        store.putBoolean2("is_automatic_beauty", true);
        ShadowLooper.idleMainLooper();
        // One notice only: the put made after unregistering reaches no callback.
        assertEquals(1, seen.size());
    }
}
