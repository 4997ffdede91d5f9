/*
 * Immutable title, subtitle and icon entry shown as one banner page, assembled through the nested
 * builder. Each builder setter returns the builder so calls can chain; fields left unset stay
 * null.
 */
package com.zalbevan.camera.modules.banner;

import android.graphics.drawable.Drawable;

public class BannerItem {
  private String title;
  private String subtitle;
  private Drawable icon;

  public BannerItem(Builder builder) {
    this.title = builder.title;
    this.subtitle = builder.subtitle;
    this.icon = builder.icon;
  }

  /**
   * Reusable: build copies the current fields each time, so setter calls after a build affect only
   * later items.
   */
  public static class Builder {
    private String title;
    private String subtitle;
    private Drawable icon;

    public BannerItem.Builder icon(Drawable icon) {
      this.icon = icon;
      return this;
    }

    public BannerItem.Builder subtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    public BannerItem.Builder title(String title) {
      this.title = title;
      return this;
    }

    public BannerItem build() {
      return new BannerItem(this);
    }
  }

  public Drawable getIcon() {
    return icon;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getTitle() {
    return title;
  }
}
