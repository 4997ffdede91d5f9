/*
 * Common view of a texture: its GL id, its bind target type and its deletion.
 */
package app.render.target;

/**
 * 纹理对象
 */
public interface TextureHandle {
    int getTextureId();

    int getType();

    void release();
}
