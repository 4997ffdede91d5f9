/*
 * Keeps one pool of framebuffers per thread, looked up by the calling thread's id, so each GL
 * thread reuses only framebuffers it created. obtain returns a valid framebuffer of exactly that
 * size with no listeners, or creates and keeps a new one. releaseAll deletes them and drops the
 * thread's pool, so a later getInstance on that thread starts with an empty one.
 */
package app.render.target;

import android.util.LongSparseArray;

import beauty.filter.BaseFilter;

import com.taltevel.ads.internal.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * FBO池
 */
public class FramebufferPool {
    // 线程ID -> FBO池
    private static LongSparseArray<FramebufferPool> instances = new LongSparseArray<>();

    /**
     * Grows whenever no free match exists; entries leave only through releaseAll, including ones
     * found invalid.
     */
    private List<Framebuffer> framebuffers = new ArrayList<>();
    private Logger logger = Logger.getLogger(FramebufferPool.class.getSimpleName());

    public static synchronized FramebufferPool getInstance() {
        // The map is keyed by thread id, so a call from a thread other than the GL thread gets a
        // different pool.
        long threadId = Thread.currentThread().getId();

        FramebufferPool pool = instances.get(threadId);
        if (pool != null) {
            return pool;
        }

        synchronized (FramebufferPool.class) {
            pool = instances.get(threadId);
            if (pool != null) {
                return pool;
            }
            pool = new FramebufferPool();
            instances.put(threadId, pool);
            return pool;
        }
    }

    /**
     * 获取可用的FBO，FBO只由GL线程管理
     */
    public synchronized Framebuffer obtain(int width, int height) {
        for (Framebuffer framebuffer : framebuffers) {
            // The size must match exactly: a free 1280x720 entry is not handed out for a 640x360
            // request.
            if (!framebuffer.hasListeners() && framebuffer.getWidth() == width && framebuffer.getHeight() == height) {
                // 跳过已失效的FBO
                if (!framebuffer.isValid()) {
                    logger.warn("framebuffer is invalid:" + framebuffer.getFramebufferId());
                    continue;
                }
                return framebuffer;
            }
        }

        // 创建新的FBO
        Framebuffer framebuffer = new Framebuffer(width, height);
        // The new framebuffer has no listeners yet, so unless the caller adds one, the next obtain
        // for that size returns it again.
        framebuffers.add(framebuffer);
        return framebuffer;
    }

    /**
     * 清除所有FBO
     */
    public synchronized void releaseAll() {
        logger.info("releaseAllFramebuffer");
        for (Framebuffer framebuffer : framebuffers) {
            framebuffer.release();
        }
        framebuffers.clear();
        synchronized (FramebufferPool.class) {
            // The entry is removed by the calling thread's id, so this runs on the thread that
            // owns the pool, as the GL release message does.
            instances.remove(Thread.currentThread().getId());
        }
    }

    /**
     * Drops the filter's claim on every pooled framebuffer, which makes those with no other
     * listener reusable by obtain.
     */
    public synchronized void removeListener(BaseFilter filter) {
        for (Framebuffer framebuffer : framebuffers) {
            framebuffer.removeListener(filter);
        }
    }
}
