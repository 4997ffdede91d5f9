/*
 * Contract for the logic behind the membership screen: handling the launch intent, lifecycle
 * events, and the user actions the screen forwards.
 */
package com.zalbevan.camera.modules.banner;

import android.content.Intent;

import com.video.live.chat.billing.model.SkuItem;

public interface VipPresenter {
  void handleIntent(Intent intent);

  void onResumed(boolean isFirst);

  void onSkuClicked(SkuItem skuItem);

  void onFaqClicked();

  void onLearnMoreClicked();

  void onDestroy();

}
