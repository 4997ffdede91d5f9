package com.zalbevan.camera.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.taltevel.ads.AdInteractionListener;
import com.taltevel.ads.AdManager;
import com.taltevel.ads.AdTypeUtils;
import com.taltevel.ads.FullScreenAdListener;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.VMediaView;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.utils.ObjectStore;

/**
 * Full-screen card that shows one native ad for the page id in the Intent. The listener object is
 * not an Intent extra; it is passed through ObjectStore under the key "listener".
 */
public class CardAdActivity extends Activity {
    private int pageId;
    private String url;
    private VNativeAdView adView;
    private FullScreenAdListener listener;
    private FrameLayout adContainer;
    private Handler handler = new Handler(Looper.getMainLooper());
    private AdItem nativeAd;

    public CardAdActivity() {
    }

    private int screenWidth;
    private int sidePadding;


    private void setupViews() {
        adContainer = findViewById(R.id.ad_container);
        FrameLayout adView = findViewById(R.id.view_layout);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        sidePadding = (int) (screenWidth * 0);
        adView.setPadding(sidePadding, adView.getPaddingTop(), sidePadding,
                adView.getPaddingBottom());
        findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ad_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page ids other than 2, 3 and 4 pass an empty source to VipActivity.start.
                String source = "";
                if(pageId==3){
                    source = "sourceHomeFilterDownLoad";
                }else if(pageId==4){
                    source = "sourceMusic";
                }else if(pageId==2){
                    source = "sourceFilterDownLoad";
                }
                VipActivity.start(getApplicationContext(),source);
            }
        });
    }

    private void showNativeAd(AdItem nativeAd) {
        View nativeRoot = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ad_card_dialog, null);
        TextView titleView = nativeRoot.findViewById(R.id.ad_title);
        TextView bodyView = nativeRoot.findViewById(R.id.ad_body);
        ImageView iconView = nativeRoot.findViewById(R.id.ad_icon);
        TextView ctaView = nativeRoot.findViewById(R.id.ad_cta);
        ImageView imageView = nativeRoot.findViewById(R.id.ad_image);
        ViewGroup nativeContainer = nativeRoot.findViewById(R.id.ad_container);
        VMediaView mediaView = nativeRoot.findViewById(R.id.ad_media);
        ImageView signView = nativeRoot.findViewById(R.id.ad_sign);

        // When the ad source is 4 the sign icon is moved to the left edge; other values keep the
        // layout's gravity.
        if(nativeAd.getAdSource()==4){
            FrameLayout.LayoutParams signLp = (FrameLayout.LayoutParams) signView.getLayoutParams();
            signLp.gravity = Gravity.LEFT;
            signView.setLayoutParams(signLp);
        }
        FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        imgLp.width = screenWidth;
        // The image box is 2:1 at full screen width, e.g. 1080 px wide gives 540 px high.
        imgLp.height = (int) (imgLp.width / 2.0f);
        imageView.setLayoutParams(imgLp);

        FrameLayout.LayoutParams mediaLp = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
        mediaLp.width = screenWidth;
        // The media box is 16:9 with integer division, e.g. 1080 px wide gives 607 px, not 607.5.
        mediaLp.height = mediaLp.width * 9 / 16;
        mediaView.setLayoutParams(mediaLp);
        // The ad view is only built here. onResume attaches it to adContainer.
        adView = new VNativeAdView(getApplicationContext());
        adView.setContainerView(nativeContainer);
        adView.setTitleView(titleView);
        adView.setBodyView(bodyView);
        adView.setIconView(iconView);
        adView.setCtaView(ctaView);
        adView.setImageView(imageView);
        adView.setMediaView(mediaView);
        adView.setNativeAd(nativeAd);

        // Exactly one of the media view and the image view is visible, chosen by hasVideo().
        if (nativeAd.hasVideo()) {
            mediaView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            mediaView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        nativeAd.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdImpression(AdItem ad) {
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onAdClicked(AdItem ad) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                // After listener.onAdClicked() runs, finish() also calls listener.onRewarded(null).
                finish();
            }
        });
    }

    public static void launch(Context context, int pageId, FullScreenAdListener listener, String url) {
        Intent intent = new Intent(context, CardAdActivity.class);
        intent.putExtra("pageId", pageId);
        intent.putExtra("url", url);
        // NEW_TASK lets callers start this activity from a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (listener != null) {
            ObjectStore.getInstance().put("listener", listener);
        }
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // On the early finish in onCreate the listener has not been read yet, so onRewarded is not called
        // when no ad was shown.
        if (listener != null) {
            listener.onRewarded(null);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_ad);
        setupViews();
        Intent intent = getIntent();
        pageId = intent.getIntExtra("pageId", 0);
        url = intent.getStringExtra("url");
        nativeAd = AdManager.peekAd(getApplicationContext(), pageId);
        // The card closes at once when there is no ad or it is a full-screen ad. AdManager sends
        // full-screen ads elsewhere.
        if (nativeAd == null || AdTypeUtils.isSupportedType(nativeAd)) {
            finish();
        } else {
            listener = (FullScreenAdListener) ObjectStore.getInstance().get("listener");
            showNativeAd(nativeAd);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy() runs whether or not the ad was shown.
        if(nativeAd!=null){
            nativeAd.destroy();
        }
        listener = null;
        // Pairs with the put("listener", ...) call in launch.
        ObjectStore.getInstance().remove("listener");
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled while the ad card is shown
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adView!=null){
            // The view is removed first because a view that already has a parent cannot be added
            // again, and onResume runs on every return to this activity.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }
}
