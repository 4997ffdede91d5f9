/*
 * Abstract base that gives callers typed, final references to the views of a camera preview
 * screen, such as its preview image, list, tip containers, toolbar and title text. A subclass
 * locates the views in the inflated layout and passes them to the protected constructor. The class
 * declares no binding variables and no bind logic, so it adds nothing beyond holding these views.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CameraPreviewBaseBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView previewImage;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.zalbevan.camera.widgets.ShapeChangeImageView shareImage;
    @NonNull
    public final android.widget.LinearLayout filterLayout;
    @NonNull
    public final android.widget.RelativeLayout cameraTipLayout;
    @NonNull
    public final android.widget.RelativeLayout downTipLayout;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final TextView titleView;

    /**
     * The first three arguments go unchanged to ViewDataBinding. Each view argument is then
     * assigned by position to the field of the same name, so a subclass must pass the views in
     * exactly this order or the fields will point at the wrong views. Because the fields are
     * final, they are fixed once the constructor returns.
     */
    protected CameraPreviewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardView
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.makeramen.roundedimageview.RoundedImageView previewImage
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.zalbevan.camera.widgets.ShapeChangeImageView shareImage
        , android.widget.LinearLayout filterLayout
        , android.widget.RelativeLayout cameraTipLayout
        , android.widget.RelativeLayout downTipLayout
        , androidx.appcompat.widget.Toolbar toolbar
        , TextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.rootLayout = rootLayout;
        this.previewImage = previewImage;
        this.recyclerView = recyclerView;
        this.shareImage = shareImage;
        this.filterLayout = filterLayout;
        this.cameraTipLayout = cameraTipLayout;
        this.downTipLayout = downTipLayout;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

}
