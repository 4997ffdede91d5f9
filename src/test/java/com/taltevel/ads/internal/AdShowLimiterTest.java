/*
 * Checks AdShowLimiter's rules against one stored policy. Page 5 shows once in every three checks,
 * and page 6 has its own 30-second interval counted from the last recorded show. Pages 7 and 8,
 * listed in adsIntervalPageIds, share a 60-second interval and a daily cap of 2.
 */
package com.taltevel.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.taltevel.ads.AdManager;
import com.taltevel.ads.AdsTestSupport;
import com.taltevel.ads.formats.AdItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdShowLimiterTest {
    private AdShowLimiter limiter;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdsTestSupport.reset(context, "{\"expireTime\":" + Long.MAX_VALUE + ",\"adsInterval\":\"60s\","
                + "\"adsMaxShowDaily\":2,\"adsIntervalPageIds\":[7,8],\"policy\":["
                + "{\"pageId\":5,\"enable\":true,\"countInterval\":3,\"ads\":[{\"adSource\":3}]},"
                + "{\"pageId\":6,\"enable\":true,\"interval\":\"30s\",\"ads\":[{\"adSource\":3}]},"
                + "{\"pageId\":7,\"enable\":true,\"ads\":[{\"adSource\":3}]},"
                + "{\"pageId\":8,\"enable\":true,\"ads\":[{\"adSource\":3}]}]}");
        // The limiter is taken after the reset, so it reads this test's policy.
        limiter = AdShowLimiter.getInstance(context);
    }

    @Test
    public void countIntervalLetsOneInEveryNChecksShow() {
        StringBuilder results = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            results.append(limiter.canShow(5) ? 'y' : 'n');
        }
        // With countInterval 3, the first check passes and the next two fail, and the pattern
        // repeats: checks 1 and 4 of 6 pass.
        assertEquals("ynnynn", results.toString());
    }

    @Test
    public void pageIntervalStartsAtTheLastShow() {
        assertTrue(limiter.canShow(6));
        limiter.recordShow(6, System.currentTimeMillis());
        assertFalse(limiter.canShow(6));
        // A show recorded 31 s ago is past page 6's 30 s interval, so the page may show again.
        limiter.recordShow(6, System.currentTimeMillis() - 31000);
        assertTrue(limiter.canShow(6));
    }

    @Test
    public void aSeenAdStartsItsPageInterval() {
        AdManager.init(RuntimeEnvironment.getApplication());
        // After init, the test expects the impression of an ad built for page 6 to count as a show
        // that starts the page's interval.
        new AdItem.AdBuilder().setPageId(6).build().onImpression();
        assertFalse(limiter.canShow(6));
    }

    @Test
    public void globalIntervalAndDailyCapCoverListedPages() {
        assertTrue(limiter.canShow(7));
        limiter.recordShow(7, System.currentTimeMillis());
        limiter.incrementDailyShowCount(7);
        // Page 7's own show leaves page 7 allowed, but the shared 60 s interval blocks page 8.
        assertTrue(limiter.canShow(7));
        assertFalse(limiter.canShow(8));

        limiter.recordShow(8, System.currentTimeMillis() - 61000);
        limiter.incrementDailyShowCount(8);
        // This show is 61 s old, past the shared interval, but it raises the shared daily count to
        // 2, which reaches the cap.
        assertFalse(limiter.canShow(8));
    }
}
