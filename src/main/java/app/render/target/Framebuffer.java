/*
 * Creates an offscreen render target: a GL framebuffer with a newly allocated RGBA texture of the
 * given size attached as color attachment 0, so drawing after bind() lands in a texture that
 * filters can sample. It also keeps a set of filters registered as listeners. FramebufferPool
 * treats a framebuffer with any listener as in use and reuses only those whose set is empty.
 * Construction, bind, isValid and release issue GL calls and need the creating thread's context to
 * be current.
 */
package app.render.target;

import android.opengl.GLES20;

import app.render.gl.TextureLoader;

import beauty.filter.BaseFilter;

import com.taltevel.ads.internal.utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * 渲染目标，OpenGl/GLES的FBO(帧缓冲区)抽象。
 * 封装了FBO相关操作：创建，销毁，绑定。
 */
public class Framebuffer implements TextureHandle, RenderTarget {
    private int width;
    private int height;

    private int framebufferId;
    private int textureId;      // 此fbo绑定的texture
    private int type;

    /**
     * Filters currently using this texture. Only emptiness decides reuse, and adding the same
     * filter twice keeps a single entry.
     */
    private Set<BaseFilter> listener;
    private Logger logger = Logger.getLogger(Framebuffer.class.getSimpleName());

    public Framebuffer(int width, int height) {
        this(width, height, GLES20.GL_TEXTURE_2D);
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    /**
     * 创建OpenGL FBO(帧缓冲区)
     *
     * @param width  FBO纹理大小
     * @param height FBO纹理大小
     * @param type   FBO绑定纹理的类型
     */
    public Framebuffer(int width, int height, int type) {
        listener = new HashSet<>();
        this.width = width;
        this.height = height;
        this.type = type;

        // 创建FBO
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        this.framebufferId = framebuffers[0];

        // 生成FBO绑定的纹理
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        this.textureId = textures[0];

        GLES20.glBindTexture(this.type, this.textureId);
        // Allocates width x height RGBA storage with no initial data; 1280x720 takes 3,686,400
        // bytes at 4 bytes per pixel.
        GLES20.glTexImage2D(this.type, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        GLES20.glTexParameterf(this.type, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);  // 放大时插值
        // A non-mipmap minification filter is needed because only level 0 is allocated; the
        // default mipmap filter would leave the texture incomplete.
        GLES20.glTexParameterf(this.type, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);  // 缩小时插值
        // In ES2, clamping is required for sizes that are not a power of two; lookups outside 0..1
        // repeat the edge texel.
        GLES20.glTexParameterf(this.type, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(this.type, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // 绑定FBO的COLOR_ATTACHMENT0
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                this.type, this.textureId, 0);

        // 取消绑定纹理和FBO
        GLES20.glBindTexture(this.type, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        logger.info("new framebuffer:" + this.framebufferId + " (" + width + ", " + height + ")");
    }

    /**
     * RenderTarget接口，将FBO绑定成rt
     */
    @Override
    public void bind() {
        // The viewport covers the whole texture, so drawing fills all width x height pixels.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
    }

    public void addListener(BaseFilter filter) {
        listener.add(filter);
    }

    public boolean removeListener(BaseFilter filter) {
        return listener.remove(filter);
    }

    public boolean hasListeners() {
        return !listener.isEmpty();
    }

    /**
     * 判断FBO是否有效
     *
     * @return 是否有效
     */
    public boolean isValid() {
        // Id 0 marks a framebuffer that was never generated; glIsFramebuffer also returns false
        // once the id has been deleted.
        return framebufferId != 0 && GLES20.glIsFramebuffer(framebufferId);
    }

    public int getFramebufferId() {
        return framebufferId;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * 获取FBO宽度
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * 释放FBO绑定的纹理和FBO本身
     */
    @Override
    public void release() {
        // Deletion is left to TextureLoader; the listener set is not touched.
        TextureLoader.deleteTexture(textureId);
        TextureLoader.deleteFramebuffer(framebufferId);
    }
}
