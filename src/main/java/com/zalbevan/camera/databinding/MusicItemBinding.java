/*
 * Declares the view references and variables for one music list row: cover, name, artist and
 * duration texts, an action button, a download button, a loading bar and a divider. A subclass
 * passes the inflated views to the constructor, which stores them in final fields in parameter
 * order, and implements the four boolean setters. musicInfo has no abstract setter here, so code
 * holding this type sets it through setVariable.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.model.MusicMaterialInfo;
import com.dd.CircularProgressButton;

public abstract class MusicItemBinding extends ViewDataBinding {
  public final Button actionButton;

  public final FrameLayout containerLayout;

  public final ImageView coverImage;

  public final LinearLayout infoLayout;

  public final ProgressBar loadingBar;

  public final CircularProgressButton downloadButton;

  public final View divider;

  public final TextView nameText;

  public final TextView artistText;

  public final TextView durationText;

  /**
   * Track data for the row, read by the subclass when binding; null until set, while the four
   * flags below default to false.
   */
  protected MusicMaterialInfo musicInfo;

  protected boolean selected;

  protected boolean downloaded;

  protected boolean current;

  protected boolean preview;

  protected MusicItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, FrameLayout containerLayout, ImageView coverImage,
      LinearLayout infoLayout, ProgressBar loadingBar, CircularProgressButton downloadButton,
      View divider, TextView nameText, TextView artistText, TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.containerLayout = containerLayout;
    this.coverImage = coverImage;
    this.infoLayout = infoLayout;
    this.loadingBar = loadingBar;
    this.downloadButton = downloadButton;
    this.divider = divider;
    this.nameText = nameText;
    this.artistText = artistText;
    this.durationText = durationText;
  }

  public abstract void setSelected(boolean selected);

  public abstract void setDownloaded(boolean downloaded);

  public abstract void setCurrent(boolean current);

  public abstract void setPreview(boolean preview);
}
