package app.render.standin;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for EGL under Robolectric, on top of Robolectric's ShadowEGL14 (display, config,
 * contexts, making current): each window surface is its own object bound to its window, and
 * eglSwapBuffers on it delivers a frame to that window; a codec's input surface receives it as
 * an encoded frame (see CodecShadow).
 */
@Implements(EGL14.class)
public class EglShadow extends ShadowEGL14 {
    private static final AtomicLong lastHandle = new AtomicLong(1000);
    private static final Map<EGLSurface, Object> windows = new ConcurrentHashMap<>();

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
                                                       int[] attribs, int offset) {
        EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class,
                ReflectionHelpers.ClassParameter.from(long.class, lastHandle.incrementAndGet()));
        windows.put(surface, window);
        return surface;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        windows.remove(surface);
        return true;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Object window = windows.get(surface);
        if (window != null) {
            CodecShadow.onFrameDrawn(window);
        }
        return true;
    }

    @Resetter
    public static void reset() {
        windows.clear();
    }
}
