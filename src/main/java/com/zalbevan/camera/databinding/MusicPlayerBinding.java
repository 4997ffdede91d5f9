/*
 * Binds a music row to a MediaSelection and a loading flag. Each setter sets a dirty bit and asks
 * for a rebind. executeBindings takes and clears those bits, then does one or both of two things.
 * For a model change, it loads the media artwork into the icon and writes the artist, formatted
 * duration and name into three text views. For a loading change, it shows or hides the action
 * button. The full-rebind bit that the constructor's invalidateAll sets runs both parts once.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalbevan.camera.R;
import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.model.MediaSelection;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;
import com.zalbevan.camera.utility.SizeProvider;
import com.zalbevan.camera.utility.TextHelper;

public class MusicPlayerBinding extends ProgressButtonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the progress button in slot 6 is found by id; slots 0 to 5 come from binding tags
        // and are cast in the constructor.
        sViewsWithIds.put(R.id.play_progress, 6);
    }
    // General
    // bit 0x1: model, 0x2: loading, 0x4: full rebind
    private long dirtyFlags = -1L;

    public MusicPlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array length, one slot for each view, indices 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MusicPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.dd.CircularProgressButton) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.actionButton.setTag(null);
        this.icon.setTag(null);
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 25 expects a MediaSelection and id 44 a Boolean. A null Boolean for 44 throws
        // NullPointerException when it is unboxed into setLoading. Any other id returns false.
        if (25 == variableId) {
            setMediaItem((MediaSelection) variable);
        }
        else if (44 == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(boolean loading) {
        this.mLoading = loading;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    public void setMediaItem(@Nullable MediaSelection model) {
        // Null is accepted. The next pass then clears the three texts and gives the image loader a
        // null media.
        this.mModel = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MediaSelection model = this.mModel;
        boolean loading = this.mLoading;
        int ingredientLoadingView2View8View0 = 0;
        java.lang.String titleinIngredientModelMediaArtistBoolean = null;
        MediaInfo modelmedia = null;
        java.lang.String millisecondstringTime = null;
        java.lang.String hintinIngredientModelMediaNameBoolean = null;

        // Mask 0x5 matches the model bit or full rebind. A null model or null media leaves artist
        // and name null and the duration 0, so the subtitle becomes formatTime(0).
        if ((dirtyFlags & 0x5L) != 0) {
            long modelmediaDuration = 0L;
            if ((model) != (null)) {
                modelmedia = model.getMedia();
            }
            if ((modelmedia) != (null)) {
                titleinIngredientModelMediaArtistBoolean = modelmedia.getArtist();
                modelmediaDuration = modelmedia.getDuration();
                hintinIngredientModelMediaNameBoolean = modelmedia.getName();
            }


            // The cast applies before the division, so the long is narrowed to int and then
            // divided by 1000 as an int. Example: 185000 becomes 185. Values above
            // Integer.MAX_VALUE wrap on the cast.
            millisecondstringTime = TextHelper.formatTime((int) modelmediaDuration / 1000);
        }
        // Mask 0x6 matches the loading bit or full rebind. loading true shows the action button
        // and false makes it GONE. The progress button is not touched here.
        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (loading) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            ingredientLoadingView2View8View0 = ((loading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.actionButton.setVisibility(ingredientLoadingView2View8View0);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // getDimension returns pixels as a float, which is truncated to int for the minimum
            // image size. The placeholder comes from SizeProvider, and the remaining options are
            // null.
            ImageBindingAdapter.loadMedia(this.icon, modelmedia, SizeProvider.getMusicAlbumPlaceholder(), null, ImageSize.createAtLeastSize((int)(this.icon.getResources().getDimension(R.dimen.music_album_size))), null, null, null, null);
            TextViewBindingAdapter.setText(this.titleText, titleinIngredientModelMediaArtistBoolean);
            // The subtitle shows the formatted duration, not a text field read from the media.
            TextViewBindingAdapter.setText(this.subtitleText, millisecondstringTime);
            TextViewBindingAdapter.setText(this.hintText, hintinIngredientModelMediaNameBoolean);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone matches both 0x5 and 0x6, so one pass refreshes every view.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
