/*
 * Robolectric tests that walk each payment channel the way a user does. VipActivity is started and
 * a sku row clicked; in the SkuPurchaseDialog a channel row is touched and Confirm clicked. Each
 * test then follows the activities, dialogs, toasts and stub-server calls that result. The local
 * PaymentStubServer records the endpoint names it receives, PlayStoreStub answers for the store,
 * and results reported through PayIntermediary land in payResults. Channel rows are picked by
 * index; these tests use row 0 for Play, 1 for UPI, 2 for the browser and 3 for the wallet form.
 */
package billing.channel;

import static app.billing.flow.PaymentFlowTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.PlayStoreStub;
import com.video.live.chat.billing.ui.intent.IntentPaymentActivity;
import com.video.live.chat.billing.ui.userInfo.FillUserInfoActivity;
import com.video.live.chat.billing.ui.userInfo.UserInfoJsInterface;
import com.video.live.chat.billing.ui.webview.WebViewChannelActivity;
import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.zalbevan.camera.modules.home.CameraScreen;
import com.zalbevan.camera.modules.home.HomeActivity;
import com.zalbevan.camera.vip.VipManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.billing.repository.PaymentChannelRepository;
import app.callback.CommonInfo;
import app.callback.PayResultListener;
import app.network.HostMethods;
import app.network.PaymentStubServer;
import app.pay.core.PayIntermediary;
import app.render.standin.EglShadow;
import app.render.standin.GlesShadow;
import app.webview.bridge.JsBridge;

