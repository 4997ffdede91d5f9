/*
 * Recolours each pixel through a lookup table held in input 1. The shader scales blue to 0–63,
 * finds the table cells for the levels just below and above it, reads red and green inside each
 * cell, blends the two results by the fraction of blue, and mixes that with the original by
 * intensity. setLookupTable only marks a path as pending. The next onDraw, on the GL thread,
 * releases the texture loaded before, loads the file and binds it as input 1. destroy releases
 * that texture and marks the path pending again.
 */
package beauty.filter;

import android.text.TextUtils;

import app.render.gl.ShaderVariable;
import app.render.gl.TextureLoader;
import app.render.target.RenderTarget;
import app.render.target.TextureObject;

/**
 * 颜色查找表滤镜：输入1是512x512的查找表（8x8格，每格64x64，蓝色分量选格）。
 * The table comes from setInputTexture(1, ...) or from an image file given to setLookupTable, which
 * is loaded on the GL thread at the next draw. Without a table the filter is disabled.
 */
public class LookupFilter extends BaseFilter {

    /**
     * Example: blue 0.5 gives 31.5. Level 31 is the cell at column 7, row 3, and level 32 the cell
     * at column 0, row 4. The two lookups are mixed half and half.
     */
    private static final String LOOKUP_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float intensity;\n" +
            "uniform float flipY;\n" +
            "vec4 lookup(vec2 quad, vec2 inner)\n" +
            "{\n" +
            "    vec2 pos = quad * 0.125 + inner;\n" +
            "    pos.y = mix(pos.y, 1.0 - pos.y, flipY);\n" +
            "    return texture2D(inputImageTexture2, pos);\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float blue = color.b * 63.0;\n" +
            "    vec2 quad1 = vec2(floor(blue) - floor(floor(blue) / 8.0) * 8.0, floor(floor(blue) / 8.0));\n" +
            "    vec2 quad2 = vec2(ceil(blue) - floor(ceil(blue) / 8.0) * 8.0, floor(ceil(blue) / 8.0));\n" +
            "    vec2 inner = vec2(0.5 / 512.0) + (63.0 / 512.0) * color.rg;\n" +
            "    vec4 table = mix(lookup(quad1, inner), lookup(quad2, inner), fract(blue));\n" +
            "    gl_FragColor = mix(color, vec4(table.rgb, color.a), intensity);\n" +
            "}";

    private String lookupPath = null;
    /**
     * True from setLookupTable until the next draw has tried to load lookupPath.
     */
    private boolean lookupDirty = false;
    /**
     * The only table texture this filter owns and releases; a table set directly on input 1 is not
     * tracked here.
     */
    private TextureObject lookupTexture = null;

    public LookupFilter() {
        super(VERTEX_SHADER, LOOKUP_FRAGMENT_SHADER);
        setIntensity(1f);
        setFlipY(false);
    }

    /**
     * Strength of the table, 0 (off) to 1.
     */
    public void setIntensity(float intensity) {
        setParam("intensity", ShaderVariable.DataType.FLOAT1, intensity);
    }

    /**
     * Reads the table upside down, for a table drawn into a framebuffer.
     */
    public void setFlipY(boolean flip) {
        setParam("flipY", ShaderVariable.DataType.FLOAT1, flip ? 1f : 0f);
    }

    /**
     * Image file of the table; null or empty turns the filter off.
     */
    public void setLookupTable(String path) {
        lookupPath = path;
        lookupDirty = true;
    }

    @Override
    public boolean isEnabled() {
        // While a load is pending, no texture exists yet, so the path decides. Otherwise any table
        // on input 1 enables the filter, wherever it came from.
        return super.isEnabled() && (lookupDirty ? !TextUtils.isEmpty(lookupPath) : getInputTexture(1) != null);
    }

    @Override
    public void onDraw(RenderTarget target) {
        if (lookupDirty) {
            lookupDirty = false;
            releaseLookup();
            int texture = TextureLoader.loadTexture(lookupPath);
            // On -1 the filter keeps no table of its own. If input 1 held the old texture it was
            // already cleared, so isEnabled turns false on later checks.
            if (texture != -1) {
                lookupTexture = new TextureObject(texture);
                setInputTexture(1, lookupTexture);
            }
        }
        super.onDraw(target);
    }

    private void releaseLookup() {
        if (lookupTexture != null) {
            // Input 1 is cleared only while it still holds this filter's own texture, so a table
            // the caller set directly is neither dropped nor released.
            if (getInputTexture(1) == lookupTexture) {
                setInputTexture(1, null);
            }
            lookupTexture.release();
            lookupTexture = null;
        }
    }

    @Override
    public void destroy() {
        releaseLookup();
        // A non-null path becomes pending again, so a draw after destroy reloads the table.
        lookupDirty = lookupPath != null;
        super.destroy();
    }
}
