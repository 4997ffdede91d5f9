/*
 * Display callbacks a presenter drives, generic over the banner type and the option item type.
 */
package com.zalbevan.camera.modules.banner;

import java.util.List;

public interface VipView<T, V> {


  void setupViews();

  void showBanners(List<T> banners);

  void showVipStatus();

  void showSkus(List<V> item);

}
