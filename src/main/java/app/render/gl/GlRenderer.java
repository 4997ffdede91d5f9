/*
 * Owns an EGL display, an ES2 context and a HandlerThread whose RenderHandler performs the
 * surface, draw and release work, so rendering happens on that one thread. Public methods run on
 * caller threads under this object's monitor: they change state and post messages. setSurface,
 * setSurfaceSize and destroySurface may block in wait() until the GL thread calls notifyAll after
 * finishing a surface create or destroy. The expected order is setRenderer, setSurface,
 * setSurfaceSize, then requestRender for each frame. destroySurface detaches the surface, and
 * destroy posts a final release that frees pooled framebuffers, the context and the thread.
 */
package app.render.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import app.render.target.FramebufferPool;

import com.taltevel.ads.internal.utils.Logger;

/**
 * GL渲染器。
 * 提供了GL环境初始化加载，并且可使用opengl在新的Surface进行渲染
 */
public class GlRenderer {
    private Logger logger = Logger.getLogger(GlRenderer.class.getSimpleName());

    private EGLConfig eglConfig = null;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    /**
     * Set only by the create message, after the new surface reports no EGL error; the draw and
     * release messages use it on the GL thread.
     */
    private EglSurface eglCore = null;  // 当前的EGL渲染目标
    /**
     * Surface passed in by setSurface for the next create message; null makes EglSurface build a
     * 1x1 pbuffer instead.
     */
    private Surface surface = null;

    private HandlerThread thread = null;    // GL线程
    private Handler handler = null; // 保证GL操作只在同一个线程执行

    /**
     * Last size passed to setSurfaceSize; while either value is zero, requestRender posts nothing.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    // 状态同步
    private static final int STATE_NONE = 0;    // 无EGL渲染目标
    private static final int STATE_CREATING_SURFACE = 1;    // 创建中
    private static final int STATE_CREATED_SURFACE = 2; // 已创建EGL渲染目标
    private static final int STATE_DESTROYING_SURFACE = 3;     // 正在释放EGL渲染目标
    private static final int STATE_DESTROYED_SURFACE = 4;     // 已经释放EGL渲染目标
    /**
     * Terminal state: updateState never replaces it and nothing in this class moves state out of
     * it, so destroy, destroySurface, setSurface, setSurfaceSize, queueEvent and requestRender all
     * refuse to act once it is set.
     */
    private static final int STATE_RELEASING_GL = 5;      // 应该释放

    private int state = STATE_NONE;

    private Renderer renderer;

    /**
     * Callbacks run on the GL thread. onSurfaceCreated follows a successful makeCurrent,
     * onSurfaceChanged runs for each size message, and onDrawFrame runs for each draw message; a
     * true result from onDrawFrame triggers swapBuffers.
     */
    public static interface Renderer {
        // GL线程调用

        /*
         * 有新的Surface需要开始进行渲染
         */
        public void onSurfaceCreated();

        /*
         * 渲染区域尺寸变换
         */
        public void onSurfaceChanged(int width, int height);

        /*
         * 开始绘制图像
         */
        public boolean onDrawFrame();
    }

    /**
     * Bound to the GL thread's looper, so it handles messages one at a time in the order they were
     * posted.
     */
    private class RenderHandler extends Handler {
        private static final int MESSAGE_CREATE_EGL_SURFACE = 1;    // 需要创建Egl对象
        private static final int MESSAGE_SURFACE_CHANGED = 2;   // 修改Surface大小
        private static final int MESSAGE_DESTROY_EGL_SURFACE = 3;   // 需要释放Egl对象
        private static final int MESSAGE_DRAW_FRAME = 4; // 绘图
        private static final int MESSAGE_RELEASE_GL = 5;   // 需要释放GL环境

