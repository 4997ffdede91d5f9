/*
 * Wraps one EGL drawable on a display and context that the caller supplies. The drawable is either
 * a window surface over an Android Surface or, when no Surface is given, a 1x1 pbuffer. The static
 * chooseConfig picks an RGBA8888 ES2 config, optionally recordable, which the caller then passes
 * to the constructor with a context made from the same display. makeCurrent must succeed before GL
 * calls reach this drawable. swapBuffers presents it, and destroy unbinds it and frees only the
 * surface, leaving the display and context to their owner.
 */
package app.render.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * Egl渲染核心
 */
public class EglSurface {
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;   // 可绘制目标

    /**
     * Reads the EGL error flag; any code other than EGL_SUCCESS is thrown at once as a
     * RuntimeException carrying the operation name and the code in hex.
     */
    private static void checkError(final String op) {
        int error;
        while ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(op + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * 选取EGLConfig配置项
     *
     * @param flags 第0位为1时需要可录制的配置
     * @return 选中的EGLConfig
     */
    public static EGLConfig chooseConfig(EGLDisplay display, int flags) {
        // Only bit 0 of flags is read, so flags 3 and 1 both ask for a recordable config while 2
        // does not.
        boolean recordable = ((flags & 1) != 0);

        // EGL attribute lists are key/value pairs ended by EGL_NONE. The EGL_NONE,0 pair before
        // the terminator is a slot for the recordable branch to fill, and while left as is it ends
        // the list there.
        int[] attribs = new int[]{
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,      // if recordable: replaced with EGL_RECORDABLE_ANDROID
                EGL14.EGL_NONE
        };
        if (recordable) {
            // With 13 entries, length-3 and length-2 are indices 10 and 11, the slot pair, which
            // leaves the final EGL_NONE at index 12 as the terminator.
            attribs[attribs.length - 3] = EGLExt.EGL_RECORDABLE_ANDROID;
            attribs[attribs.length - 2] = 1;
        }

        // There is room for one config, so eglChooseConfig writes at most its best match; if
        // nothing matches, configs[0] stays null and null is returned.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(display, attribs, 0, configs, 0, configs.length,
                numConfigs, 0);
        checkError("eglChooseConfig");

        return configs[0];
    }

    public EglSurface(EGLDisplay display, EGLContext context, EGLConfig config, Surface viewSurface) {
        this.display = display;
        this.context = context;

        // A null Surface takes the offscreen path, so makeCurrent still has a drawable to bind.
        if (viewSurface != null) {
            int[] surfaceAttribs = {
                    EGL14.EGL_NONE
            };
            // TextureView,GlsurfaceView
            surface = EGL14.eglCreateWindowSurface(display, config, viewSurface, surfaceAttribs, 0);
        } else {
            // 没有Surface时创建1x1的Pbuffer
            int[] surfaceAttribs = {
                    EGL14.EGL_WIDTH, 1,
                    EGL14.EGL_HEIGHT, 1,
                    EGL14.EGL_TEXTURE_TARGET, EGL14.EGL_NO_TEXTURE,
                    EGL14.EGL_TEXTURE_FORMAT, EGL14.EGL_NO_TEXTURE,
                    EGL14.EGL_NONE
            };
            surface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttribs, 0);
        }
    }

    public EGLContext getContext() {
        return context;
    }

    /**
     * 为可绘制目标设置当前绘图上下文
     */
    public boolean makeCurrent() {
        // Binds the same surface for both drawing and reading on the calling thread; returns false
        // if EGL rejects the binding, for example when surface creation failed.
        return EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    /**
     * 释放Egl相关资源
     */
    public void destroy() {
        // 释放可绘制目标
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
        // The surface is first released from the current binding while the context stays current
        // with no drawable, and only then destroyed.
        EGL14.eglDestroySurface(display, surface);
    }

    public boolean swapBuffers() {
        // Presents the back buffer; for a pbuffer surface this has no visible effect.
        return EGL14.eglSwapBuffers(display, surface);
    }
}
