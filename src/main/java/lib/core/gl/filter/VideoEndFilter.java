/*
 * Fades a second image over the first. The shader multiplies the overlay's own alpha by progress
 * and by an inside mask, then mixes overlay into base colour by that amount, keeping the base
 * alpha.
 */
package lib.core.gl.filter;

import app.render.gl.ShaderVariable;

import beauty.filter.BaseFilter;

/**
 * 片尾：把输入1的图片（纹理坐标1决定位置和大小）按进度（0到1）淡入盖在视频上；
 * 纹理坐标1在0到1之外的部分不画图片。
 */
public class VideoEndFilter extends BaseFilter {

    /**
     * Each step gives 1 only when the coordinate is at least 0, or at most 1, so inside.x ×
     * inside.y is 1 only within [0,1] on both axes.
     */
    private static final String OVERLAY_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float progress;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    vec2 inside = step(vec2(0.0), textureCoordinate2) * step(textureCoordinate2, vec2(1.0));\n" +
            "    float alpha = overlay.a * progress * inside.x * inside.y;\n" +
            "    gl_FragColor = vec4(mix(color.rgb, overlay.rgb, alpha), color.a);\n" +
            "}";

    public VideoEndFilter() {
        super(TWO_INPUT_VERTEX_SHADER, OVERLAY_FRAGMENT_SHADER);
        // Starts at 0, so the overlay is invisible until progress is raised.
        setProgress(0f);
    }

    public void setProgress(float progress) {
        // Progress 0.5 over an opaque overlay pixel gives an even mix of the two colours.
        setParam("progress", ShaderVariable.DataType.FLOAT1, progress);
    }
}
