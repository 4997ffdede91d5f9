/*
 * Binds one material card from six variables. material supplies the title and both images; locked
 * and selected drive a mask overlay; free switches which image and text are visible; and state
 * goes to the card's height adapter. Each setter stores its value, ORs its own bit into
 * mDirtyFlags under the lock and requests a rebind. executeBindings copies and clears the bits and
 * runs only the blocks whose mask they hit. Bits are state 0x1, material 0x2, locked 0x4, selected
 * 0x8, free 0x20, and 0x40 for a full invalidation, which every mask includes.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.model.MaterialInfo;
import com.zalbevan.camera.widgets.SingleLayerImageView;
import com.zalbevan.camera.widgets.circulareveal.widget.RevealFrameLayout;
import com.dd.CircularProgressButton;

public class MaterialItemBindingImpl extends MaterialItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Ids for slots 6 to 9; slots 0 to 5 are the tagged views whose tags the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.reveal_layout, 6);
    sViewsWithIds.put(R.id.btm_layout, 7);
    sViewsWithIds.put(R.id.btn_layout, 8);
    sViewsWithIds.put(R.id.btn_progress, 9);
  }

  private long mDirtyFlags = -1L;

  public MaterialItemBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Ten slots, numbered 0 to 9.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private MaterialItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[7]
        , (FrameLayout) bindings[8]
        , (CircularProgressButton) bindings[9]
        , (androidx.cardview.widget.CardView) bindings[0]
        , (ImageView) bindings[2]
        , (SingleLayerImageView) bindings[1]
        , (RevealFrameLayout) bindings[6]
        , (View) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    this.cardView.setTag(null);
    this.coverImage.setTag(null);
    this.previewImage.setTag(null);
    this.maskView.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    switch (variableId) {
      // Ids: 9 state, 25 material, 46 locked, 40 selected, 10 position, 44 free. A null Integer or
      // Boolean throws NullPointerException on unboxing, and an unknown id returns false.
      case 9 :
        setState((Integer) variable);
        return true;
      case 25 :
        setMaterial((MaterialInfo) variable);
        return true;
      case 46 :
        setLocked((Boolean) variable);
        return true;
      case 40 :
        setSelected((Boolean) variable);
        return true;
      case 10 :
        setPosition((Integer) variable);
        return true;
      case 44 :
        setFree((Boolean) variable);
        return true;
    }
    return false;
  }

  @Override
  public void setState(int state) {
    this.state = state;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setPosition(int position) {
    this.position = position;
  }

  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  public void setFree(boolean free) {
    this.free = free;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(44);
    super.requestRebind();
  }

  @Override
  public void setLocked(boolean locked) {
    this.locked = locked;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(46);
    super.requestRebind();
  }

  /**
   * Not declared on MaterialItemBinding, so callers holding the base type reach it through
   * setVariable with id 25.
   */
  public void setMaterial(MaterialInfo material) {
    this.material = material;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags in one locked step keeps a setter that runs during the pass
    // from being lost; its bit survives and forces another rebind.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int state = this.state;
    MaterialInfo material = this.material;
    boolean locked = this.locked;
    boolean selected = this.selected;
    boolean free = this.free;

    java.lang.String materialDataThumbnailPath = null;
    java.lang.String materialDataMimeType = null;
    java.lang.String materialDataName = null;
    android.graphics.drawable.Drawable locked1Case0Vip = null;
    int maskViewVISIBLEMaskViewGONE = 0;
    boolean materialDataLockedSelected = false;
    com.zalbevan.camera.media.MediaItem materialData = null;

    // Runs on a material change or a full invalidation. A null material or null data leaves all
    // three strings null, and those nulls are passed on to the image loaders and the title.
    if ((dirtyFlags & 0x42L) != 0) {



        if (material != null) {
          // read material.data
          materialData = material.getData();
        }


        if (materialData != null) {
          // read material.data.thumbnailPath
          materialDataThumbnailPath = materialData.thumbnailPath;
          // read material.data.mimeType
          materialDataMimeType = materialData.mimeType;
          // read material.data.name
          materialDataName = materialData.name;
        }
    }
    // 0x4c covers locked, selected and a full invalidation. Example: locked false with selected
    // true makes the mask VISIBLE, and both false make it GONE.
    if ((dirtyFlags & 0x4cL) != 0) {



        // read locked || selected
        materialDataLockedSelected = locked || selected;
        if ((dirtyFlags & 0x44L) != 0) {
            if (locked) {
                    // Branch bits 0x80 and up are set only in this local copy; mDirtyFlags is not
                    // touched.
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            if (locked) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            if (materialDataLockedSelected) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }


        // The drawable is picked only when locked or a full invalidation is dirty, since a
        // selected change alone leaves it unchanged: locked true picks R.drawable.case0, otherwise
        // R.drawable.vip.
        if ((dirtyFlags & 0x44L) != 0) {
            // read locked ? @drawable/case0 : @drawable/vip
            locked1Case0Vip = locked?(androidx.appcompat.content.res.AppCompatResources.getDrawable(maskView.getContext(), R.drawable.case0)):(androidx.appcompat.content.res.AppCompatResources.getDrawable(maskView.getContext(), R.drawable.vip));
        }
        // read locked || selected ? View.VISIBLE : View.GONE
        maskViewVISIBLEMaskViewGONE = materialDataLockedSelected ? View.VISIBLE : View.GONE;
    }
    // The three free-based visibilities below are computed on every pass but applied only when
    // 0x60 is hit. Example: free true gives cover VISIBLE, preview GONE and subtitle VISIBLE; free
    // false gives cover INVISIBLE, preview VISIBLE and subtitle GONE.
    if ((dirtyFlags & 0x60L) != 0) {


        if ((dirtyFlags & 0x60L) != 0) {
            if (free) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x20000L;
            }
        }
    }
        // read free ? View.VISIBLE : View.INVISIBLE
        int coverImageVISIBLECoverImageINVISIBLE = ((free) ? (View.VISIBLE) : (View.INVISIBLE));
        // read free ? View.VISIBLE : View.GONE
        int previewImageMaskViewINVISIBLEPreviewImageMaskViewGONE = ((free) ? (View.VISIBLE) : (View.GONE));
        // read free ? View.GONE : View.VISIBLE
        int coverImagePreviewImageMaskViewVISIBLECoverImagePreviewImageMaskViewINVISIBLEPreviewImageMaskViewGONE = ((free) ? (View.GONE) : (View.VISIBLE));

    // A state change or a full invalidation hands cardView and the state int to setViewHeight.
    if ((dirtyFlags & 0x41L) != 0) {

        com.zalbevan.camera.mvvm.bindingadapter.GlideBindingAdapterBase.setViewHeight(this.cardView, state);
    }
    if ((dirtyFlags & 0x60L) != 0) {

        this.coverImage.setVisibility(coverImageVISIBLECoverImageINVISIBLE);
        this.previewImage.setVisibility(coverImagePreviewImageMaskViewVISIBLECoverImagePreviewImageMaskViewINVISIBLEPreviewImageMaskViewGONE);
        this.subtitleText.setVisibility(previewImageMaskViewINVISIBLEPreviewImageMaskViewGONE);
    }
    if ((dirtyFlags & 0x42L) != 0) {

        // The cover gets the mime type string in the argument position where the preview gets the
        // thumbnail path, plus ImageHelper.immediate(); the title shows the material name.
        com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter.loadImage(this.coverImage, materialDataMimeType, null, null, null, com.zalbevan.camera.mvvm.bindingadapter.ImageHelper.immediate(), null, null, null);
        com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter.loadImage(this.previewImage, materialDataThumbnailPath, null, null, null, null, null, null, null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, materialDataName);
    }
    if ((dirtyFlags & 0x40L) != 0) {

        // The placeholder background is set only on a full invalidation, so it is not reapplied on
        // each material change.
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.previewImage, com.zalbevan.camera.utility.SizeProvider.getStoreFilterPlaceholder());
    }
    if ((dirtyFlags & 0x44L) != 0) {

        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.maskView, locked1Case0Vip);
    }
    if ((dirtyFlags & 0x4cL) != 0) {

        this.maskView.setVisibility(maskViewVISIBLEMaskViewGONE);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x40 alone runs every block; unset variables bind with their defaults, so for example free
      // false shows the preview and hides the subtitle.
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return true;
  }
}
