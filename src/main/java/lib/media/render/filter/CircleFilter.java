/*
 * Keeps the image inside a circle of radius 0.5 around the centre and turns everything outside
 * opaque white.
 */
package lib.media.render.filter;

import beauty.filter.BaseFilter;

/**
 * 圆形取景：圆外（内切于画面的圆）填白色，圆边留一像素宽的过渡。
 */
public class CircleFilter extends BaseFilter {

    /**
     * Distance is measured in texture coordinates, so on a frame that is not square the round area
     * stretches with it, touching all four edges; smoothstep blends over distances 0.498 to 0.5.
     */
    private static final String CIRCLE_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
            "    float inside = 1.0 - smoothstep(0.498, 0.5, d);\n" +
            "    gl_FragColor = mix(vec4(1.0), color, inside);\n" +
            "}";

    public CircleFilter() {
        super(VERTEX_SHADER, CIRCLE_FRAGMENT_SHADER);
    }
}
