/*
 * Smooths an image while keeping edges by averaging a 5x5 grid of samples taken two texels apart,
 * weighting each by how close its colour is to the centre pixel, then blending toward the original
 * by beautyLevel. Before each draw the texel step is recomputed from the filter's size, else the
 * target's, else the current GL viewport, so a size change takes effect on the next frame.
 */
package beauty.filter;

import android.opengl.GLES20;

import app.render.gl.ShaderVariable;
import app.render.target.RenderTarget;

/**
 * 磨皮：按颜色相近程度加权平均周围像素（保边平滑），beautyLevel（0到1）决定与原图的混合比例。
 * Level 0 disables the filter.
 */
public class BeautyFilter extends BaseFilter {

    /**
     * Sample weight is 1 - 4 × colour distance, floored at 0. For example, a neighbour at distance
     * 0.1 gets weight 0.6, and one at 0.25 or more gets 0, so pixels across a strong colour edge
     * are left out of the average.
     */
    private static final String SOFTEN_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 singleStepOffset;\n" +
            "uniform float level;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 center = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 sum = center.rgb;\n" +
            "    float weights = 1.0;\n" +
            "    for (int x = -2; x <= 2; x++) {\n" +
            "        for (int y = -2; y <= 2; y++) {\n" +
            "            if (x == 0 && y == 0) continue;\n" +
            "            vec3 c = texture2D(inputImageTexture, textureCoordinate + singleStepOffset * vec2(float(x), float(y)) * 2.0).rgb;\n" +
            "            float w = max(0.0, 1.0 - distance(c, center.rgb) * 4.0);\n" +
            "            sum += c * w;\n" +
            "            weights += w;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(mix(center.rgb, sum / weights, level), center.a);\n" +
            "}";

    /**
     * Kept on the Java side as well as in the shader uniform because isEnabled reads it; it starts
     * at 0, so the filter stays off until a positive level is set.
     */
    private float beautyLevel = 0f;

    public BeautyFilter() {
        super(VERTEX_SHADER, SOFTEN_FRAGMENT_SHADER);
    }

    /**
     * The value goes to the shader's mix unchanged, so keeping it within 0 to 1 is up to the
     * caller.
     */
    public void setBeautyLevel(float level) {
        beautyLevel = level;
        setParam("level", ShaderVariable.DataType.FLOAT1, level);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && beautyLevel > 0f;
    }

    @Override
    public void onDraw(RenderTarget target) {
        // With no size of its own and no target, the size comes from the viewport. For example, a
        // width of 720 gives a step of 1/720, so samples lie ±2 and ±4 texels from the centre.
        int w = width > 0 ? width : target != null ? target.getWidth() : viewportSize(2);
        int h = height > 0 ? height : target != null ? target.getHeight() : viewportSize(3);
        setParam("singleStepOffset", ShaderVariable.DataType.FLOAT2, new float[]{1f / w, 1f / h});
        super.onDraw(target);
    }

    /**
     * GL_VIEWPORT fills x, y, width and height, so index 2 is the width and index 3 the height;
     * the call needs a current GL context.
     */
    private static int viewportSize(int index) {
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        return viewport[index];
    }
}
