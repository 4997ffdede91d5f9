/*
 * Binds a camera preview layout to a CameraPreviewActivity and two booleans, recording and
 * flashOn. Each setter sets a dirty bit and asks for a rebind. executeBindings later takes and
 * clears those bits under the object lock, then updates only the views whose inputs changed. The
 * recording flag sets bottomLayout's visibility, the flash flag sets topLayout's, and the activity
 * supplies click handlers for three buttons. Clicks on the two layouts go through
 * ClickActionDispatcher into onClick, which chooses an activity method by the dispatcher's source
 * id. The constructor's invalidateAll forces the first full pass.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.binding.callback.ClickActionDispatcher;
import com.zalbevan.camera.modules.preview.CameraPreviewActivity;

public class CameraPreviewBinding2 extends CameraPreviewBinding implements ClickActionDispatcher.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to slots 6 to 12 of the array that mapBindings fills. Slots 0 to 5 hold
        // the views found by their binding tags, and the constructor casts each slot to the type
        // it expects.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_surface, 6);
        sViewsWithIds.put(R.id.preview_lusion, 7);
        sViewsWithIds.put(R.id.share_image, 8);
        sViewsWithIds.put(R.id.preview_filter_layout, 9);
        sViewsWithIds.put(R.id.guideline4, 10);
        sViewsWithIds.put(R.id.camera_filter_tip, 11);
        sViewsWithIds.put(R.id.camera_down_tip, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback29;
    @NonNull
    private final android.view.View.OnClickListener mCallback31;
    /**
     * Each handler is created the first time a bind runs with a non-null activity and is reused
     * after that; every such pass points it at the current activity.
     */
    private CameraPreviewBinding2.SavePictureHandler savePictureHandler;
    private CameraPreviewBinding2.LoadFilterHandler loadFilterHandler;
    private CameraPreviewBinding2.CloseHandler closeHandler;
    // General
    // bit 0x1: activity, 0x2: recording, 0x4: flashOn, 0x8: full rebind
    private long dirtyFlags = -1L;

    public CameraPreviewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the length of the bindings array, one slot for each tagged or id-mapped view,
        // indices 0 to 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private CameraPreviewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalbevan.camera.widgets.AnimatorTextView) bindings[12]
            , (com.zalbevan.camera.widgets.FilterTextSwitchView) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[9]
            , (com.zalbevan.camera.widgets.ImageLllusionView) bindings[7]
            , (android.view.SurfaceView) bindings[6]
            , (com.zalbevan.camera.widgets.ShapeChangeImageView) bindings[8]
            );
        // Clearing the tags removes the binding markers mapBindings used to find these views.
        this.topLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.flashButton.setTag(null);
        this.switchButton.setTag(null);
        this.galleryButton.setTag(null);
        // Associates this binding with the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback29 = new ClickActionDispatcher(this, 2);
        // The id given to each dispatcher is the sourceId that onClick switches on. Id 2 is for
        // topLayout (the VIP banner) and id 1 is for bottomLayout (the ad banner).
        mCallback31 = new ClickActionDispatcher(this, 1);
        // This call has to come after both dispatchers are assigned, because the full rebind it
        // schedules attaches mCallback29 and mCallback31 to the two layouts.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id this layout does not declare, which tells the caller the value
        // was not applied. Ids 38 and 40 are unboxed into boolean setters, so a null Boolean for
        // either one throws NullPointerException.
        boolean variableSet = true;
        if (17 == variableId) {
            setActivity((CameraPreviewActivity) variable);
        }
        else if (38 == variableId) {
            setRecording((java.lang.Boolean) variable);
        }
        else if (40 == variableId) {
            setFlashOn((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable CameraPreviewActivity activity) {
        this.mActivity = activity;
        // The bit is set under the same lock that executeBindings and invalidateAll use. A change
        // made while a bind pass is running is therefore kept for the next pass instead of being
        // cleared.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setRecording(boolean recording) {
        this.mRecording = recording;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setFlashOn(boolean flashOn) {
        this.mFlashOn = flashOn;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        CameraPreviewActivity activityValue;
        switch(sourceId) {
            case 1: {
                activityValue = this.mActivity;
                if (activityValue != null) {
                    activityValue.openVipFromFilter();
                }
                break;
            }
            case 2: {
                activityValue = this.mActivity;
                if (activityValue != null) {
                    activityValue.openVipPage();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the shared flags in one locked step, so the rest of the pass works on
        // a stable snapshot.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CameraPreviewActivity activity = this.mActivity;
        boolean recording = this.mRecording;
        boolean flashOn = this.mFlashOn;
        CameraPreviewBinding2.CloseHandler activityCloseHandler = null;
        CameraPreviewBinding2.SavePictureHandler activitySavePictureHandler = null;
        CameraPreviewBinding2.LoadFilterHandler activityLoadFilterHandler = null;
        int recordingVisibility = 0;
        int flashOnVisibility = 0;

        // Mask 0x9 matches the activity bit or the full-rebind bit. When the activity is null, the
        // three handler locals stay null, and the calls at the end then remove the buttons' click
        // listeners.
        if (((dirtyFlags & 0x9L) != 0) && (activity) != (null)) {
            if (this.savePictureHandler == null) {
                this.savePictureHandler = new CameraPreviewBinding2.SavePictureHandler();
            }
            activitySavePictureHandler = this.savePictureHandler.bindActivity(activity);
            if (this.loadFilterHandler == null) {
                this.loadFilterHandler = new CameraPreviewBinding2.LoadFilterHandler();
            }
            activityLoadFilterHandler = this.loadFilterHandler.bindActivity(activity);
            if (this.closeHandler == null) {
                this.closeHandler = new CameraPreviewBinding2.CloseHandler();
            }
            activityCloseHandler = this.closeHandler.bindActivity(activity);
        }
        // Mask 0xa matches the recording bit or full rebind. Example: setRecording(true) alone
        // leaves the flags at 0x2. Since 0x2 & 0xa is nonzero, bottomLayout becomes VISIBLE. Since
        // 0x2 & 0xc is zero, topLayout is left unchanged.
        if ((dirtyFlags & 0xaL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                if (recording) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            recordingVisibility = ((recording) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0xc matches the flash bit or full rebind. flashOn true makes topLayout VISIBLE, and
        // false makes it GONE.
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (flashOn) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            flashOnVisibility = ((flashOn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The layout listeners depend on no variable, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.topLayout.setOnClickListener(mCallback29);
            this.bottomLayout.setOnClickListener(mCallback31);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.topLayout.setVisibility(flashOnVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.bottomLayout.setVisibility(recordingVisibility);
        }
        // In this code, flashButton calls close, switchButton calls savePicture and galleryButton
        // calls loadFilterView on the activity.
        if ((dirtyFlags & 0x9L) != 0) {
            this.flashButton.setOnClickListener(activityCloseHandler);
            this.switchButton.setOnClickListener(activitySavePictureHandler);
            this.galleryButton.setOnClickListener(activityLoadFilterHandler);
        }
    }
    // Listener Stub Implementations
    public static class CloseHandler implements android.view.View.OnClickListener{
        private CameraPreviewActivity value;
        /**
         * Stores the activity and returns this only when the activity is non-null. A null return
         * lets executeBindings pass null to setOnClickListener, which detaches the button. The
         * other two handlers follow the same rule.
         */
        public CameraPreviewBinding2.CloseHandler bindActivity(CameraPreviewActivity value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        /**
         * value is non-null whenever this handler is attached. bindActivity only returns the
         * handler for a non-null activity, and executeBindings only calls it with one.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.close(arg0);
        }
    }

    public static class SavePictureHandler implements android.view.View.OnClickListener{
        private CameraPreviewActivity value;
        public CameraPreviewBinding2.SavePictureHandler bindActivity(CameraPreviewActivity value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.savePicture(arg0);
        }
    }

    public static class LoadFilterHandler implements android.view.View.OnClickListener{
        private CameraPreviewActivity value;
        public CameraPreviewBinding2.LoadFilterHandler bindActivity(CameraPreviewActivity value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.loadFilterView(arg0);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the full-rebind bit, means executeBindings still has work to do.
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
                // This is an assignment, not an OR. The full-rebind bit alone already matches
                // every mask in executeBindings, so any other pending bits are not needed.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * The local field count passed to super is 0, so no observed fields are registered, and any
     * reported change is answered as needing a rebind.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
