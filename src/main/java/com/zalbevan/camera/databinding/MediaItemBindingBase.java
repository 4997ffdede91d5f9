/*
 * Declares the media item's four view references and seven binding variables. The views are final
 * and set once in the constructor; MediaItemBinding2's setters write the variables, and its rebind
 * reads them all together for one image load.
 */
package com.zalbevan.camera.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class MediaItemBindingBase extends ViewDataBinding {
  public final ImageView playButton;

  public final MaterialProgressBar loadingProgress;

  public final PhotoView photoView;

  public final FrameLayout container;

  /**
   * Each variable below stays null until its setter is called, and the rebind passes null values
   * on as they are.
   */
  protected MediaInfo mediaInfo;

  protected ImageSize imageSize;

  protected com.bumptech.glide.request.RequestListener requestListener;

  protected Drawable placeholderDrawable;

  /**
   * requestManager holds a Glide Priority, requestOptions a DecodeFormat and loadTransition a
   * DiskCacheStrategy; the declared types, not the names, tell what each carries.
   */
  protected com.bumptech.glide.Priority requestManager;

  protected com.bumptech.glide.load.DecodeFormat requestOptions;

  protected com.bumptech.glide.load.engine.DiskCacheStrategy loadTransition;

  protected MediaItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView playButton, MaterialProgressBar loadingProgress, PhotoView photoView,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playButton = playButton;
    this.loadingProgress = loadingProgress;
    this.photoView = photoView;
    this.container = container;
  }

  /**
   * In MediaItemBinding2 each setter stores its value, marks its own dirty bit and requests a
   * rebind.
   */
  public abstract void setMediaInfo(MediaInfo mediaInfo);

  public abstract void setImageSize(ImageSize imageSize);

  public abstract void setRequestListener(com.bumptech.glide.request.RequestListener requestListener);

  public abstract void setPlaceholderDrawable(Drawable placeholderDrawable);

  public abstract void setRequestManager(com.bumptech.glide.Priority requestManager);

  public abstract void setRequestOptions(com.bumptech.glide.load.DecodeFormat requestOptions);

  public abstract void setLoadTransition(com.bumptech.glide.load.engine.DiskCacheStrategy loadTransition);

}
