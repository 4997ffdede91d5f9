package com.zalbevan.camera;

import com.bumptech.glide.request.target.ViewTarget;
import com.zalbevan.camera.server.AppServer;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app as tests run it: the stub app server is up (and the app pointed at it) before the app
 * starts; and as Robolectric starts the app again for each test in one JVM, the once-per-process
 * state it set (Glide's view tag id) is cleared after each test, as a new process would have it.
 */
public class TestCameraApp extends CameraApp implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        try {
            AppServer.shared();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            for (String name : new String[] {"tagId", "isTagUsedAtLeastOnce"}) {
                Field field = ViewTarget.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, name.equals("tagId") ? null : Boolean.FALSE);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
