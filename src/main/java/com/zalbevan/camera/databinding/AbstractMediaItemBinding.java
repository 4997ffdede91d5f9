/*
 * Base binding for one media item, exposing the ImageViewEx thumbnail and the CheckableFrameLayout
 * overlay, and keeping the selected flag and MediaInfo that MediaItemBinding turns into a loaded
 * image and a check state.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.widgets.CheckableFrameLayout;
import com.zalbevan.camera.widgets.ImageViewEx;

public abstract class AbstractMediaItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageViewEx thumbnail;
    @NonNull
    public final CheckableFrameLayout checkbox;
    /**
     * Written by setSelected and setMediaInfo in MediaItemBinding; its executeBindings reads both
     * once their dirty bits are set.
     */
    protected boolean mSelected;
    protected MediaInfo mMediaInfo;

    protected AbstractMediaItemBinding(@Nullable Object bindingComponent, @NonNull View root,
                                       int localFieldCount, @NonNull ImageViewEx thumbnail,
                                       @NonNull CheckableFrameLayout checkbox) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.checkbox = checkbox;
    }

    /**
     * @param data whether the media item is selected
     */
    public abstract void setSelected(boolean data);

}
