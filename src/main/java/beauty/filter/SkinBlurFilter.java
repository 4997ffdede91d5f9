/*
 * Blurs the image away from its centre using two shader passes built from identical source. Each
 * vertex stage produces the centre coordinate plus two pairs of neighbours offset along the
 * texel-offset uniforms. Each fragment stage blends the five samples with fixed weights. Pixels
 * near the texture centre pass through untouched, and the blur fades in with distance, so the
 * middle stays sharp while outer areas soften. The class only hands four shader strings to its
 * superclass and returns one radius from both texel getters.
 */
package beauty.filter;

public class SkinBlurFilter extends TwoPassFilter {

    /**
     * Set only here and never changed by this class; both texel getters return it unchanged.
     */
    private float blurRadius = 2.2f;

    /**
     * The second vertex and fragment pair is a copy of the first, so any shader change has to be
     * made in both copies to keep the passes alike.
     */
    public SkinBlurFilter() {
        // Weights are 0.204164 for the centre, 0.304005 for each sample at ±1.407333 steps and
        // 0.093913 for each at ±3.294215 steps, and they add up to 1.0, so the blurred sum keeps
        // overall brightness. Within distance 0.3 of (0.5, 0.5) the centre colour is output as is.
        // Beyond that the sum is mixed in by clamp((d - 0.3) * 4 + 0.2, 0, 1): d = 0.3 gives 0.2,
        // d = 0.4 gives 0.6, and d = 0.5 or more gives the full blur.
        super(
                // vertex
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform float texelWidthOffset;\n" +
                "uniform float texelHeightOffset;\n" +
                " \n" +
                "varying vec2 blurCoordinates[5];\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                " \n" +
                "    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                "    blurCoordinates[0] = inputTextureCoordinate.xy;\n" +
                "    blurCoordinates[1] = inputTextureCoordinate.xy + singleStepOffset * 1.407333;\n" +
                "    blurCoordinates[2] = inputTextureCoordinate.xy - singleStepOffset * 1.407333;\n" +
                "    blurCoordinates[3] = inputTextureCoordinate.xy + singleStepOffset * 3.294215;\n" +
                "    blurCoordinates[4] = inputTextureCoordinate.xy - singleStepOffset * 3.294215;\n" +
                "}\n",
                // fragment
                "uniform sampler2D inputImageTexture;\n" +
                "uniform highp float texelWidthOffset;\n" +
                "uniform highp float texelHeightOffset;\n" +
                " \n" +
                "varying highp vec2 blurCoordinates[5];\n" +
                "\n" +
                "const lowp vec2 texture_center = vec2(0.5, 0.5);\n" +
                "const lowp float blur_start = 0.3;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 centerColor = texture2D(inputImageTexture, blurCoordinates[0]);" +
                "    lowp float strength = distance(blurCoordinates[0], texture_center);" +
                "    if(strength < blur_start) {\n" +
                "        gl_FragColor = centerColor;\n" +
                "        return;\n" +
                "    }\n" +
                "    lowp vec4 sum = vec4(0.0);\n" +
                "    sum += centerColor * 0.204164;\n" +
                "    sum += texture2D(inputImageTexture, blurCoordinates[1]) * 0.304005;\n" +
                "    sum += texture2D(inputImageTexture, blurCoordinates[2]) * 0.304005;\n" +
                "    sum += texture2D(inputImageTexture, blurCoordinates[3]) * 0.093913;\n" +
                "    sum += texture2D(inputImageTexture, blurCoordinates[4]) * 0.093913;\n" +
                "    gl_FragColor = mix(centerColor, sum, clamp((strength-blur_start)*4.0+0.2, 0.0, 1.0));\n" +
                "}\n",
                // vertex
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform float texelWidthOffset;\n" +
                "uniform float texelHeightOffset;\n" +
                " \n" +
                "varying vec2 blurCoordinates[5];\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                " \n" +
                "    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                "    blurCoordinates[0] = inputTextureCoordinate.xy;\n" +
                "    blurCoordinates[1] = inputTextureCoordinate.xy + singleStepOffset * 1.407333;\n" +
                "    blurCoordinates[2] = inputTextureCoordinate.xy - singleStepOffset * 1.407333;\n" +
                "    blurCoordinates[3] = inputTextureCoordinate.xy + singleStepOffset * 3.294215;\n" +
                "    blurCoordinates[4] = inputTextureCoordinate.xy - singleStepOffset * 3.294215;\n" +
                "}\n",
                // fragment
                "uniform sampler2D inputImageTexture;\n" +
                "uniform highp float texelWidthOffset;\n" +
                "uniform highp float texelHeightOffset;\n" +
                " \n" +
                "varying highp vec2 blurCoordinates[5];\n" +
                "\n" +
                "const lowp vec2 texture_center = vec2(0.5, 0.5);\n" +
                "const lowp float blur_start = 0.3;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 centerColor = texture2D(inputImageTexture, blurCoordinates[0]);" +
                "    lowp float strength = distance(blurCoordinates[0], texture_center);" +
                "    if(strength < blur_start) {\n" +
                "        gl_FragColor = centerColor;\n" +
                "        return;\n" +
                "    }\n" +
                "    lowp vec4 sum = vec4(0.0);\n" +
                "    sum += centerColor * 0.204164;\n" +
                "    sum += texture2D(inputImageTexture, blurCoordinates[1]) * 0.304005;\n" +
                "    sum += texture2D(inputImageTexture, blurCoordinates[2]) * 0.304005;\n" +
                "    sum += texture2D(inputImageTexture, blurCoordinates[3]) * 0.093913;\n" +
                "    sum += texture2D(inputImageTexture, blurCoordinates[4]) * 0.093913;\n" +
                "    gl_FragColor = mix(centerColor, sum, clamp((strength-blur_start)*4.0+0.2, 0.0, 1.0));\n" +
                "}\n"
        );
    }

    /**
     * Same value as getTexelHeight, so both axes use one radius.
     */
    @Override
    public float getTexelWidth()  {
        return blurRadius;
    }

    @Override
    public float getTexelHeight() {
        return blurRadius;
    }
}
