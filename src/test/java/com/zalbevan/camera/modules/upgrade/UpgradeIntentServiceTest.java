/*
 * Drives the app's self-update check end to end under Robolectric, with AppHost running the
 * services the app starts and the main looper until a condition holds. The first test waits for
 * the check to start an activity and expects UpgradeDialogActivity carrying version code 8. It
 * then builds that activity, presses the dialog's negative button, and expects a further check to
 * start no activity. The check helper clears the stored "self_update_info" value, starts the
 * service and waits for that value to be written again, so the answer has been handled before the
 * started-activity queue is read.
 */
package com.zalbevan.camera.modules.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import app.config2.Configuration2;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class UpgradeIntentServiceTest {

    /** Runs one check against the stub server, until its answer has been handled. */
    private Intent check() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Clearing first makes a non-null value the sign of this check's answer; a value kept from
        // an earlier check would end the wait at once.
        Configuration2.getInstance().putString2("self_update_info", null);
        UpgradeIntentService.start(app);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Configuration2.getInstance().getStringPref("self_update_info") != null;
            }
        });
        // Returns null when nothing was started since the queue was last read.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newerVersionShowsDialogAndIgnoreKeepsItAway() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        UpgradeIntentService.start(app);
        // A one-slot array lets the anonymous callable hand back the intent, since it can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each read takes the intent off the queue, so the non-null one must be kept here
                // rather than read again afterwards.
                return (started[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        Intent shown = started[0];
        assertEquals(UpgradeDialogActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(8, shown.getIntExtra(UpgradeHelper.UPDATE_INFO_VERSION_CODE, 0));

        // setup takes the activity through create, start and resume, so its dialog is showing and
        // ShadowDialog can return it.
        Robolectric.buildActivity(UpgradeDialogActivity.class, shown).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertNull(check());
    }
}
