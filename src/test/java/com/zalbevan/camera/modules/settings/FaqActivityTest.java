/*
 * Checks that opening the FAQ screen makes its WebView load the FAQ page, read back through the
 * Robolectric WebView shadow's last loaded URL.
 */
package com.zalbevan.camera.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class FaqActivityTest {

    @Test
    public void faqPageLoadsItsUrl() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wv_content);
        // Exact string match, so any change to the URL, even a trailing slash, fails the test.
        assertEquals("https://faq.example/view/camera-faq", shadowOf(webView).getLastLoadedUrl());
    }
}
