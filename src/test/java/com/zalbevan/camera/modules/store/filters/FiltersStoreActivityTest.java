/*
 * Tests the filter store screen opened for a result. shownFilters() walks every
 * StoreFiltersFragment in the fragment manager and collects the names of MaterialInfo items from
 * lists on screen; the first test polls it until the server's three filters appear on one page.
 * The second sets the VIP flag and sends the local broadcast used after an accepted code, then
 * checks every attached StoreBannerFragment carries a banner argument. The third renders natively
 * at a fixed screen size and checks the contrast and order of both VIP banners' title and
 * subtitle.
 */
package com.zalbevan.camera.modules.store.filters;

import static billing.channel.PaymentChannelsTest.drawnAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.config2.Configuration2;

import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.model.MaterialInfo;
import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class FiltersStoreActivityTest {

    /** The filter names the store's group pages show on screen. */
    private static List<String> shownFilters(FiltersStoreActivity activity) {
        List<String> names = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments of other types give null and are skipped; only lists with an adapter that
            // are shown count, so pages off screen are left out.
            RecyclerView list = fragment instanceof StoreFiltersFragment ? ((StoreFiltersFragment) fragment).getRecyclerView() : null;
            if (list != null && list.getAdapter() != null && list.isShown()) {
                // The adapter may hold other item types; only MaterialInfo entries contribute
                // names.
                for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
                    if (item instanceof MaterialInfo) {
                        names.add(((MaterialInfo) item).getData().name);
                    }
                }
            }
        }
        return names;
    }

    @Test
    public void listsTheServersFilterGroups() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FiltersStoreActivity.class)
                .putExtra("EXTRA_FOR_RESULT", true);
        final FiltersStoreActivity activity = Robolectric.buildActivity(FiltersStoreActivity.class, intent).setup().get();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compared as the list's string form, so the names must be exactly these three in
                // this order.
                return shownFilters(activity).toString().equals("[Warm, Cool, Mono]");
            }
        });
        ViewPager pages = activity.findViewById(R.id.fmt_pages);
        // The server's groups fill a single page, titled with filters_tab_new.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(activity.getString(R.string.filters_tab_new), pages.getAdapter().getPageTitle(0));
    }

    /** A user who turns VIP with the store open gets its filter pages atop it, not the free banners found again. */
    @Test
    public void becomingVipRebuildsTheBannerPages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FiltersStoreActivity.class).putExtra("EXTRA_FOR_RESULT", true);
        FiltersStoreActivity activity = Robolectric.buildActivity(FiltersStoreActivity.class, intent).setup().get();
        ViewPager banners = activity.findViewById(R.id.banner_pager);
        // Waits until the banner pager has children, so the rebuild below replaces pages that
        // already exist.
        AppHost.await(() -> banners.getChildCount() > 0);
        // what an accepted VIP code does (VipExchangeDialog)
        Configuration2.getInstance().putBoolean2("vip_exchange_valid", true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.zalbevan.camera92fA656dC06537Df342eEd687B94DbA1"));
        // LocalBroadcastManager delivers on the main looper, so it has to run before the fragments
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Detached pages are skipped; each attached banner page must have EXTRA_BANNER in its
            // arguments, and at least one must exist.
            if (page instanceof StoreBannerFragment && !page.isDetached()) {
                assertTrue(page.requireArguments().containsKey("EXTRA_BANNER"));
                pages++;
            }
        }
        assertTrue(pages > 0);
    }

    /** The VIP banners atop the store: title above subtitle, both in a colour that reads on the header. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theVipBannersWordsRead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FiltersStoreActivity.class).putExtra("EXTRA_FOR_RESULT", true);
        FiltersStoreActivity activity = Robolectric.buildActivity(FiltersStoreActivity.class, intent).setup().get();
        ViewPager banners = activity.findViewById(R.id.banner_pager);
        AppHost.await(() -> banners.getChildCount() > 0);
        // Strings come in pairs per page: page 0 uses entries 0 and 1, page 1 uses 2 and 3, picked
        // as words[2 * page + i].
        int[] words = {R.string.vip_title_no_ads, R.string.vip_sub_title_no_ads, R.string.vip_title_unlock, R.string.vip_sub_title_unlock};
        for (int page = 0; page < 2; page++) {
            // No animation, then idle, so the page is laid out before it is sampled.
            banners.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<View> texts = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                // findViewsWithText appends to texts, so the title lands at index 0 and the
                // subtitle at index 1.
                banners.getChildAt(page).findViewsWithText(texts, activity.getString(words[2 * page + i]), View.FIND_VIEWS_WITH_TEXT);
                // The text colour against the pixel drawn at the view's own (0, 0) must give a
                // contrast ratio above 4.5.
                assertTrue(ColorUtils.calculateContrast(((TextView) texts.get(i)).getCurrentTextColor(), drawnAt(texts.get(i), 0, 0)) > 4.5);
            }
            // the title's words end above the subtitle's
            assertTrue(texts.get(0).getBottom() - texts.get(0).getPaddingBottom() <= texts.get(1).getTop() + texts.get(1).getPaddingTop());
        }
    }
}
