/*
 * Feeds a view pager with one data-bound page per banner entry held in an internal list.
 * replaceBanners swaps the list and notifies the pager. Because getItemPosition always answers
 * POSITION_NONE, every existing page is destroyed and rebuilt after each change.
 */
package com.zalbevan.camera.modules.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.zalbevan.camera.R;
import com.zalbevan.camera.databinding.TextInfoBinding;

import java.util.ArrayList;
import java.util.List;

class BannerPagerAdapter extends PagerAdapter {
  private LayoutInflater inflater;
  private List<BannerItem> banners = new ArrayList<>();

  public BannerPagerAdapter(LayoutInflater inflater) {
    this.inflater = inflater;
  }

  /**
   * Returns null for out-of-range positions instead of throwing, and instantiateItem then binds
   * that null.
   */
  private BannerItem getBanner(int position) {
    if (position < 0 || position >= banners.size())
      return null;
    return banners.get(position);
  }

  /**
   * A null list is ignored and keeps the current banners; an empty list clears them.
   */
  public void replaceBanners(List<BannerItem> items) {
    if (items != null) {
      banners.clear();
      banners.addAll(items);
      notifyDataSetChanged();
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    if (object instanceof View) {
      container.removeView((View) object);
    }
  }

  @Override
  public int getCount() {
    return banners.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    BannerItem item = getBanner(position);
    TextInfoBinding binding = DataBindingUtil.inflate(inflater, R.layout.vip_banner_item_layout, container, false);
    // Flushes the binding right away so the page already holds its text when it is added to the
    // container.
    binding.setVariable(45, item);
    binding.executePendingBindings();
    container.addView(binding.getRoot());
    return binding.getRoot();
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the root view itself as the page key, so identity comparison is
    // enough.
    return view == object;
  }
}
