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
import com.taltevel.ads.c_2;
import com.taltevel.ads.formats.VMediaView;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.formats.b_2;
import com.taltevel.ads.internal.utils.h_2;
import com.taltevel.ads.o;
import com.taltevel.ads.p;
import com.taltevel.ads.q;

/**
 * Full-screen card that shows one native ad for the page id in the Intent. The listener object is
 * not an Intent extra; it is passed through h_2 under the key "listener".
 */
public class CardAdActivity extends Activity {
    private int pageId;
    private String url;
    private VNativeAdView adView;
    private o listener;
    private FrameLayout adContainer;
    private Handler handler = new Handler(Looper.getMainLooper());
    private b_2 nativeAd;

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

    private void showNativeAd(b_2 nativeAd) {
        View nativeRoot = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ad_card_dialog, null);
        TextView titleView = nativeRoot.findViewById(R.id.ad_title);
        TextView bodyView = nativeRoot.findViewById(R.id.ad_body);
        ImageView iconView = nativeRoot.findViewById(R.id.ad_icon);
        TextView ctaView = nativeRoot.findViewById(R.id.ad_cta);
        ImageView imageView = nativeRoot.findViewById(R.id.ad_image);
        ViewGroup nativeContainer = nativeRoot.findViewById(R.id.ad_container);
        VMediaView mediaView = nativeRoot.findViewById(R.id.ad_media);
        ImageView signView = nativeRoot.findViewById(R.id.ad_sign);

        // When C() returns 4 the sign icon is moved to the left edge; other values keep the
        // layout's gravity.
        if(nativeAd.C()==4){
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
        adView.l(nativeContainer);
        adView.r(titleView);
        adView.k(bodyView);
        adView.n(iconView);
        adView.m(ctaView);
        adView.o(imageView);
        adView.p(mediaView);
        adView.setNativeAd(nativeAd);

        // Exactly one of the media view and the image view is visible, chosen by a0().
        if (nativeAd.a0()) {
            mediaView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            mediaView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        nativeAd.f0(new c_2() {
            @Override
            public void c(b_2 ad) {
                if (listener != null) {
                    listener.g();
                }
            }

            @Override
            public void d(b_2 ad) {
                if (listener != null) {
                    listener.c();
                }
                // After listener.c() runs, finish() also calls listener.h(null).
                finish();
            }
        });
        if (listener != null) {
            listener.g();
        }
    }

    public static void launch(Context context, int pageId, o listener, String url) {
        Intent intent = new Intent(context, CardAdActivity.class);
        intent.putExtra("pageId", pageId);
        intent.putExtra("url", url);
        // NEW_TASK lets callers start this activity from a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (listener != null) {
            h_2.a().c("listener", listener);
        }
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // On the early finish in onCreate the listener has not been read yet, so h is not called
        // when no ad was shown.
        if (listener != null) {
            listener.h(null);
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
        nativeAd = q.g(getApplicationContext(), pageId);
        // The card closes at once when there is no ad or p.d is true for it. AdManager sends ads
        // with p.d true elsewhere.
        if (nativeAd == null || p.d(nativeAd)) {
            finish();
        } else {
            listener = (o) h_2.a().b("listener");
            showNativeAd(nativeAd);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A() runs whether or not the ad was shown.
        if(nativeAd!=null){
            nativeAd.A();
        }
        listener = null;
        // Pairs with the c("listener", ...) call in launch.
        h_2.a().d("listener");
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
