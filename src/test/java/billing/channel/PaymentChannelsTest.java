package billing.channel;

import static app.billing.flow.PaymentFlowTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.video.live.chat.billing.model.SkuItem;
import com.video.live.chat.billing.ui.intent.IntentPaymentActivity;
import com.video.live.chat.billing.ui.userInfo.FillUserInfoActivity;
import com.zalbevan.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.billing.flow.PaymentFlow;
import app.billing.flow.PurchaseListener;
import app.billing.proto.IabVerifyResponse;
import app.billing.repository.PaymentChannelRepository;
import app.billing.result.SkuType;
import app.callback.CommonInfo;
import app.callback.PayResultListener;
import app.network.HostMethods;
import app.network.PaymentStubServer;
import app.pay.core.PayIntermediary;
import app.webview.bridge.JsBridge;
import common.base.app.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentChannelsTest {
    private static final String UPI_APP = "com.upi.wallet";
    private static final String BROWSER = "com.web.browser";
    private PaymentStubServer server;
    private HostMethods host;
    private final List<Bundle> payResults = new ArrayList<>();
    private final PayResultListener resultListener = payResults::add;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        server = new PaymentStubServer();
        // The channel list is kept per process for ten minutes; each test is a fresh process.
        for (String field : new String[]{"response", "lastCurrency", "installs"}) {
            java.lang.reflect.Field cached = PaymentChannelRepository.class.getDeclaredField(field);
            cached.setAccessible(true);
            cached.set(PaymentChannelRepository.Companion.getInstance(), null);
        }
        host = new HostMethods(server.baseUrl());
        PayIntermediary.INSTANCE.init(app, host,
                new CommonInfo(1, "B1", "com.zalbevan.camera", 7, "1.0.4176"));
        PayIntermediary.INSTANCE.addPayResultListener(resultListener);
    }

    @After
    public void tearDown() {
        PayIntermediary.INSTANCE.removePayResultListener(resultListener);
        server.stop();
    }

    private ActivityController<AppCompatActivity> page;
    private PaymentFlow flow;

    /** On the VIP page the user buys the first subscription, picks this channel's row and confirms. */
    private void payThroughChannel(int row) {
        page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final List<Map<Integer, List<SkuItem>>> loaded = new ArrayList<>();
        flow = PaymentFlow.Companion.newBuilder().setActivity(page.get()).setEnabled(true)
                .setFragmentManager(page.get().getSupportFragmentManager())
                .setListener(new PurchaseListener() {
                    @Override
                    public void onPurchaseResult(IabVerifyResponse resp, boolean success, SkuType skuType, Purchase purchase) {
                    }

                    @Override
                    public void onPurchasesLoaded(Map<Integer, List<SkuItem>> skus) {
                        if (!skus.isEmpty()) loaded.add(skus);
                    }
                }).build();
        flow.resumeChannels();
        await(() -> !loaded.isEmpty() && PaymentChannelRepository.Companion.getInstance().getResponse() != null);

        flow.startPaymentFlow(loaded.get(loaded.size() - 1).get(1).get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View skuDialog = dialogView(page.get().getSupportFragmentManager().getFragments().get(0));
        tapRow(skuDialog.findViewById(R.id.recycler_view), row);
        skuDialog.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void upiOrderIsCreatedAppLaunchedAndCheckOnReturnSaysUnpaid() throws Exception {
        ComponentName upi = new ComponentName(UPI_APP, UPI_APP + ".PayActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(upi);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(upi, filter);

        payThroughChannel(1);
        // The user picks the UPI app.
        Fragment skuFragment = page.get().getSupportFragmentManager().getFragments().get(0);
        RecyclerView apps = dialogView(skuFragment.getChildFragmentManager().getFragments().get(0)).findViewById(R.id.recyclerView);
        assertTrue(apps.isShown());
        tapRow(apps, 0);

        Intent started = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(IntentPaymentActivity.class.getName(), started.getComponent().getClassName());
        Activity payment = Robolectric.buildActivity(IntentPaymentActivity.class, started).setup().get();
        await(() -> server.calls.contains("payment/createOrder"));
        // The payment app is started for result 11 (earlier plain starts are recorded too).
        final Intent[] launched = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(payment).getNextStartedActivityForResult();
            if (next != null && next.requestCode == 11) launched[0] = next.intent;
            return launched[0] != null;
        });
        Intent upiIntent = launched[0];
        assertEquals(UPI_APP, upiIntent.getPackage());
        assertTrue(upiIntent.getData().toString().startsWith("upi://pay"));

        // The app returns without a confirmed payment; the server still has the order pending.
        shadowOf(payment).receiveResult(upiIntent, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUBMITTED"));
        await(() -> !payResults.isEmpty());
        assertTrue(server.calls.contains("payment/confirmOrder"));
        assertEquals("pending", payResults.get(0).getString("extra_result"));
        flow.release();
    }

    /** No UPI app and no toast configured: the channel reports the missing app instead of crashing. */
    @Test
    public void upiWithoutAppReportsNotInstalled() {
        payThroughChannel(1);

        assertTrue(host.events.contains("event_payment_not_installed_app"));
        assertNull(shadowOf(page.get()).getNextStartedActivity());
        assertFalse(server.calls.contains("payment/createOrder"));
        flow.release();
    }

    @Test
    public void browserOpensOrderPageAndCheckOnReturnSaysUnpaid() throws Exception {
        ComponentName browser = new ComponentName(BROWSER, BROWSER + ".Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        ComponentName tabs = new ComponentName(BROWSER, BROWSER + ".Tabs");
        packages.addServiceIfNotPresent(tabs);
        packages.addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));

        payThroughChannel(2);
        await(() -> server.calls.contains("payment/createOrder"));
        await(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        Intent tab = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(BROWSER, tab.getPackage());
        assertTrue(tab.getData().toString().startsWith(server.baseUrl() + "pay/order-"));

        // The user comes back from the browser; the order is not paid.
        page.pause().resume();
        await(() -> !payResults.isEmpty());
        assertTrue(server.calls.contains("payment/confirmOrder"));
        assertEquals("failed", payResults.get(0).getString("extra_result"));
        flow.release();
    }

    @Test
    public void userInfoFormLoadsAndItsBridgeAnswers() throws Exception {
        payThroughChannel(3);
        Intent started = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertEquals(FillUserInfoActivity.class.getName(), started.getComponent().getClassName());
        FillUserInfoActivity form = Robolectric.buildActivity(FillUserInfoActivity.class, started).setup().get();
        WebView web = form.findViewById(R.id.web_view);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "userinfo?plat=android&"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&sku=moocavipmonthly&channelName=wallet&channelType=WEBVIEW&isMandatory=true"));
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("jsInteractive");
        assertEquals("token-0", bridge.getToken());
        flow.release();
    }

    /** The user taps the row at this position. */
    @SuppressWarnings("unchecked")
    private static void tapRow(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View row = holder.itemView;
        if (!row.hasOnClickListeners()) row = ((ViewGroup) row).getChildAt(0);
        row.performClick();
    }

    private static View dialogView(Fragment fragment) {
        return ((DialogFragment) fragment).requireDialog().getWindow().getDecorView();
    }
}
