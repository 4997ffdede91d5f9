/*
 * Exercises VipActivity, the page listing VIP skus, against a local PaymentStubServer that
 * PayIntermediary is pointed at before each test. Each test opens the page, waits through
 * AppHost.await until the sku list has rows (and, where needed, until PaymentChannelRepository
 * holds a response), then taps rows and inspects the dialogs that follow. Two tests run on a fixed
 * 360x640dp xxhdpi screen with native graphics, so drawnAt can sample real pixels for contrast
 * checks. Two others stop the server before the page opens, covering the built-in sku list with
 * and without PlayStoreStub installed.
 */
package com.zalbevan.camera.modules.banner;

import static app.billing.flow.PaymentFlowTest.await;
import static billing.channel.PaymentChannelsTest.drawnAt;
import static billing.channel.PaymentChannelsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.PlayStoreStub;
import com.video.live.chat.billing.model.SkuItem;
import com.video.live.chat.billing.ui.intent.SkuPurchaseDialog;
import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.media.MainInfoEvent;
import com.zalbevan.camera.media.VipInfo;
import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.server.AppHost;
import com.zalbevan.camera.vip.VipManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.billing.repository.PaymentChannelRepository;
import app.callback.CommonInfo;
import app.network.HostMethods;
import app.network.PaymentStubServer;
import app.pay.core.PayIntermediary;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class VipActivityTest {
    private PaymentStubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must exist before init, since its baseUrl is what HostMethods is built with.
        server = new PaymentStubServer();
        TestCameraApp.forgetPaymentChannels();
        PayIntermediary.INSTANCE.init(RuntimeEnvironment.getApplication(), new HostMethods(server.baseUrl()),
                new CommonInfo(1, "B1", "com.zalbevan.camera", 7, "1.0.4176"));
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that already stopped the server themselves.
        server.stop();
    }

    /** The VIP page, once its sku list shows. */
    private static VipActivity openWithItsSkus() throws Exception {
        // The sku rows arrive after setup(), so the page is returned only once the wait below sees
        // at least one child view in the list.
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        return activity;
    }

    @Test
    public void listsTheSkusAndAVipResultClosesThePage() throws Exception {
        VipActivity activity = openWithItsSkus();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals("moocavipmonthly", ((SkuItem) ((MultiTypeAdapter) list.getAdapter()).getItemAt(0)).getProductId());
        assertEquals("VIP Monthly", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sku_name)).getText().toString());
        // Checked first so the finish seen below is known to come from the event.
        assertFalse(activity.isFinishing());

        MainInfoEvent vip = new MainInfoEvent();
        vip.vipInfo = new VipInfo();
        vip.vipInfo.purchased = true;
        // The assertion follows post with no looper idle, so the page has to react to the
        // purchased VipInfo during the post call itself.
        EventBus.getDefault().post(vip);
        assertTrue(activity.isFinishing());
    }

    /** The sku's dialog lists its channels, over a background of its own (not the page's sku rows); a touch on its close mark closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingASkuOffersItsPaymentChannelsAndItsCloseMarkClosesThem() throws Exception {
        // The intent start launches is taken back from the shadow and used to build the activity,
        // so the page gets whatever extras start puts in.
        VipActivity.start(RuntimeEnvironment.getApplication(), "test");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final VipActivity activity = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tap below needs both the sku rows and a loaded PaymentChannelRepository
                // response, so the wait covers each.
                return list.getChildCount() > 0 && PaymentChannelRepository.Companion.getInstance().getResponse() != null;
            }
        });

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SkuPurchaseDialog dialog = (SkuPurchaseDialog) activity.getSupportFragmentManager().findFragmentByTag("SkuPurchaseDialog");
        RecyclerView channels = dialog.requireDialog().findViewById(R.id.recycler_view);
        // A second idle lets the channel list lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, channels.getChildCount());
        String[] names = {"Google Play", "upi", "card", "wallet"};
        for (int i = 0; i < names.length; i++) {
            RadioButton row = channels.getChildAt(i).findViewById(R.id.radio_button);
            // Requiring isShown and a positive height rules out rows that are inflated but hidden
            // or collapsed.
            assertTrue(row.isShown() && row.getHeight() > 0);
            assertEquals(names[i], row.getText().toString());
        }
        int card = drawnAt(dialog.requireDialog().findViewById(R.id.label_text), 0, 0);
        // ColorUtils.calculateContrast rejects a translucent background, so the label's corner
        // pixel must be fully opaque before it serves as the card colour.
        assertEquals(255, Color.alpha(card));
        View close = dialog.requireDialog().findViewById(R.id.main_image);
        // A ratio above 3 between the close mark's centre and the card colour means the mark
        // stands out from the dialog.
        assertTrue(ColorUtils.calculateContrast(drawnAt(close, .5f, .5f), card) > 3);
        touch(close);
        assertFalse(dialog.isAdded());
    }

    /** The page's back arrow shows on its light toolbar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBackArrowShowsOnTheToolbar() {
        VipActivity.start(RuntimeEnvironment.getApplication(), "test");
        VipActivity activity = Robolectric.buildActivity(VipActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ArrayList<View> back = new ArrayList<>();
        // Toolbar keeps its navigation button private, so it is found by its content description;
        // get(0) below throws if nothing matched.
        toolbar.findViewsWithText(back, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The button's corner pixel serves as the toolbar background and must be opaque for
        // calculateContrast; the centre has to differ from it by a ratio above 3.
        assertTrue(ColorUtils.calculateContrast(drawnAt(back.get(0), .5f, .5f), drawnAt(back.get(0), 0, 0)) > 3);
    }

    /** No payment server: the built-in sku list, and a tap pays through Play alone, which is not there. */
    @Test
    public void withThePaymentServerDownATapGoesToPlayWhichSaysItIsNotAvailable() throws Exception {
        // Stopping before the page opens means every request the page makes finds no server.
        server.stop();
        VipActivity activity = openWithItsSkus();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No channel dialog opens; the latest plain dialog is the one carrying learn_more_message
        // instead.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SkuPurchaseDialog"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.learn_more_message);
        assertTrue(message.isShown());
        assertEquals(activity.getString(R.string.pay_learn_more_message), message.getText().toString());
    }

    /** No payment server, Play there: each built-in row reads as with the server up, and Play refuses each. */
    @Test
    public void withThePaymentServerDownEachRowShowsItsSkuAndPlayRefusesIt() throws Exception {
        server.stop();
        // With PlayStoreStub installed, a tap reaches Play rather than the not-available message
        // the previous test expects.
        PlayStoreStub.install(RuntimeEnvironment.getApplication());
        VipActivity activity = openWithItsSkus();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((TextView) list.getChildAt(i).findViewById(R.id.tv_sku_name)).getText().toString().isEmpty());
            assertTrue(((TextView) list.getChildAt(i).findViewById(R.id.tv_price)).getText().toString().startsWith("$"));

            list.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertNotNull(progress.findViewById(R.id.progress_text));
            // Waiting for each progress dialog to close keeps the next tap from landing while the
            // previous attempt is still pending.
            await(() -> !progress.isShowing());
        }
        // Play refusing all three attempts must leave the VIP state unset.
        assertFalse(VipManager.getInstance().isVip());
    }
}
