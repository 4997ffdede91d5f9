/*
 * Checks that a parsed policy keeps its values through writing back to JSON and parsing again. The
 * unit's size and reward limits survive the round trip unchanged, and the interval values come
 * back in milliseconds.
 */
package com.taltevel.ads.internal.config2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taltevel.ads.internal.config.AdConfig;
import com.taltevel.ads.internal.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdConfigParserTest {

    @Test
    public void unitSizesAndRewardCapsSurviveWriteAndReload() {
        String json = "{\"adsInterval\":\"30s\",\"policy\":[{\"pageId\":3,\"enable\":true,\"interval\":2,"
                + "\"ads\":[{\"placementId\":\"p\",\"adSource\":26,\"width\":320,\"height\":50,"
                + "\"rewardInterval\":60,\"rewardDailyMaxCount\":5}]}]}";

        // Parses, writes and re-parses, so every assertion checks what survived the writer as well
        // as the parser.
        AppConfig reloaded = AdConfigParser.parseConfig(
                AdConfigParser.configToJsonString(AdConfigParser.parseConfig(json)));

        AdConfig page = reloaded.getAdConfigs().get(0);
        AdConfig.AdUnit unit = page.getUnits().get(0);
        assertEquals(60, unit.getRewardInterval());
        assertEquals(5, unit.getRewardDailyMaxCount());
        assertEquals(320, unit.getWidth());
        assertEquals(50, unit.getHeight());
        // A bare page interval of 2 is read as 2 × 60000 = 120000 ms.
        assertEquals(120000L, page.getInterval());
        // The "30s" string becomes 30000 ms.
        assertEquals(30000, reloaded.getAdsInterval());
    }
}
