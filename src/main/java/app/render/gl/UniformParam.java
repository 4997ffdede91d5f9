/*
 * Uploads one uniform of the declared DataType when apply is called; a null value leaves the
 * uniform unchanged.
 */
package app.render.gl;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * 修改着色器中的uniform变量
 */
public class UniformParam extends ShaderVariable {

    public UniformParam(int program, String name, DataType type) {
        this.name = name;
        this.type = type;
        this.location = GLES20.glGetUniformLocation(program, name);
    }

    @Override
    public void disable() {
    }

    @Override
    public void apply() {
        if (value == null) {
            return;
        }

        // The runtime class of the value must match type or the cast throws ClassCastException.
        // FLOAT_BUFFER and TEXTURE have no case here and upload nothing.
        switch (type) {
            case MATRIX4: {
                // 设置4x4矩阵
                float[] values = (float[]) value;
                // One matrix, not transposed, read from offset 0: 16 floats in column-major order.
                GLES20.glUniformMatrix4fv(location, 1, false, values, 0);
                break;
            }

            case FLOAT1: {
                // Casting an Object to float goes through Float and unboxing, so a Double value
                // throws ClassCastException.
                float value1 = (float) value;
                GLES20.glUniform1f(location, value1);
                break;
            }

            case FLOAT2: {
                float[] value2 = (float[]) value;
                GLES20.glUniform2fv(location, 1, value2, 0);
                break;
            }

            case FLOAT3: {
                float[] value3 = (float[]) value;
                GLES20.glUniform3fv(location, 1, value3, 0);
                break;
            }

            case FLOAT4: {
                float[] value4 = (float[]) value;
                GLES20.glUniform4fv(location, 1, value4, 0);
                break;
            }

            case POINT_F: {
                PointF point = (PointF) value;
                GLES20.glUniform2f(location, point.x, point.y);
                break;
            }
        }
    }
}
