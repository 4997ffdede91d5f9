/*
 * Declares the view references and variables for one material card: cover and preview images,
 * title and subtitle, a mask, a reveal layout and a progress-button area. A subclass fills the
 * final fields through the constructor in parameter order and implements the setters to store
 * values and schedule rebinds. The material has no abstract setter here, so code holding this type
 * sets it through setVariable.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.model.MaterialInfo;
import com.zalbevan.camera.widgets.SingleLayerImageView;
import com.zalbevan.camera.widgets.circulareveal.widget.RevealFrameLayout;
import com.dd.CircularProgressButton;

public abstract class MaterialItemBinding extends ViewDataBinding {
  public final FrameLayout bottomLayout;

  public final FrameLayout buttonLayout;

  public final CircularProgressButton progressButton;

  public final CardView cardView;

  public final ImageView coverImage;

  public final SingleLayerImageView previewImage;

  public final RevealFrameLayout revealLayout;

  public final View maskView;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Variables read by the subclass at bind time; each holds the last value set and defaults to
   * false or zero.
   */
  protected boolean locked;

  protected boolean selected;

  protected int position;

  protected boolean free;

  protected int state;

  /**
   * Supplies the card's name, thumbnail path and mime type through its data; null until set, and a
   * null material binds those as null.
   */
  protected MaterialInfo material;

  protected MaterialItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomLayout, FrameLayout buttonLayout, CircularProgressButton progressButton,
      CardView cardView, ImageView coverImage, SingleLayerImageView previewImage,
      RevealFrameLayout revealLayout, View maskView, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.buttonLayout = buttonLayout;
    this.progressButton = progressButton;
    this.cardView = cardView;
    this.coverImage = coverImage;
    this.previewImage = previewImage;
    this.revealLayout = revealLayout;
    this.maskView = maskView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setLocked(boolean locked);

  public abstract void setSelected(boolean selected);

  public abstract void setPosition(int position);

  public abstract void setFree(boolean free);

  public abstract void setState(int state);
}
