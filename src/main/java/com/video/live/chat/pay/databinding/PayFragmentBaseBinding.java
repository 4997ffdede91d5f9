/*
 * Base for the payment fragment binding, holding five views that the subclass resolves by id: a
 * ConstraintLayout, an icon, a RecyclerView, a divider View and a title TextView. Each field is
 * final and set once here from the subclass's mapped slots.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PayFragmentBaseBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout channelLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  protected PayFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout channelLayout, ImageView icon, RecyclerView recyclerView, View divider,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelLayout = channelLayout;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.divider = divider;
    this.titleText = titleText;
  }
}
