package com.taltevel.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.taltevel.ads.internal.client.VolleyManager;

/**
 * Holder of a native ad's media in a layout: the network's own media view for a video creative,
 * otherwise the ad's image loaded from its url. The network's view is kept as the inner media view
 * either way, since the network registers it for interaction.
 */
public class VMediaView extends FrameLayout {
    private View innerMediaView;

    public VMediaView(Context context) {
        super(context);
    }

    public VMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(boolean video, View mediaView, String imageUrl) {
        removeAllViews();
        innerMediaView = mediaView;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (video || imageUrl == null) {
            addView(mediaView, lp);
        } else {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, lp);
            VolleyManager.getImageLoader().get(imageUrl, ImageLoader.getImageListener(image, 0, 0));
        }
    }

    public View getInnerMediaView() {
        return innerMediaView;
    }
}
