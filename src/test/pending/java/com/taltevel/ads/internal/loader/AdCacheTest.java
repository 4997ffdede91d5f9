package com.taltevel.ads.internal.loader;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.taltevel.ads.AdsTestSupport;
import com.taltevel.ads.formats.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCacheTest {

    @Test
    public void expiredAdIsDroppedNotReturned() throws Exception {
        AdsTestSupport.reset(RuntimeEnvironment.getApplication(), null);
        AdItem stale = new AdItem.AdBuilder().setSource(26).setPlacementId("p").setTtl(1).build();
        AdItem fresh = new AdItem.AdBuilder().setSource(3).setPlacementId("p").setTtl(60000).build();
        AdCache.getInstance().putAd(stale);
        AdCache.getInstance().putAd(fresh);
        SystemClock.sleep(20);

        assertNull(AdCache.getInstance().getAd("p", 26));
        assertTrue(stale.isExpired());
        assertSame(fresh, AdCache.getInstance().getAd("p", 3));
    }
}
