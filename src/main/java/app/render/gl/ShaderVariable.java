/*
 * Base for shader inputs: subclasses look up a location in a program, callers store a value with
 * setValue, then apply uploads it and disable undoes per-draw state.
 */
package app.render.gl;

/**
 * 着色器(shader)中的变量
 */
public abstract class ShaderVariable {
    protected String name;
    protected int location;
    protected DataType type;
    protected Object value;

    public void setValue(Object value) {
        this.value = value;
    }

    public enum DataType {
        FLOAT_BUFFER,  // FloatBuffer
        FLOAT1, // 1个float
        FLOAT2, // 长度2的float数组
        FLOAT3, // 长度3的float数组
        FLOAT4, // 长度4的float数组
        POINT_F,    // PointF
        MATRIX4,    // 大小为16的数组
        TEXTURE,   // 纹理
    }

    public abstract void disable();

    public abstract void apply();
}
