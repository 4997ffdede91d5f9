/*
 * Checks that ControlCenter resolves the "materials" key to the local server's /api/materials, and
 * that verifyAndParse throws an ApiException for a navi answer whose data has been altered.
 */
package com.zalbevan.camera.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalbevan.camera.codec.ApiException;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.billing.proto.NaviResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class ControlCenterTest {

    @Test
    public void naviAnswerIsVerifiedAndTamperedOneRefused() throws Exception {
        assertEquals(AppServer.shared().getBase() + "/api/materials", ControlCenter.fetch("materials").toBlocking().first());

        NaviResponse response = NaviClient.getService().fetchNavi(ControlCenter.createRequest()).toBlocking().first();
        // Flipping the low bit of the last byte changes the payload but keeps its length, so only
        // content verification can catch it.
        response.data[response.data.length - 1] ^= 1;
        try {
            ControlCenter.verifyAndParse(response);
            // Reached only if verifyAndParse accepted the altered data.
            fail("tampered answer accepted");
        } catch (ApiException e) {
            // The exact message is checked so that a different ApiException does not pass.
            assertEquals("verify server data failed:", e.getMessage());
        }
    }
}
