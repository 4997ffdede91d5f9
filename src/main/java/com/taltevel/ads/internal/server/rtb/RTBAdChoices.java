/*
 * Shows a small clickable icon for an RtbAd. The constructor builds a 16dp image view, loads the
 * ad's image URL into it through the shared Volley image loader, and makes the whole layout open
 * the ad's click URL. When either URL is empty, the layout stays empty and has no click listener.
 */
package com.taltevel.ads.internal.server.rtb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.taltevel.ads.internal.client.VolleyManager;

public class RTBAdChoices extends RelativeLayout {

    private RtbAd ad;

    public RTBAdChoices(Context context, RtbAd ad) {
        super(context);
        this.ad = ad;
        setupIcon();
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 16dp gives 16*2+0.5 = 32.5, which the cast cuts
     * to 32; at density 1.5 it gives 24.
     */
    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void setupIcon() {
        if (TextUtils.isEmpty(ad.getImageUrl())
                || TextUtils.isEmpty(ad.getClickUrl())) {
            return;
        }
        ImageView image = getImageView();
        image.setTag(ad.getImageUrl());

        // Zero resource ids mean no placeholder or error image is set, so the view stays blank
        // until the bitmap arrives.
        VolleyManager.getImageLoader().get(ad.getImageUrl().toString(),
                ImageLoader.getImageListener(image, 0, 0));
        addView(image);
        setupClickListener();
    }

    private void setupClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickUrl = ad.getClickUrl();
                try {
                    if (!TextUtils.isEmpty(clickUrl)) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(clickUrl));
                        // Needed because the view's context may not be an Activity; a failure such
                        // as no app handling the URL is only printed.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ImageView getImageView() {
        ImageView img = new ImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                dpToPx(getContext(), 16), dpToPx(getContext(), 16));
        img.setLayoutParams(lp);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return img;
    }
}
