/*
 * Holds final references to the ten views of a native ad card: title, body, call-to-action, icon,
 * image with its parent frame, a media view, a sign image, the content container and the bottom
 * row. NativeAdBindingImpl fills them from its mapped view array. The card root itself is kept
 * privately in that subclass.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.taltevel.ads.formats.VMediaView;

public abstract class NativeAdBinding extends ViewDataBinding {
  public final TextView adBodyView;

  public final FrameLayout adContainer;

  public final TextView adTitleView;

  public final RoundedImageView adIconView;

  public final RoundedImageView adImageView;

  public final FrameLayout adImageParent;

  /**
   * This view's type comes from the ads library imported above, so it can only be filled by a view
   * of that type in the layout.
   */
  public final VMediaView adMediaView;

  public final ImageView adSignView;

  public final TextView adCtaView;

  public final LinearLayout bottomLayout;

  /**
   * The order of the parameters decides which mapped slot reaches which field, so it has to stay
   * in step with the subclass's super call.
   */
  protected NativeAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adBodyView, FrameLayout adContainer, TextView adTitleView,
      RoundedImageView adIconView, RoundedImageView adImageView, FrameLayout adImageParent,
      VMediaView adMediaView, ImageView adSignView, TextView adCtaView,
      LinearLayout bottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBodyView = adBodyView;
    this.adContainer = adContainer;
    this.adTitleView = adTitleView;
    this.adIconView = adIconView;
    this.adImageView = adImageView;
    this.adImageParent = adImageParent;
    this.adMediaView = adMediaView;
    this.adSignView = adSignView;
    this.adCtaView = adCtaView;
    this.bottomLayout = bottomLayout;
  }
}
