/*
 * Screen showing a banner pager, a list of purchase options and membership state; it acts as the
 * view for a presenter. onCreate inflates the layout, sets up the toolbar and passes the launch
 * intent to a new presenter. setupViews, showBanners, showSkus and showVipStatus are the calls the
 * presenter makes back into the screen. Resume, destroy, option-row taps, the FAQ menu item and
 * the learn-more click are forwarded to the presenter. Three private helpers choose which of the
 * list, content and header layouts is visible.
 */
package com.zalbevan.camera.modules.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalbevan.camera.R;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.utility.ViewBinder;
import com.zalbevan.camera.vip.VipManager;
import com.video.live.chat.billing.model.SkuItem;

import java.util.List;

import common.util.DensityUtil;

public class VipActivity extends ToolbarActivity implements VipView<BannerItem, SkuItem>, View.OnClickListener {


  private com.zalbevan.camera.databinding.BasePreviewPagerBinding binding;
  private com.zalbevan.camera.modules.banner.BannerPagerAdapter pagerAdapter;
  private MultiTypeAdapter skuAdapter;
  /**
   * True until the first onResume has run, so the presenter can tell the initial resume from later
   * ones.
   */
  private boolean firstResume = true;
  /**
   * Created in onCreate before any lifecycle or click callback can reach it.
   */
  private com.zalbevan.camera.modules.banner.VipPresenter presenter;

  private void showLoading() {
    binding.recyclerView.setVisibility(View.VISIBLE);
    binding.contentLayout.setVisibility(View.GONE);
    binding.headerLayout.setVisibility(View.GONE);
  }

  private void showContent() {
    binding.recyclerView.setVisibility(View.GONE);
    binding.contentLayout.setVisibility(View.GONE);
    binding.headerLayout.setVisibility(View.VISIBLE);
  }

  private void showError() {
    binding.recyclerView.setVisibility(View.GONE);
    binding.contentLayout.setVisibility(View.VISIBLE);
    binding.headerLayout.setVisibility(View.GONE);
  }

  private void initViews() {
    setSupportActionBar(binding.toolbar);
    setTitleAndBack(true, "");
  }

  /**
   * NEW_TASK allows starting from a non-activity context. CLEAR_TOP brings an existing instance
   * forward and removes the activities above it. The source is carried in EXTRA_BY_SOURCE for
   * handleIntent to read.
   */
  public static void start(Context context, String source) {
    Intent intent = new Intent(context, VipActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("EXTRA_BY_SOURCE", source);
    context.startActivity(intent);
  }


  /**
   * Bridges row taps from the option adapter to the presenter.
   */
  ViewBinder<SkuItem> skuClickListener = new ViewBinder<SkuItem>() {
    @Override
    public void bind(View view, SkuItem skuItem) {
      presenter.onSkuClicked(skuItem);
    }
  };

  /**
   * Maps state codes to layouts: 3, 4 and 6 show the header; 5 and 7 show the content layout; any
   * other code shows the list.
   */
  public void showState(boolean networkConnected, int state, SkuItem sku) {
    switch (state) {
      case 3:
      case 4:
      case 6:
        showContent();
        break;
      case 5:
      case 7:
        showError();
        break;
      default:
        showLoading();
    }
  }

  @Override
  public void showBanners(List<BannerItem> items) {
    // The indicator count is set from the list size, 0 for null, before the adapter data changes.
    binding.indicator.setIndicatorSize(items == null ? 0 : items.size());
    pagerAdapter.replaceBanners(items);
  }

  @Override
  public void showVipStatus() {
    // Members get state 3, which shows the header; others get state 1, which falls to the default
    // branch and shows the list.
    if (VipManager.getInstance().isVip()) {
      showState(true, 3, null);
    } else {
      showState(true, 1, null);
    }
  }

  @Override
  public void showSkus(List<SkuItem> skus) {
    // Adapter, 4dp decoration and layout manager are set up only on the first call, so the
    // decoration is never stacked; later calls just swap the items.
    if (skuAdapter == null) {
      skuAdapter = new MultiTypeAdapter(skus);
      skuAdapter.register(SkuItem.class, new com.zalbevan.camera.modules.banner.SkuItemAdapter(skuClickListener));
      binding.recyclerView.addItemDecoration(new com.zalbevan.camera.modules.banner.SpaceItemDecoration(DensityUtil.dp2px(this, 4)));
      binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      binding.recyclerView.setAdapter(skuAdapter);
    } else {
      skuAdapter.setItems(skus);
    }
  }

  @Override
  public void onClick(View v) {
    // Forwards only clicks from the view whose id is tv_lean_more; clicks from any other view are
    // ignored.
    if (v.getId() == R.id.tv_lean_more) {
      presenter.onLearnMoreClicked();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this,
      R.layout.vip_layout);
    initViews();
    presenter = new VipPresenter2(this, this);
    presenter.handleIntent(getIntent());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.vip_settings, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (pagerAdapter != null) {
      // Removes the indicator's observer registered in setupViews; skipped when setupViews never
      // created the adapter.
      pagerAdapter.unregisterDataSetObserver(binding.indicator.getDataSetObserver());

    }
    presenter.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_faq) {
      presenter.onFaqClicked();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The flag is passed before being cleared, so only the first resume after creation reports
    // true.
    presenter.onResumed(firstResume);
    firstResume = false;

  }

  @Override
  public void setupViews() {

    // The guard keeps the same adapter across repeated calls and registers the indicator's
    // observer only once, matching the single unregister in onDestroy.
    if (pagerAdapter == null) {
      pagerAdapter = new BannerPagerAdapter(getLayoutInflater());
      binding.pager.setAdapter(pagerAdapter);
      binding.indicator.setViewPager(binding.pager);
      pagerAdapter.registerDataSetObserver(binding.indicator.getDataSetObserver());
    }
    // This activity handles the title's clicks, and onClick decides by view id whether to forward
    // them.
    binding.titleText.setOnClickListener(this);
  }
}