        public RenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CREATE_EGL_SURFACE: {
                    // Takes the monitor that blocked callers gave up inside wait(), so they wake
                    // only after state holds the outcome.
                    synchronized (GlRenderer.this) {
                        EglSurface core = new EglSurface(display, context, eglConfig, surface);
                        // Checks the error flag left by eglCreateWindowSurface or
                        // eglCreatePbufferSurface inside the EglSurface constructor.
                        if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                            // 绑定surface
                            eglCore = core;
                            if (eglCore.makeCurrent()) {
                                logger.info("make current success");

                                // State is set before onSurfaceCreated, so a requestRender made
                                // from the callback passes its check. updateState leaves
                                // STATE_RELEASING_GL alone if destroy has run in the meantime.
                                updateState(STATE_CREATED_SURFACE);
                                renderer.onSurfaceCreated();
                            } else {
                                // Falling back to STATE_NONE lets a later setSurface try again,
                                // after the surface that could not be bound is torn down.
                                updateState(STATE_NONE);
                                logger.error("make current error:" + Integer.toHexString(EGL14.eglGetError()));
                                eglCore.destroy();
                                eglCore = null;
                            }
                        } else {
                            logger.error("create egl surface error");
                            updateState(STATE_NONE);
                        }
                        // Wakes every caller blocked in waitForState, whether creation succeeded
                        // or failed.
                        GlRenderer.this.notifyAll();
                    }
                    break;
                }

                case MESSAGE_SURFACE_CHANGED: {
                    // The fields are read when the message is handled, so two quick size changes
                    // both report the latest size.
                    renderer.onSurfaceChanged(surfaceWidth, surfaceHeight);

                    // 开始绘图
                    requestRender();
                    break;
                }

                // Ends in STATE_DESTROYED_SURFACE even when no EglSurface exists, so a setSurface
                // waiting on a pending destroy is still woken.
                case MESSAGE_DESTROY_EGL_SURFACE: {
                    synchronized (GlRenderer.this) {
                        // 释放EGLSurface
                        if (eglCore != null) {
                            eglCore.destroy();
                            eglCore = null;
                        }
                        updateState(STATE_DESTROYED_SURFACE);
                        GlRenderer.this.notifyAll(); // 触发等待执行
                    }
                    break;
                }

                case MESSAGE_DRAW_FRAME: {
                    // A draw that arrives before a surface is created, or after it is detached, is
                    // dropped with a warning.
                    if (state != STATE_CREATED_SURFACE) {
                        logger.warn("draw frame error:" + state);
                        return;
                    }

                    // 触发图像绘制
                    if (renderer.onDrawFrame()) {
                        // 请求刷新
                        eglCore.swapBuffers();
                    }
                    break;
                }

                case MESSAGE_RELEASE_GL: {
                    // 释放当前线程的所有FBO
                    FramebufferPool.getInstance().releaseAll();

                    // 释放EGLSurface
                    if (eglCore != null) {
                        eglCore.destroy();
                    }

                    // 释放EGL渲染环境
                    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                            EGL14.EGL_NO_CONTEXT);
                    EGL14.eglDestroyContext(display, context);

