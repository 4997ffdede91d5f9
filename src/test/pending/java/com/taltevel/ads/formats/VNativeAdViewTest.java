package com.taltevel.ads.formats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevel.ads.AdException;
import com.taltevel.ads.AdInteractionListener;
import com.taltevel.ads.AdLoadListener;
import com.taltevel.ads.AdsTestSupport;
import com.taltevel.ads.NativeAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VNativeAdViewTest {

    @Test
    public void nativeAdIsDrawnInTheCallersViewsAndCountsItsImpression() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsTestSupport.reset(activity, null);
        final List<AdItem> loaded = new ArrayList<>();
        new NativeAdLoader.Builder(activity, 5).setListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdItem> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onAdFailed(AdException e) {
            }
        }).build().load();
        AdsTestSupport.idleUntil(() -> !loaded.isEmpty());
        AdItem ad = loaded.get(0);
        final List<String> events = new ArrayList<>();
        ad.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdImpression(AdItem item) {
                events.add("impression");
            }

            @Override
            public void onAdClicked(AdItem item) {
                events.add("click");
            }
        });

        LinearLayout container = new LinearLayout(activity);
        TextView title = new TextView(activity);
        TextView cta = new TextView(activity);
        container.addView(title);
        container.addView(cta);
        VMediaView media = new VMediaView(activity);
        container.addView(media);
        VNativeAdView adView = new VNativeAdView(activity).setContainerView(container)
                .setTitleView(title).setCtaView(cta).setMediaView(media).setIconView(new ImageView(activity));
        adView.setNativeAd(ad);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(adView);
        AdsTestSupport.idleUntil(() -> !events.isEmpty());
        cta.performClick();

        assertEquals(3, ad.getAdSource());
        assertEquals("camera_music_native", title.getText().toString());
        assertTrue(ad.isImpressioned());
        assertEquals("[impression, click]", events.toString());
    }
}
