/*
 * Feeds a TextureHandle value to a sampler uniform. apply activates the fixed texture unit, binds
 * the handle's texture with the handle's own target type, and points the sampler at that unit
 * index.
 */
package app.render.gl;

import android.opengl.GLES20;

import app.render.target.TextureHandle;

public class SamplerUniform extends ShaderVariable {
    /**
     * For example, unit 1 selects GL_TEXTURE1 and is also the integer written to the sampler.
     */
    private int unit = 0;     // 纹理单元

    public SamplerUniform(int program, String name, int unit) {
        this.name = name;
        this.type = DataType.TEXTURE;
        this.unit = unit;

        // 获取纹理采样器uniform变量的位置
        this.location = GLES20.glGetUniformLocation(program, name);
    }

    @Override
    public void apply() {
        if (value == null) {
            return;
        }

        TextureHandle textureHandle = (TextureHandle) value;

        // 指定使用纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(textureHandle.getType(), textureHandle.getTextureId());

        // 纹理采样器 -> 纹理单元索引
        GLES20.glUniform1i(location, unit);
    }

    @Override
    public void disable() {
    }
}
