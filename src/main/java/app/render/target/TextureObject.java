/*
 * Wraps an existing texture id as a TextureHandle, with GL_TEXTURE_2D as the default target.
 * release deletes that texture even though this object did not create it.
 */
package app.render.target;

import android.opengl.GLES20;

import app.render.gl.TextureLoader;

/**
 * 封装了已经存在的纹理
 */
public class TextureObject implements TextureHandle {
    private int textureId;
    private int type;   // 纹理的类型

    public TextureObject(int textureId) {
        this(textureId, GLES20.GL_TEXTURE_2D);
    }

    public TextureObject(int textureId, int type) {
        this.textureId = textureId;
        this.type = type;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * 释放纹理
     */
    @Override
    public void release() {
        TextureLoader.deleteTexture(textureId);
    }
}
