package beauty.filter;

import app.render.gl.ShaderVariable;

/**
 * 美白、红润、粉嫩：把输入的查找表按三个强度（0到1）重新着色，生成美颜查找表。
 * Whitening lifts the tones along a log curve, redden raises red and saturation, pinking tints
 * toward pink; all three are 0 for an unchanged table.
 */
public class SkinToneFilter extends BaseFilter {

    private static final String SKIN_TONE_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float redden;\n" +
            "uniform float whitening;\n" +
            "uniform float pinking;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 rgb = color.rgb;\n" +
            "    float lift = 1.0 + whitening * 4.0;\n" +
            "    rgb = log(rgb * (lift - 1.0) + 1.0) / log(lift);\n" +
            "    float gray = dot(rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    rgb = mix(vec3(gray), rgb, 1.0 + redden * 0.3);\n" +
            "    rgb.r = rgb.r + redden * 0.08 * (1.0 - rgb.r);\n" +
            "    rgb = mix(rgb, rgb * vec3(1.0, 0.92, 0.96) + vec3(0.06, 0.0, 0.03), pinking);\n" +
            "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n" +
            "}";

    public SkinToneFilter() {
        super(VERTEX_SHADER, SKIN_TONE_FRAGMENT_SHADER);
        setRedden(0f);
        setWhitening(0f);
        setPinking(0f);
    }

    public void setRedden(float value) {
        setParam("redden", ShaderVariable.DataType.FLOAT1, value);
    }

    public void setWhitening(float value) {
        // log(x * 0 + 1) / log(1) is undefined, so a zero strength uses a barely lifted curve.
        setParam("whitening", ShaderVariable.DataType.FLOAT1, Math.max(value, 0.001f));
    }

    public void setPinking(float value) {
        setParam("pinking", ShaderVariable.DataType.FLOAT1, value);
    }
}
