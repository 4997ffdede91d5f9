/*
 * Shows a gallery as a three-page ViewPager with tabs: camera-directory photos, albums and
 * favorites. The inner pager adapter creates the pages and, each time a page becomes primary,
 * records it in currentFragment, which back presses, returned transition results and title changes
 * all consult. The albums page can replace its tab and toolbar title through setTitle, which is
 * kept in currentTitle and reused whenever that page is selected again.
 */
package com.zalbevan.camera.modules.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.core.app.SharedElementCallback;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.BackPressHandler;
import com.zalbevan.camera.base.TitleHolder;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.base.TransactionHost;
import com.zalbevan.camera.databinding.PagesLayoutBindingBase;
import com.zalbevan.camera.modules.home.HomeActivity;
import com.zalbevan.camera.storage.StoragePaths;
import com.zalbevan.camera.widgets.BaseFragmentPagerAdapter;

import java.io.File;

import common.util.DensityUtil;

public class GalleryActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener, TitleHolder {

    private PagesLayoutBindingBase binding;
    private GalleryPagerAdapter pagerAdapter;

    private Fragment currentFragment;
    private String currentTitle;

    @Override
    public boolean usesStatusBarInset() {
        return true;
    }


    private boolean handleFragmentBack() {
        // The current page gets the back press first; true means it consumed it, and a page that
        // isn't a BackPressHandler never does.
        if (currentFragment != null && currentFragment instanceof BackPressHandler)
            return ((BackPressHandler) currentFragment).onBackPressed();
        return false;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Goes through getPageTitle, so reselecting the albums page shows the title it last set
        // rather than the fixed tab name.
        setToolbarTitle(pagerAdapter.getPageTitle(position).toString());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the custom exit animation replaces the default one.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_top);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        // Results from a returning shared-element transition are forwarded only to the current
        // page, and only if it is a TransactionHost.
        if (currentFragment != null && currentFragment instanceof TransactionHost) {
            ((TransactionHost) currentFragment).handleResult(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (handleFragmentBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsEvents.reportRawEvent("event_enter_photo");

        binding = DataBindingUtil.setContentView(this, R.layout.gallery);
        setSupportActionBar(binding.toolbar);
        setToolbarTitle(getString(R.string.gallery_tab_photos));

        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(this);
        binding.viewPager.setPageMargin(DensityUtil.dp2px(this, 16));
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static media list shared with PhotosWatcherActivity so it isn't kept after
        // the gallery is gone.
        PhotosWatcherActivity.sharedMediaList = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_camera) {
            Intent intent = new Intent(this, HomeActivity.class);
            // SINGLE_TOP lets an existing HomeActivity at the top be reused; the gallery then
            // finishes itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles are accepted only while the albums page is current. Example: the albums page sets
        // "Trips", so currentTitle and the toolbar become "Trips"; switching to photos shows the
        // photos tab name, and switching back shows "Trips" again.
        if (currentFragment instanceof AlbumsContainerFragment) {
            setToolbarTitle(currentTitle = title.toString());
        }
    }

    private class GalleryPagerAdapter extends BaseFragmentPagerAdapter {

        /**
         * The length of this array is the page count, so it must stay in step with the cases in
         * createFragment.
         */
        private int[] tabTitles = new int[]{R.string.gallery_tab_photos, R.string.gallery_tab_albums, R.string.gallery_tab_favorites};

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    // The photos page is a folder page on the camera directory, titled with
                    // StoragePaths.cameraDir.
                    File cameraDir = MediaLoader.getCameraDirectory();
                    String title = StoragePaths.cameraDir;
                    return FolderGalleryFragment.newInstance(null, cameraDir.getAbsolutePath(), title);

                case 1:
                    return AlbumsContainerFragment.newInstance(getString(tabTitles[position]));

                case 2:
                    return FavoritesFragment.newInstance();

                // Only positions 0 to 2 are requested, since getCount returns the three tab
                // titles.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 1 is the albums page; its stored title wins unless it is null or empty.
            if (position == 1 && !TextUtils.isEmpty(currentTitle)) {
                return currentTitle;
            }
            return getString(tabTitles[position]);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // This is what keeps currentFragment pointing at the visible page for back handling,
            // result forwarding and setTitle.
            currentFragment = (Fragment) object;

            if (currentFragment != null && currentFragment instanceof TransactionHost) {
                SharedElementCallback transaction = ((TransactionHost) currentFragment).beginTransaction();
                // The page's callback becomes the activity's exit shared-element callback, so
                // shared-element transitions follow whichever page is current.
                setExitSharedElementCallback(transaction);
            }

            if (currentFragment instanceof AlbumsContainerFragment) {
                // Picks up the albums page's own title when it becomes current, so the toolbar and
                // tab reflect it.
                currentTitle = ((AlbumsContainerFragment) currentFragment).getTitle();
            }
        }
    }
}
