package beauty.filter;

import app.render.gl.ShaderVariable;
import app.render.target.RenderTarget;

/**
 * 两遍滤镜：第一遍沿水平方向采样，第二遍沿竖直方向采样。
 * Each pass gets texelWidthOffset / texelHeightOffset: getTexelWidth() / width and 0 in the first
 * pass, 0 and getTexelHeight() / height in the second.
 */
public class TwoPassFilter extends FilterGroup {

    public TwoPassFilter(String firstVertexShader, String firstFragmentShader,
                         String secondVertexShader, String secondFragmentShader) {
        addFilter(new Pass(firstVertexShader, firstFragmentShader, true));
        addFilter(new Pass(secondVertexShader, secondFragmentShader, false));
    }

    /**
     * Sampling step of the first pass in texels.
     */
    public float getTexelWidth() {
        return 1f;
    }

    /**
     * Sampling step of the second pass in texels.
     */
    public float getTexelHeight() {
        return 1f;
    }

    private class Pass extends BaseFilter {
        private final boolean horizontal;

        Pass(String vertexShader, String fragmentShader, boolean horizontal) {
            super(vertexShader, fragmentShader);
            this.horizontal = horizontal;
        }

        @Override
        public void onDraw(RenderTarget target) {
            int w = width > 0 ? width : target.getWidth();
            int h = height > 0 ? height : target.getHeight();
            setParam("texelWidthOffset", ShaderVariable.DataType.FLOAT1, horizontal ? getTexelWidth() / w : 0f);
            setParam("texelHeightOffset", ShaderVariable.DataType.FLOAT1, horizontal ? 0f : getTexelHeight() / h);
            super.onDraw(target);
        }
    }
}
