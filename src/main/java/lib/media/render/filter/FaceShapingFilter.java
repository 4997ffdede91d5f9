/*
 * Each onDraw reads the face processor's landmarks and maps the first face's points into 0..1
 * texture space. It sets them with the three strengths and the frame's aspect as uniforms. The
 * shader then moves each pixel's sampling point to enlarge both eyes and pull cheeks and chin
 * toward the nose tip. Strengths set through setShapingParam take effect at the next draw.
 */
package lib.media.render.filter;

import android.graphics.PointF;

import app.render.gl.ShaderVariable;
import app.render.target.RenderTarget;

import beauty.filter.BaseFilter;

import face.tracking.FaceProcessorBase;
import face.tracking.LandmarkPoints;

import java.util.List;

/**
 * 美型：按人脸关键点放大眼睛（类型5）、瘦脸（6，脸颊向鼻尖收）、收下巴（7），强度0到1。
 * Landmarks come from the face processor in [-1, 1]; without a tracked face the frame passes through
 * unchanged. The filter is off while every strength is 0.
 */
public class FaceShapingFilter extends BaseFilter {

    /**
     * aspect scales x so distances are measured in frame heights, and the areas are round in
     * pixels. enlarge samples nearer the centre by 1 - s(1 - d²/r²): at the centre, eye strength 1
     * gives 0.7, so content there appears about 1.43 times larger, with no change at the radius.
     * pull samples from a point shifted away from the nose, weighted (1 - d/r)², so content
     * appears moved toward the nose.
     */
    private static final String SHAPING_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 eyeLeft;\n" +
            "uniform vec2 eyeRight;\n" +
            "uniform vec2 cheekLeft;\n" +
            "uniform vec2 cheekRight;\n" +
            "uniform vec2 chinTip;\n" +
            "uniform vec2 noseTip;\n" +
            "uniform float eyeScale;\n" +
            "uniform float thinScale;\n" +
            "uniform float chinScale;\n" +
            "uniform float aspect;\n" +
            "vec2 enlarge(vec2 p, vec2 c, float r, float s)\n" +
            "{\n" +
            "    float d = length((p - c) * vec2(aspect, 1.0));\n" +
            "    if (d >= r) return p;\n" +
            "    return c + (p - c) * (1.0 - s * (1.0 - d * d / (r * r)));\n" +
            "}\n" +
            "vec2 pull(vec2 p, vec2 from, vec2 to, float r, float s)\n" +
            "{\n" +
            "    float d = length((p - from) * vec2(aspect, 1.0));\n" +
            "    if (d >= r) return p;\n" +
            "    float w = 1.0 - d / r;\n" +
            "    return p - (to - from) * s * w * w;\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 p = textureCoordinate;\n" +
            "    float eyeDistance = length((eyeRight - eyeLeft) * vec2(aspect, 1.0));\n" +
            "    p = enlarge(p, eyeLeft, eyeDistance * 0.5, eyeScale * 0.3);\n" +
            "    p = enlarge(p, eyeRight, eyeDistance * 0.5, eyeScale * 0.3);\n" +
            "    p = pull(p, cheekLeft, noseTip, eyeDistance, thinScale * 0.25);\n" +
            "    p = pull(p, cheekRight, noseTip, eyeDistance, thinScale * 0.25);\n" +
            "    p = pull(p, chinTip, noseTip, eyeDistance, chinScale * 0.2);\n" +
            "    gl_FragColor = texture2D(inputImageTexture, p);\n" +
            "}";

    private final FaceProcessorBase processor;
    /**
     * All start at 0, so the filter stays off until some strength is set.
     */
    private float eyeLevel = 0f;
    private float thinLevel = 0f;
    private float chinLevel = 0f;

    public FaceShapingFilter(FaceProcessorBase processor) {
        super(VERTEX_SHADER, SHAPING_FRAGMENT_SHADER);
        this.processor = processor;
    }

    /**
     * Types 5 (eyes), 6 (cheeks) and 7 (chin) take a strength of 0 to 1; other types are ignored.
     */
    public void setShapingParam(int type, float level) {
        // Levels are not clamped; they reach the shader as given.
        switch (type) {
            case 5:
                eyeLevel = level;
                break;
            case 6:
                thinLevel = level;
                break;
            case 7:
                chinLevel = level;
                break;
        }
    }

    @Override
    public boolean isEnabled() {
        // Only positive levels count, so negative ones leave the filter off too.
        return super.isEnabled() && (eyeLevel > 0f || thinLevel > 0f || chinLevel > 0f);
    }

    private void setPoint(String name, PointF point) {
        // Maps [-1, 1] to [0, 1]: -1 becomes 0, 0 becomes 0.5 and 1 becomes 1.
        setParam(name, ShaderVariable.DataType.FLOAT2, new float[]{(point.x + 1f) / 2f, (point.y + 1f) / 2f});
    }

    @Override
    public void onDraw(RenderTarget target) {
        List<LandmarkPoints> faces = processor.getLandmarks();
        // With no face, the points from the last tracked face stay set, but all strengths go to 0
        // below, and enlarge and pull then return p unchanged.
        boolean tracked = !faces.isEmpty();
        if (tracked) {
            // Only the first face is shaped.
            LandmarkPoints face = faces.get(0);
            setPoint("eyeLeft", face.getEyeLeft());
            setPoint("eyeRight", face.getEyeRight());
            setPoint("cheekLeft", face.getCheekLeft());
            setPoint("cheekRight", face.getCheekRight());
            setPoint("chinTip", face.getChinTip());
            setPoint("noseTip", face.getNoseTip());
        }
        // The filter's own size when set, else the target's; e.g. 720 × 1280 gives an aspect of
        // 0.5625.
        int w = width > 0 ? width : target.getWidth();
        int h = height > 0 ? height : target.getHeight();
        setParam("aspect", ShaderVariable.DataType.FLOAT1, w * 1f / h);
        setParam("eyeScale", ShaderVariable.DataType.FLOAT1, tracked ? eyeLevel : 0f);
        setParam("thinScale", ShaderVariable.DataType.FLOAT1, tracked ? thinLevel : 0f);
        setParam("chinScale", ShaderVariable.DataType.FLOAT1, tracked ? chinLevel : 0f);
        super.onDraw(target);
    }
}
