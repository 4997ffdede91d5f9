/*
 * Draws each pixel's colour toward one ARGB colour, by that colour's alpha, while keeping the
 * pixel's own alpha. setColor turns the int into four 0..1 floats for the shader.
 */
package lib.core.gl.filter;

import android.graphics.Color;

import app.render.gl.ShaderVariable;

import beauty.filter.BaseFilter;

/**
 * 颜色蒙版：把一个带透明度的颜色盖在图像上，如#88000000把画面压暗约一半。
 */
public class ColorBlendFilter extends BaseFilter {

    private static final String BLEND_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec4 blendColor;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(mix(color.rgb, blendColor.rgb, blendColor.a), color.a);\n" +
            "}";

    public ColorBlendFilter() {
        super(VERTEX_SHADER, BLEND_FRAGMENT_SHADER);
        // Alpha 0 mixes in nothing, so the image passes through unchanged until a colour is set.
        setColor(Color.TRANSPARENT);
    }

    public void setColor(int color) {
        // For 0x88000000, alpha is 136/255 ≈ 0.53, so every channel keeps about 0.47 of its value.
        setParam("blendColor", ShaderVariable.DataType.FLOAT4, new float[]{Color.red(color) / 255f,
                Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f});
    }
}
