/*
 * Exercises the VIP code dialog opened from settings. submit() shows it on a fresh
 * SettingsActivity, types a code, calls submitCode() and waits until the loading frame is no
 * longer visible, which marks the server round trip as over. One test checks under native graphics
 * that the dialog's prompt is drawn opaque at its corner. Two more check an accepted and a
 * rejected code against VipManager, Configuration2 and the dialog's views.
 */
package com.zalbevan.camera.modules.settings;

import static billing.channel.PaymentChannelsTest.drawnAt;
import static billing.channel.PaymentChannelsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.databinding.SettingsInputBinding;
import com.zalbevan.camera.server.AppHost;
import com.zalbevan.camera.server.AppServer;
import com.zalbevan.camera.vip.VipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class VipExchangeDialogTest {

    /**
     * Returns the dialog's binding so callers can inspect the outcome; the wait relies on
     * loadingFrame leaving VISIBLE only once the request ends, or it would return early.
     */
    private SettingsInputBinding submit(String code) throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        VipExchangeDialog dialog = new VipExchangeDialog();
        dialog.show(activity.getSupportFragmentManager(), "vip_exchange");
        // Runs the dialog's show transaction so getDialog() and its views exist before the lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = dialog.getDialog().findViewById(R.id.exchange_code);
        input.setText(code);
        final SettingsInputBinding binding = DataBindingUtil.findBinding(input);
        // Submits directly instead of through a button click.
        dialog.submitCode();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return binding.loadingFrame.getVisibility() != View.VISIBLE;
            }
        });
        return binding;
    }

    /** Settings > Experience VIP: the code dialog draws its own background, so its prompt reads over the settings rows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCodeDialogReadsOverTheSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = activity.findViewById(R.id.expandablelistview);
        // Converts the VIP experience child of group 1 to a flat position, then subtracts the
        // first visible position because getChildAt counts only rows on screen.
        touch(list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, SettingsFragment.ITEM_VIP_EXPERIENCE)) - list.getFirstVisiblePosition()));
        // A second of main-looper time lets the tap and the dialog it opens finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Alpha 255 at pixel (0, 0) of the tips view means the dialog paints an opaque background
        // there, with none of the settings rows showing through.
        assertEquals(255, Color.alpha(drawnAt(ShadowDialog.getLatestDialog().findViewById(R.id.tips), 0, 0)));
    }

    @Test
    public void acceptedCodeMakesTheUserVip() throws Exception {
        assertFalse(VipManager.getInstance().isVip());
        // a code the server issued; the stand-in's own data holds none
        ReflectionHelpers.<JSONObject>getField(AppServer.shared(), "data").getJSONObject("exchangeCodes").put("CAMERA-VIP-30", 30);
        SettingsInputBinding binding = submit("CAMERA-VIP-30");
        assertTrue(VipManager.getInstance().isVip());
        // An accepted code is also stored under vip_exchange_code.
        assertEquals("CAMERA-VIP-30", app.config2.Configuration2.getInstance().getStringPref("vip_exchange_code"));
        assertEquals(View.VISIBLE, binding.topBar.getVisibility());
        assertEquals("Congratulations!", ((TextView) binding.getRoot().findViewById(R.id.vip_congratulations)).getText().toString());
    }

    @Test
    public void wrongCodeShowsTheErrorAndGrantsNothing() throws Exception {
        SettingsInputBinding binding = submit("NOT-A-CODE");
        // A refused code shows titleText and keeps topBar gone, the reverse of the accepted case.
        assertEquals(View.VISIBLE, binding.titleText.getVisibility());
        assertEquals(View.GONE, binding.topBar.getVisibility());
        assertFalse(VipManager.getInstance().isVip());
    }
}