                    // quitSafely (API 18+) lets messages that are already due run before the
                    // looper stops; older releases use quit, which drops pending messages.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        thread.quitSafely();
                    } else {
                        thread.quit();
                    }
                    break;
                }
            }
        }
    }

    public GlRenderer() {
        // No shared context, and flags 0, which asks for a config that is not recordable.
        this(EGL14.EGL_NO_CONTEXT, 0);
    }

    /**
     * 创建GLES2 Egl渲染环境
     *
     * @param sharedContext 使用指定的渲染环境进行资源共享
     * @param flags         选取EGLConfig时的选项
     */
    public GlRenderer(EGLContext sharedContext, int flags) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            logger.error("unable to get EGL14 display");
        }

        int[] version = new int[2];
        // version receives the EGL major number at index 0 and the minor number at index 1.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = EGL14.EGL_NO_DISPLAY;
            logger.error("unable to initialize EGL14");
        }

        // 选取EGLConfig
        eglConfig = EglSurface.chooseConfig(display, flags);
        if (eglConfig == null) {
            logger.error("unable to find a suitable EGLConfig");
        }

        // Asks for an OpenGL ES 2 context, matching the EGL_OPENGL_ES2_BIT required of the config.
        int[] attribs = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,    // OpenGl ES 2.0
                EGL14.EGL_NONE
        };
        // Objects such as textures are shared with sharedContext unless it is EGL_NO_CONTEXT.
        context = EGL14.eglCreateContext(display, eglConfig, sharedContext, attribs, 0);
        checkEglError("eglCreateContext");

        // 创建GL线程
        thread = new HandlerThread("GLHandlerThread");
        thread.start();
        handler = new RenderHandler(thread.getLooper());
    }

    /**
     * Throws on the first EGL error code after an operation, with the code in hex.
     */
    private void checkEglError(String msg) {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * The GL thread reports results through this, so a late result cannot overwrite the
     * STATE_RELEASING_GL set by destroy.
     */
    private void updateState(int newState) {
        if (state != STATE_RELEASING_GL) {
            state = newState;
        }
    }

    /**
     * Must be called while holding the monitor. A single wait ends on the GL thread's notifyAll or
     * on interruption, which is printed and swallowed.
     */
    private void waitForState() {
        try {
            wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized void destroy() {
        logger.info("destroy");

        if (state == STATE_RELEASING_GL) {
            logger.warn("mIsRunning false");
            return;
        }

        // State is set first so that later public calls refuse work. Pending draws are removed,
        // but other queued messages still run before the release message.
        state = STATE_RELEASING_GL;
        handler.removeMessages(RenderHandler.MESSAGE_DRAW_FRAME);
        handler.sendEmptyMessage(RenderHandler.MESSAGE_RELEASE_GL);
    }

    public synchronized void destroySurface() {
        logger.info("destroySurface");

        if (state == STATE_RELEASING_GL) {
            logger.warn("error:" + state);
            return;
        }

        // Waiting for the create to finish means the check below sees its outcome: created, or
        // back to none.
        if (state == STATE_CREATING_SURFACE) {
            // 等待GL线程完成流程
            waitForState();
        }

        if (state != STATE_CREATED_SURFACE) {
            logger.warn("error2:" + state);
            return;
        }

        surface = null;
        // STATE_DESTROYING_SURFACE makes a following setSurface wait until the GL thread has torn
        // this surface down.
        state = STATE_DESTROYING_SURFACE;
        handler.sendEmptyMessage(RenderHandler.MESSAGE_DESTROY_EGL_SURFACE);
    }

    public EglSurface getEglCore() {
        return eglCore;
    }

    /**
     * The runnable runs later on the GL thread, in order with the render messages; returns false
     * once destroy has been called.
     */
    public synchronized boolean queueEvent(Runnable runnable) {
        if (state == STATE_RELEASING_GL) {
            logger.warn("queueEvent error:" + state);
            return false;
        }

        handler.post(runnable);
        return true;
    }

    public synchronized void requestRender() {
        if (state != STATE_CREATED_SURFACE) {
            logger.warn("requestRender error:" + state);
            return;
        }

        if (surfaceWidth == 0 || surfaceHeight == 0) {
            // 渲染尺寸无效，尚未设定
            return;
        }

        // Removing a pending draw before posting merges a burst of requests into one draw message.
        handler.removeMessages(RenderHandler.MESSAGE_DRAW_FRAME);
        handler.sendEmptyMessage(RenderHandler.MESSAGE_DRAW_FRAME);
    }

    /**
     * The handler calls renderer directly on each create, size and draw message, so it is set
     * before setSurface.
     */
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * 为GL线程设置Surface
     */
    public synchronized void setSurface(Surface surface) {
        logger.info("setSurface");

        if (state == STATE_RELEASING_GL) {
            logger.warn("mIsRunning false");
            return;
        }

        // Waits for the GL thread to finish destroying the previous surface and call notifyAll
        // before state is switched to creating.
        if (state == STATE_DESTROYING_SURFACE) {
            // 之前的surface正在释放
            waitForState();
        }

        this.surface = surface;
        state = STATE_CREATING_SURFACE;
        handler.sendEmptyMessage(RenderHandler.MESSAGE_CREATE_EGL_SURFACE);
    }

    /**
     * Egl渲染目标尺寸变化
     *
     * @param width  渲染目标的宽
     * @param height 渲染目标的高
     */
    public synchronized void setSurfaceSize(int width, int height) {
        logger.info("setSurfaceSize (" + width + ", " + height + ")");

        if (state == STATE_RELEASING_GL) {
            logger.warn("error:" + state);
            return;
        }

        // Blocks until the pending create has been handled and its notifyAll has arrived.
        if (state == STATE_CREATING_SURFACE) {
            waitForState();
        }

        // 改变GL环境的渲染尺寸
        surfaceWidth = width;
        surfaceHeight = height;
        // On the GL thread this calls onSurfaceChanged and then requests the first draw.
        handler.sendEmptyMessage(RenderHandler.MESSAGE_SURFACE_CHANGED);
    }
}
