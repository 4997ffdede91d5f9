/*
 * Starts the app under TestCameraApp, which clears state an earlier test left and starts the stub
 * app server. The test then reports a raw event and waits until the stored version code is 7 and
 * the event has reached AppServer. Once it has, the startup's version-upgrade event must also be
 * in the server's log.
 */
package com.zalbevan.camera;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.server.AppHost;
import com.zalbevan.camera.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.config2.Configuration2;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class CameraAppTest {

    @Test
    public void startUpRecordsTheVersionAndEventsReachTheServer() throws Exception {
        final AppServer server = AppServer.shared();
        // nanoTime makes the event name unique, so an event from an earlier test in the same JVM
        // cannot end the wait.
        final String event = "event_test_" + System.nanoTime();
        AnalyticsEvents.reportRawEvent(event);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when both hold: the version code has been stored and the
                // event has reached the server.
                return Configuration2.getInstance().getIntPref("version_code") == 7 && names(server).contains(event);
            }
        });
        assertTrue(names(server).contains("event_user_version_upgrade"));
    }

    private static List<String> names(AppServer server) {
        List<String> names = new ArrayList<>();
        // The names are copied while holding the events list's lock, so the loop iterates without
        // interleaving with other code that locks the same list.
        synchronized (server.events) {
            for (JSONObject event : server.events) {
                names.add(event.getString("event"));
            }
        }
        return names;
    }
}
