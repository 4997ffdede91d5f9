/*
 * Feeds a client-side FloatBuffer to a vertex attribute. apply points the attribute at the buffer
 * and enables the array, and disable turns the array off again after drawing.
 */
package app.render.gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * 针对每个顶点的不同的参数。
 * 比如为了正确加载纹理，必须为每个顶点提供一个纹理坐标。
 */
public class VertexAttribute extends ShaderVariable {

    public VertexAttribute(int program, String name, DataType type) {
        this.name = name;
        this.type = type;
        this.location = GLES20.glGetAttribLocation(program, name);
    }

    @Override
    public void disable() {
        GLES20.glDisableVertexAttribArray(location);
    }

    @Override
    public void apply() {
        if (value == null) {
            return;
        }

        // Only FLOAT_BUFFER is handled; any other type uploads nothing.
        switch (type) {
            case FLOAT_BUFFER: {
                // The buffer is rewound because glVertexAttribPointer reads from its current
                // position. A four-vertex quad needs 8 tightly packed floats here (stride 0), two
                // per vertex.
                FloatBuffer buffer = (FloatBuffer) value;
                ((Buffer) buffer).position(0);

                // 顶点属性指定如何解读缓冲区内容，每个顶点2个float
                GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0,
                        buffer);

                // 使用顶点缓冲区需要显式激活缓冲区
                GLES20.glEnableVertexAttribArray(location);
                break;
            }
        }
    }
}
