package com.zalbevan.camera.modules.store.filters;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
            RecyclerView list = fragment instanceof StoreFiltersFragment ? ((StoreFiltersFragment) fragment).getRecyclerView() : null;
            if (list != null && list.getAdapter() != null && list.isShown()) {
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
                return shownFilters(activity).toString().equals("[Warm, Cool, Mono]");
            }
        });
        ViewPager pages = activity.findViewById(R.id.fmt_pages);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(activity.getString(R.string.filters_tab_new), pages.getAdapter().getPageTitle(0));
    }
}
