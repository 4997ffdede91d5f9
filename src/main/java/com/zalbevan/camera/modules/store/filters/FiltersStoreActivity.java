/*
 * Shows the filter store screen: a banner pager of filter categories above a tabbed pager of
 * filter groups, under a collapsing app bar whose colors fade as it collapses. onCreate binds the
 * layout, wires the click and offset listeners and starts observing MaterialPresenter. The first
 * FilterData it delivers builds both pager adapters, later deliveries replace their contents, and
 * an empty result shows three empty placeholder groups. A banner click switches to the last group
 * tab and hands the category to that tab's fragment, deferred through pendingCategory until the
 * page becomes primary.
 */
package com.zalbevan.camera.modules.store.filters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zalbevan.camera.R;
import com.zalbevan.camera.ad.AdManager;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.ResourceMapper;
import com.zalbevan.camera.base.ResourceObserver;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.media.FilterCategory;
import com.zalbevan.camera.media.FilterData;
import com.zalbevan.camera.media.FilterGroup2;
import com.zalbevan.camera.databinding.CollapsingHeaderBinding;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.zalbevan.camera.modules.home.capture.EditState;
import com.zalbevan.camera.modules.home.filter.MaterialPresenter;
import com.zalbevan.camera.utility.AnimationHelper;
import com.zalbevan.camera.vip.VipManager;
import com.zalbevan.camera.widgets.CrossfadeDrawable;
import common.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FiltersStoreActivity extends ToolbarActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        ViewPager.OnPageChangeListener, StoreBannerFragment.BannerClickListener {
    private GroupPagerAdapter groupAdapter;
    private FilterItemPagerAdapter filterAdapter;
    /**
     * This is read from EXTRA_FOR_RESULT in onCreate and passed to every group fragment the group
     * adapter creates.
     */
    private boolean forResult;
    /**
     * Holds a category id waiting to be delivered once a group page becomes primary; it is null
     * when nothing is waiting.
     */
    private String pendingCategory;
    /**
     * The fragment most recently made primary by the group adapter; banner clicks and the scroll
     * binding go to it.
     */
    private StoreFiltersFragment currentFragment;
    private CrossfadeDrawable backButtonBackground;
    private CrossfadeDrawable vipButtonBackground;
    /**
     * The toolbar height in pixels, which sets both where the header fade starts and how long it
     * lasts.
     */
    private int scrollRange;
    private int darkColor;
    private CollapsingHeaderBinding binding;


    private void loadFilterGroups() {

        // Maps each EditState the presenter emits to its FilterData through getMusic and observes
        // the result tied to this activity's lifecycle, so updates stop once it is destroyed.
        Transformations.map(MaterialPresenter.getInstance(),
                new ResourceMapper<EditState, FilterData>() {
                    @Override
                    public FilterData map(EditState in) {
                        return in.getMusic();
                    }
                })
                .observe(this, new Observer<Resource<FilterData>>() {

                    @Override
                    public void onChanged(Resource<FilterData> res) {
                        Resource.dispatch(res, new ResourceObserver<FilterData>(null) {
                            @Override
                            public void onEmpty() {
                                showEmptyFilters();
                            }

                            @Override
                            public void onData(FilterData t) {
                                showFilters(t);
                            }

                            // This override treats only a null FilterData as empty, so data with
                            // empty arrays still goes to showFilters.
                            @Override
                            public boolean isEmpty(FilterData data) {
                                return data == null;
                            }
                        });
                    }
                });
    }

    public static void launchForResult(Activity context, int request, String clickFrom) {
        Intent intent = new Intent(context, FiltersStoreActivity.class);
        // onCreate reads this flag into forResult, and reports the click source to analytics when
        // it is not empty.
        intent.putExtra("EXTRA_FOR_RESULT", true);
        intent.putExtra("click_from", clickFrom);
        // With SINGLE_TOP, a launch while this activity is already on top of the task reuses that
        // instance instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, request);
    }

    private void showFilters(FilterData data) {
        FilterCategory[] filters = data.categories;
        // An unset adapter marks the first delivery: adapters and listeners are created only once,
        // and later deliveries just replace the data, so no listener is added twice.
        if (binding.bannerPager.getAdapter() == null) {
            filterAdapter = new FilterItemPagerAdapter(getSupportFragmentManager(), filters);
            binding.bannerPager.setAdapter(filterAdapter);
            // The indicator takes the adapter's count, which for a free user is 3 whatever the
            // number of categories.
            binding.pageIndicator.setup(filterAdapter.getCount(), binding.bannerPager.getCurrentItem());
            binding.bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    binding.pageIndicator.setCurrentPosition(position);
                }
            });
        } else {
            filterAdapter.replaceFilters(filters);
        }


        if (binding.pagesPager.getAdapter() == null) {
            FilterGroup2[] groups = data.groups;
            groupAdapter = new GroupPagerAdapter(getSupportFragmentManager(), groups);
            // A limit of 2 keeps two pages on each side of the current one alive, so with three
            // tabs every group page stays created.
            binding.pagesPager.setOffscreenPageLimit(2);
            binding.pagesPager.addOnPageChangeListener(this);
            binding.pagesPager.setAdapter(groupAdapter);
            binding.tabLayout.setupWithViewPager(binding.pagesPager);
        } else {
            groupAdapter.replaceGroups(data.groups);
        }
    }

    private void showEmptyFilters() {
        // Placeholder data with no categories and three empty groups keeps the three fixed tabs
        // visible while there is nothing to show.
        FilterData demo = new FilterData();
        demo.categories = new FilterCategory[0];
        demo.groups = new FilterGroup2[]{new FilterGroup2(), new FilterGroup2(), new FilterGroup2()};
        showFilters(demo);
    }


    @Override
    public void onBannerClicked(FilterCategory category) {

        // Before any data arrives the group pager has no adapter, and the click is dropped.
        if (binding.pagesPager.getAdapter() == null) {
            return;
        }

        // Example: with three groups and tab 0 showing, the id is parked in pendingCategory and
        // the pager scrolls to tab 2 for setPrimaryItem to deliver it. If the last tab is already
        // showing, the id goes straight to the current fragment.
        if (binding.pagesPager.getCurrentItem() != groupAdapter.getCount() - 1) {
            pendingCategory = category.id;
            binding.pagesPager.setCurrentItem(groupAdapter.getCount() - 1, true);
        } else if (currentFragment != null) {
            currentFragment.onMaterialClicked(category.id);
        }
    }

    /**
     * Example: with a total scroll range of 600 px and a toolbar height of 150 px, the fraction
     * stays 0 until the offset reaches 300, is 0.5 at 375, reaches 1 at 450, and stays clamped at
     * 1 for the final 150 px.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fades the header colors over the last part of the collapse
        float fraction = Math.min(1f, Math.max(0f, (float) (Math.abs(verticalOffset) -
                (appBarLayout.getTotalScrollRange() - scrollRange * 2)) / scrollRange));

        // The arrow and hint fade from white to black, the title from transparent to darkColor,
        // and both button backgrounds crossfade by the same fraction.
        int arrowHintColor = (Integer) AnimationHelper.argbEvaluator.evaluate(fraction, Color.WHITE, Color.BLACK);
        int titleColor = (Integer) AnimationHelper.argbEvaluator.evaluate(fraction, Color.TRANSPARENT, darkColor);

        binding.arrowImage.setColorFilter(arrowHintColor);
        binding.hintText.setTextColor(arrowHintColor);

        binding.toolbarTitle.setTextColor(titleColor);

        backButtonBackground.setProgress(fraction);
        vipButtonBackground.setProgress(fraction);

        binding.arrowImage.postInvalidate();
        binding.hintText.postInvalidate();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.arrowImage) {
            // The arrow closes the screen through the parent class's back handling.
            super.onBackPressed();
        } else if (view == binding.hintText || view == binding.pageTitle) {
            VipActivity.start(this, "sourceFilterStore");
            // The hint and the page title both open the VIP screen, but only the page title
            // reports the click to analytics.
            if (view == binding.pageTitle) {
                AnalyticsEvents.reportBecomeVipClick("store_filter");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            String clickFrom = intent.getStringExtra("click_from");
            if (!TextUtils.isEmpty(clickFrom)) {
                AnalyticsEvents.reportEnterStore(clickFrom);
            }
        }

        // The binding must exist before the steps below, including loadFilterGroups and the
        // receiver, since their callbacks write to its views.
        binding = (CollapsingHeaderBinding) DataBindingUtil.setContentView(this, R.layout.filters_store);

        forResult = getIntent().getBooleanExtra("EXTRA_FOR_RESULT", false);
        scrollRange = DensityUtil.getToolbarHeight();
        darkColor = getResources().getColor(R.color.dark_black);

        // The header starts expanded only for free users, and the user-change receiver applies
        // this rule again.
        binding.setExpanded(VipManager.getInstance().isFreeUser());
        binding.arrowImage.setOnClickListener(this);
        binding.hintText.setOnClickListener(this);
        binding.pageTitle.setOnClickListener(this);
        binding.appBarLayout.addOnOffsetChangedListener(this);
        // fakeToolbar matches no branch in onClick, so its clicks are consumed with no other
        // effect.
        binding.fakeToolbar.setOnClickListener(this);

        // The white and black selectors are crossfaded by the progress that onOffsetChanged sets
        // from the collapse fraction.
        backButtonBackground = new CrossfadeDrawable(new Drawable[]{
                getResources().getDrawable(R.drawable.white_arrow_bg_selector),
                getResources().getDrawable(R.drawable.black_arrow_bg_selector)
        });
        binding.arrowImage.setBackground(backButtonBackground);

        vipButtonBackground = new CrossfadeDrawable(new Drawable[]{
                getResources().getDrawable(R.drawable.menu_white_text_bg_selector),
                getResources().getDrawable(R.drawable.menu_black_text_bg_selector)
        });

        binding.hintText.setBackground(vipButtonBackground);
        loadFilterGroups();

        AdManager.preloadAd(getApplicationContext(), 2);

        // The receiver is registered after the binding exists, and onDestroy unregisters it.
        VipManager.getInstance().registerReceiver(userChangedReceiver);
    }

    @Override
    protected void onDestroy() {
        VipManager.getInstance().unregisterReceiver(userChangedReceiver);
        super.onDestroy();
    }

    @Override
    public boolean usesStatusBarInset() {
        return true;
    }

    /**
     * The activity is registered as a page change listener on the group pager but takes no action
     * on its events.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    private class GroupPagerAdapter extends FragmentPagerAdapter {

        /**
         * The array is copied into a list so replaceGroups can clear and refill it in place.
         */
        private List<FilterGroup2> groups;
        /**
         * These are the titles for the first three positions; later positions use the group's own
         * title.
         */
        private int[] tabTitleIds = {
                R.string.filters_tab_new,
                R.string.filters_tab_hot,
                R.string.filters_tab_all
        };

        public GroupPagerAdapter(FragmentManager fm, FilterGroup2[] groups) {
            super(fm);
            this.groups = new ArrayList<>(Arrays.asList(groups));
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when the fragment manager holds no fragment for this
            // position's item id; each new group fragment receives forResult.
            return StoreFiltersFragment.newInstance(groups.get(position), forResult);
        }

        public void replaceGroups(FilterGroup2[] groups) {
            this.groups.clear();
            this.groups.addAll(Arrays.asList(groups));
            notifyDataSetChanged();
        }

        // The server's groups replace the placeholder ones: each group gets a page of its own, so
        // no page keeps showing a group that is gone.
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(groups.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as gone on notifyDataSetChanged, so the pager asks for pages
            // again, and getItemId keys them by the new groups.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            FilterGroup2 group = groups.get(position);
            // Example: with five groups, positions 0 to 2 show the new, hot and all tab strings,
            // and positions 3 and 4 show their group titles.
            if (position < tabTitleIds.length) {
                return getString(tabTitleIds[position]);
            } else {
                return group.title;
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager may call this repeatedly for the same page, so everything below must be
            // safe to repeat.
            super.setPrimaryItem(container, position, object);
            if (object != null) {
                currentFragment = (StoreFiltersFragment) object;
                // A fragment made primary before its view exists has no list yet, so the listener
                // defers the binding until the view is created and then removes itself so it runs
                // once.
                RecyclerView recyclerView = currentFragment.getRecyclerView();
                if (recyclerView != null) {
                    bindScrollLoader(recyclerView, binding.appBarLayout);
                } else {
                    currentFragment.setViewCreatedListener(new StoreFiltersFragment.ViewCreatedListener() {

                        @Override
                        public void onViewCreated(View view) {
                            currentFragment.setViewCreatedListener(null);
                            bindScrollLoader(currentFragment.getRecyclerView(),
                                    binding.appBarLayout);
                        }
                    });
                }

                // The parked banner category is delivered once and then cleared, so repeated
                // primary calls do not replay it.
                if (pendingCategory != null) {
                    currentFragment.onMaterialClicked(pendingCategory);
                    pendingCategory = null;
                }
            }
        }
    }

    private class FilterItemPagerAdapter extends FragmentPagerAdapter {

        private List<FilterCategory> filters;

        public FilterItemPagerAdapter(FragmentManager fm, FilterCategory[] filters) {
            super(fm);
            // The array is copied into a list so replaceFilters can refill it in place.
            this.filters = new ArrayList<>(Arrays.asList(filters));
        }

        @Override
        public Fragment getItem(int position) {
            // VIP users get one page per category, built with that category and 0; free users get
            // pages with no category and the numbers 1 to 3.
            if (VipManager.getInstance().isVip()) {
                return StoreBannerFragment.newInstance(filters.get(position), 0);
            } else {
                return StoreBannerFragment.newInstance(null, position + 1);
            }
        }

        public void replaceFilters(FilterCategory[] filters) {
            this.filters.clear();
            this.filters.addAll(Arrays.asList(filters));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Example: with eight categories a VIP user sees eight pages and a free user three;
            // with zero categories a VIP user sees none.
            return VipManager.getInstance().isVip() ? filters.size() : 3;
        }

        // Forces all pages to be recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        // Free pages, and each VIP filter page, have ids of their own, so a page of other
        // content is made anew and not found again by its position.
        @Override
        public long getItemId(int position) {
            // For a free user the three pages get the ids -1, -2 and -3.
            return VipManager.getInstance().isVip() ? System.identityHashCode(filters.get(position)) : -(position + 1);
        }
    }

    /**
     * On each user-change broadcast, this applies the free-user header rule again and, through
     * notifyDataSetChanged and POSITION_NONE, rebuilds the banner pages for the new VIP state.
     */
    private BroadcastReceiver userChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (binding != null) {
                binding.setExpanded(VipManager.getInstance().isFreeUser());
            }
            // The adapter is null until the first data delivery, and a broadcast can arrive before
            // that.
            if (filterAdapter != null) {
                filterAdapter.notifyDataSetChanged();
            }
        }
    };
}
