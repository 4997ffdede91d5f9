/*
 * Contract for a source-specific ad loader: loadAd starts a fetch and reports the outcome through
 * AdResponseCallback, while AdLoadCallback carries later impression and click events for that ad.
 */
package com.taltevel.ads.internal.adapter;

import android.content.Context;
import android.os.Bundle;

import com.taltevel.ads.AdException;

/**
 * 广告数据加载器.
 */
public interface AdAdapter<T> {
  void loadAd(
      Context context,
      Bundle extra,
      AdResponseCallback<T> responseCallback,
      AdLoadCallback<T> loadCallback);

  interface AdLoadCallback<T> {
    void onImpression(T adInfo);
    void onClicked(T adInfo);
  }

  interface AdResponseCallback<T> {
    void onResponse(Bundle extra, T adInfo);
    void onError(Bundle extra, AdException exception);
  }
}