/**
 * Each payment channel as a user reaches it: Settings > Become VIP, a sku, the channel's row,
 * Confirm; each ends unpaid with what the app shows for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class PaymentChannelsTest {
    /**
     * Package names of apps that only the tests needing them register with the package manager.
     */
    private static final String UPI_APP = "com.upi.wallet";
    private static final String BROWSER = "com.web.browser";
    private PaymentStubServer server;
    private HostMethods host;
    /**
     * Every Bundle reported through PayIntermediary, in order; the tests read extra_result from
     * the first one.
     */
    private final List<Bundle> payResults = new ArrayList<>();
    /**
     * Kept as one instance, so tearDown removes the same listener that setUp added.
     */
    private final PayResultListener resultListener = payResults::add;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new PaymentStubServer();
        PlayStoreStub.install(app);
        TestCameraApp.forgetPaymentChannels();
        // Kept as a field so tests can read the events the app reported through it.
        host = new HostMethods(server.baseUrl());
        PayIntermediary.INSTANCE.init(app, host,
                new CommonInfo(1, "B1", "com.zalbevan.camera", 7, "1.0.4176"));
        PayIntermediary.INSTANCE.addPayResultListener(resultListener);
    }

    @After
    public void tearDown() {
        // PayIntermediary.INSTANCE outlives the test, so the listener is removed here.
        PayIntermediary.INSTANCE.removePayResultListener(resultListener);
        server.stop();
    }

    /**
     * The VIP page built by payThroughChannel; tests read its started activities and fragments
     * from it.
     */
    private ActivityController<VipActivity> page;

    /** On the VIP page the user taps the first sku, then this channel's row, then Confirm. */
    private void payThroughChannel(int row) {
        // Sku 0 is the first row of the list.
        payThroughChannel(0, row);
    }

    /** On the VIP page the user taps this sku, then this channel's row, then Confirm. */
    private void payThroughChannel(int sku, int row) {
        // start only records the intent; the page is then built from the application's next
        // started activity.
        VipActivity.start(RuntimeEnvironment.getApplication(), "test");
        page = Robolectric.buildActivity(VipActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        final RecyclerView skus = page.get().findViewById(R.id.recycler_view);
        // Waits until sku rows are laid out and the channel list has arrived.
        await(() -> skus.getChildCount() > 0 && PaymentChannelRepository.Companion.getInstance().getResponse() != null);

        skus.getChildAt(sku).performClick();
        // Gives the sku dialog one second of main-looper time to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickChannel(page.get(), row);
    }

    /** In the sku dialog the user taps this channel's row, then Confirm. */
    private static void pickChannel(FragmentActivity activity, int row) {
        // The channel rows live in the SkuPurchaseDialog fragment's own dialog window, not in the
        // activity's views.
        View skuDialog = dialogView(activity.getSupportFragmentManager().findFragmentByTag("SkuPurchaseDialog"));
        RecyclerView channels = skuDialog.findViewById(R.id.recycler_view);
        // A real touch on the row rather than performClick, so the row's touch handling runs.
        touch(channels.getChildAt(row));
        skuDialog.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Play has the product but refuses the purchase: the progress closes and nothing is verified. */
    @Test
    public void playRefusesThePurchaseAndTheProgressCloses() {
        payThroughChannel(0);

        // The latest dialog is the progress shown after Confirm; it holds progress_text.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.progress_text));
        await(() -> !progress.isShowing());
        // The purchase was refused, so the server never gets a verify call.
        assertFalse(server.calls.contains("payment/IABVerify"));
    }

    /**
     * From the camera screen: a user without VIP taps Beauty, the lock dialog's price, then Play;
     * the beauty pack is an in-app product, and Play refuses its purchase too.
     */
    @Test
    @Config(shadows = {GlesShadow.class, EglShadow.class})
    public void beautyLockPaysThroughPlayWhichRefusesTheInAppPurchase() throws Exception {
        // Building the camera screen relies on the GLES and EGL shadows set in the config above.
        CameraScreen screen = new CameraScreen(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Waits until the fragment's skuMap field, read by reflection, is set and the channel list
        // has arrived.
        await(() -> ReflectionHelpers.getField(screen.fragment, "skuMap") != null
                && PaymentChannelRepository.Companion.getInstance().getResponse() != null);
        screen.binding().beautyButton.performClick();
        // The unlock button is in the lock dialog's window, so it is found through the decor view.
        screen.activity.getWindow().getDecorView().findViewById(R.id.btn_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Here the sku dialog is reached from the camera activity, not from the VIP page.
        pickChannel(screen.activity, 0);

        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.progress_text));
        await(() -> !progress.isShowing());
        assertFalse(server.calls.contains("payment/IABVerify"));
        // A refused purchase leaves the user without VIP.
        assertFalse(VipManager.getInstance().isVip());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void upiOrderIsCreatedAppLaunchedAndCheckOnReturnSaysUnpaid() throws Exception {
        ComponentName upi = new ComponentName(UPI_APP, UPI_APP + ".PayActivity");
        // Registers an activity with a view filter for the upi scheme, so an intent for a upi URI
        // resolves to this app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(upi);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(upi, filter);

        payThroughChannel(1);
        // The user picks the UPI app.
        Fragment skuFragment = page.get().getSupportFragmentManager().findFragmentByTag("SkuPurchaseDialog");
        // The app list is in a dialog fragment held by the sku dialog's child fragment manager.
        RecyclerView apps = dialogView(skuFragment.getChildFragmentManager().getFragments().get(0)).findViewById(R.id.recyclerView);
        assertTrue(apps.isShown());
        // tapRow binds its own holder, so the tap does not depend on the list's laid-out children.
        tapRow(apps, 0);

        Intent started = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(IntentPaymentActivity.class.getName(), started.getComponent().getClassName());
        // The payment activity is built from the started intent, so it receives the extras the sku
        // dialog put on it.
        Activity payment = Robolectric.buildActivity(IntentPaymentActivity.class, started).setup().get();
        await(() -> server.calls.contains("payment/createOrder"));
        // The payment app is started for result 11 (earlier plain starts are recorded too).
        final Intent[] launched = new Intent[1];
        // Each check takes one recorded start-for-result from the queue; only one with request
        // code 11 is kept, and the loop ends once it is found.
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(payment).getNextStartedActivityForResult();
            if (next != null && next.requestCode == 11) launched[0] = next.intent;
            return launched[0] != null;
        });
        Intent upiIntent = launched[0];
        assertEquals(UPI_APP, upiIntent.getPackage());
        // The URI carries the stub server's payee, the order id order-1 and the amount 4.99.
        assertTrue(upiIntent.getData().toString().startsWith("upi://pay?pa=stub@upi&pn=Stub&tr=order-1&am=4.99"));

        // The app returns without a confirmed payment; the server still has the order pending,
        // and the page asks, on a background of its own, whether the payment was completed.
        shadowOf(payment).receiveResult(upiIntent, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUBMITTED"));
        await(() -> !payResults.isEmpty());
        assertTrue(server.calls.contains("payment/confirmOrder"));
        // The server still holds the order as pending, so the reported result is pending.
        assertEquals("pending", payResults.get(0).getString("extra_result"));
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals(payment.getString(R.string.pay_result_question), ((TextView) asked.findViewById(R.id.name_text)).getText().toString());
        // Alpha 255 at the text's top-left pixel means the dialog draws an opaque background of
        // its own there; native graphics mode makes the drawn pixel real.
        assertEquals(255, Color.alpha(drawnAt(asked.findViewById(R.id.name_text), 0, 0)));

        // "Yes, I paid": the page goes on checking the order and says so.
        touch(asked.findViewById(R.id.content_text));
        // The PaymentSuccess dialog fragment shows the waiting text while the order is checked.
        View polling = dialogView(((FragmentActivity) payment).getSupportFragmentManager().findFragmentByTag("PaymentSuccess"));
        assertEquals(payment.getString(R.string.payment_verify_waiting), ((TextView) polling.findViewById(R.id.top_progress_text)).getText().toString());
    }

    /** No UPI app, and the backup channel does not take this sku: the channel's own message shows. */
    @Test
    public void upiWithoutAppShowsTheChannelsMessage() {
        payThroughChannel(1);

        // The toast shows the channel's own message.
        assertEquals("No UPI app is installed. Nothing was paid.", ShadowToast.getTextOfLatestToast());
        // The missing app was reported as an event through host.
        assertTrue(host.events.contains("event_payment_not_installed_app"));
        // Nothing was started and no order was made: the flow stops at the message.
        assertNull(shadowOf(page.get()).getNextStartedActivity());
        assertFalse(server.calls.contains("payment/createOrder"));
    }

    /** No UPI app, and the card is UPI's backup for the 12-month sku: its order, then its own word that no browser is there. */
    @Test
    public void upiWithoutAppPaysTheTwelveMonthSkuThroughItsCardBackup() {
        // Sku 1 with row 1: the UPI row for the second sku, whose card backup applies.
        payThroughChannel(1, 1);

        await(() -> server.calls.contains("payment/createOrder"));
        // Polls the latest toast, because the order is created before the browser check shows its
        // message.
        await(() -> "No web browser is installed. Nothing was paid.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** UPI picked and confirmed in one sku's dialog, then back: the next sku's dialog starts with Play alone checked, and pays through the channel touched. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theNextSkuDialogStartsOnPlayAndPaysThroughTheTouchedChannel() {
        payThroughChannel(1, 1);
        await(() -> server.calls.contains("payment/createOrder"));
        ((DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("SkuPurchaseDialog")).requireDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // A real touch on the first sku row opens a new sku dialog.
        touch(((RecyclerView) page.get().findViewById(R.id.recycler_view)).getChildAt(0));
        RecyclerView channels = dialogView(page.get().getSupportFragmentManager().findFragmentByTag("SkuPurchaseDialog")).findViewById(R.id.recycler_view);
        // Row 0 is checked and row 1 is not, so the earlier UPI choice was not carried over.
        assertTrue(((RadioButton) channels.getChildAt(0).findViewById(R.id.radio_button)).isChecked());
        assertFalse(((RadioButton) channels.getChildAt(1).findViewById(R.id.radio_button)).isChecked());
        pickChannel(page.get(), 1);
        // The touched UPI row pays through UPI, which has no app here, so its message shows.
        assertEquals("No UPI app is installed. Nothing was paid.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserOpensOrderPageAndCheckOnReturnSaysUnpaid() throws Exception {
        ComponentName browser = new ComponentName(BROWSER, BROWSER + ".Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers a browser for http view intents and a custom tabs service, so the page can
        // find a browser to open the order in.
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
        // peek leaves the intent queued, so the next line can take it.
        await(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        Intent tab = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(BROWSER, tab.getPackage());
        // The order page is served by the stub server, with order-1 in the path and the sku in the
        // query.
        assertTrue(tab.getData().toString().startsWith(server.baseUrl() + "pay/order-1?sku=moocavipmonthly"));

        // The user comes back from the browser; the order is not paid.
        page.pause().resume();
        await(() -> !payResults.isEmpty());
        assertTrue(server.calls.contains("payment/confirmOrder"));
        assertEquals("failed", payResults.get(0).getString("extra_result"));
    }

    /** The form first, then the order's page in the app; leaving it checks the order: unpaid. */
    @Test
    public void walletFormThenOrderPageThenCheckSaysUnpaid() throws Exception {
        payThroughChannel(3);
        // The form is started for result, so its result can be handed back to the page below.
        Intent started = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertEquals(FillUserInfoActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<FillUserInfoActivity> form = Robolectric.buildActivity(FillUserInfoActivity.class, started).setup();
        WebView web = form.get().findViewById(R.id.web_view);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The form's URL carries the platform, the chosen sku, the channel and the channel type.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "userinfo?plat=android&"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&sku=moocavipmonthly&channelName=wallet&channelType=WEBVIEW&isMandatory=true"));
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("jsInteractive");
        // The bridge gives the page the token the app holds.
        assertEquals("token-0", bridge.getToken());

        // The page reports the details saved and the form closes.
        ((UserInfoJsInterface) shadowOf(web).getJavascriptInterface("userInfoInteractive")).updateUserInfoResult(true, "");
        // Idles so the form handles the saved result before it is finished.
        shadowOf(Looper.getMainLooper()).idle();
        form.get().finish();
        // The page receives the form's own result code and intent, as the system would deliver
        // them after finish.
        shadowOf(page.get()).receiveResult(started, shadowOf(form.get()).getResultCode(), shadowOf(form.get()).getResultIntent());
        Intent channelPage = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(WebViewChannelActivity.class.getName(), channelPage.getComponent().getClassName());
        ActivityController<WebViewChannelActivity> order = Robolectric.buildActivity(WebViewChannelActivity.class, channelPage).setup();
        WebView orderWeb = order.get().findViewById(R.id.web_view);
        await(() -> shadowOf(orderWeb).getLastLoadedUrl() != null);
        // The order page loads the stub server's page for order-1.
        assertEquals(server.baseUrl() + "userinfo?order=order-1", shadowOf(orderWeb).getLastLoadedUrl());

        // Leaving the order page checks the order, so confirmOrder follows and the result is
        // failed.
        order.get().onBackPressed();
        await(() -> !payResults.isEmpty());
        assertTrue(server.calls.contains("payment/confirmOrder"));
        assertEquals("failed", payResults.get(0).getString("extra_result"));
    }

    /** Back on the wallet form: its prompt asks, on its own background, whether to leave; Stay keeps the form and Leave closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void walletFormsLeavePromptSaysWhatEachChoiceDoes() {
        payThroughChannel(3);
        // The form is built from the intent the page started for result.
        FillUserInfoActivity form = Robolectric.buildActivity(FillUserInfoActivity.class, shadowOf(page.get()).getNextStartedActivityForResult().intent).setup().get();
        // Back on the form shows the leave prompt instead of closing the form.
        form.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The prompt reuses ids from other layouts: detail_name_text holds Stay and amount_text
        // holds Leave.
        TextView title = prompt.findViewById(R.id.title_text), stay = prompt.findViewById(R.id.detail_name_text), leave = prompt.findViewById(R.id.amount_text);
        assertEquals(form.getString(R.string.pay_exit_fill_title), title.getText().toString());
        assertEquals(form.getString(R.string.pay_exit_fill_stay), stay.getText().toString());
        assertEquals(form.getString(R.string.pay_exit_fill_leave), leave.getText().toString());
        // Opaque at the title's top-left corner, so the prompt has its own background.
        assertEquals(255, Color.alpha(drawnAt(title, 0, 0)));

        touch(stay);
        // Stay closes the prompt and keeps the form open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        form.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Leave, reached through the same back press, finishes the form.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.amount_text));
        assertTrue(form.isFinishing());
    }

    /** The user taps the row at this position. */
    @SuppressWarnings("unchecked")
    private static void tapRow(RecyclerView list, int position) {
        // The unchecked cast lets a holder of any type be created and bound.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A new holder is created and bound for the position, so the row gets its click listener
        // even if the list has not laid out that row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View row = holder.itemView;
        // When the item view has no click listener, its first child is clicked instead; the item
        // view must then be a ViewGroup.
        if (!row.hasOnClickListeners()) row = ((ViewGroup) row).getChildAt(0);
        row.performClick();
    }

    /** A finger's tap in the middle of the view, at its place in its window. */
    public static void touch(View view) {
        // Both events share the same down time; the up event is stamped 50 ms later.
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle point in window coordinates: a view at (40, 100) sized 200 by 60 is touched
        // at (140, 130).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Dispatching through the root view sends the events down the same path a finger's touch
        // takes, so views above the target take part.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles so work posted by the tap runs before the caller checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour the view's window draws at this point of the view (0 to 1 of its width and height). */
    public static int drawnAt(View view, float x, float y) {
        View window = view.getRootView();
        // The whole window is drawn into an ARGB bitmap, so the pixel includes whatever lies
        // behind the view.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The point is the view's window position plus a fraction of its size: a view at (40,
        // 100), 200 wide, with x 0.5 and y 0, reads pixel (140, 100).
        return drawn.getPixel(at[0] + (int) (view.getWidth() * x), at[1] + (int) (view.getHeight() * y));
    }

    private static View dialogView(Fragment fragment) {
        // requireDialog throws if the fragment has no dialog; the decor view holds all of the
        // dialog's views.
        return ((DialogFragment) fragment).requireDialog().getWindow().getDecorView();
    }
}
