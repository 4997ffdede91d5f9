/*
 * Runs one OpenGL ES shader pass over up to two input textures and can chain to further filters.
 * The program is built lazily on the first init or draw, so setters may run before a GL context
 * exists, while draw and onDraw must run on the GL thread. draw picks the route: pass-through when
 * disabled, a direct onDraw without targets, or a pooled framebuffer whose texture feeds each
 * target in turn. onDraw sets attributes, samplers and the uniforms queued by setParam, then draws
 * four vertices. destroy frees programs down the chain; the next draw rebuilds them.
 */
package beauty.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.render.gl.SamplerUniform;
import app.render.gl.ShaderVariable;
import app.render.gl.TextureLoader;
import app.render.gl.UniformParam;
import app.render.gl.VertexAttribute;
import app.render.target.Framebuffer;
import app.render.target.FramebufferPool;
import app.render.target.RenderTarget;
import app.render.target.TextureHandle;

import com.taltevel.ads.internal.utils.Logger;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GL滤镜基类：一个着色器程序，最多两个输入纹理（单元0和1），画一个全屏矩形。
 * Attribute and uniform names follow GPUImage: position, inputTextureCoordinate(2),
 * inputImageTexture(2). A filter with targets (addTarget) draws into a pooled framebuffer and hands
 * it on as input 0 of each target, which then draws into the final target; a disabled filter hands
 * its input on unchanged.
 */
public class BaseFilter {
    /**
     * Called once per draw of this filter, after its pass or its pass-through has finished.
     */
    public interface DrawListener {
        void onDrawn(BaseFilter filter);
    }

    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public static final String TWO_INPUT_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";

    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Clip-space corners in the same order as TextureLoader's coordinates, so a four-vertex
     * triangle strip covers the whole target.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Input units 0 and 1; sizes every per-unit array below.
     */
    private static final int UNITS = 2;

    private Logger logger = Logger.getLogger("BaseFilter");
    private final String vertexShader;
    private final String fragmentShader;
    private String name = getClass().getSimpleName();
    private boolean enabled = true;
    /**
     * False until onInit has built the program, and set back to false by releaseProgram.
     */
    protected boolean initialized = false;
    protected int program = 0;
    protected int width;
    protected int height;

    protected List<TextureHandle> inputTextures = new ArrayList<>();
    /**
     * Both units start with one shared buffer; setTextureCoordinates replaces a unit's buffer
     * rather than writing into it.
     */
    private final FloatBuffer[] textureCoordinates = new FloatBuffer[UNITS];
    private final int[] textureTargets = {GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D};
    private final List<BaseFilter> targets = new ArrayList<>();
    /**
     * Uniform name to {DataType, value}; kept across program rebuilds and applied on every draw.
     */
    private final Map<String, Object[]> params = new HashMap<>();
    /**
     * Cached per uniform name and cleared with the program, since uniform locations belong to one
     * program.
     */
    private final Map<String, UniformParam> uniforms = new HashMap<>();
    private VertexAttribute positionAttribute;
    private final VertexAttribute[] coordinateAttributes = new VertexAttribute[UNITS];
    private final SamplerUniform[] samplers = new SamplerUniform[UNITS];
    /**
     * Made on the first disabled draw without targets and reused afterwards.
     */
    private BaseFilter passThrough;

    /**
     * Frees the pooled framebuffers a filter has read once it has drawn.
     */
    protected DrawListener drawListener = new DrawListener() {
        @Override
        public void onDrawn(BaseFilter filter) {
            FramebufferPool.getInstance().removeListener(filter);
        }
    };

    public BaseFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        FloatBuffer coordinates = TextureLoader.toFloatBuffer(TextureLoader.getRotationCoordinates(0, false, false));
        for (int i = 0; i < UNITS; i++) {
            textureCoordinates[i] = coordinates;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Size of the framebuffer this filter draws into when it has targets.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addTarget(BaseFilter filter) {
        targets.add(filter);
    }

    public void setInputTexture(int unit, TextureHandle texture) {
        // Pads with nulls up to the unit: setting unit 1 on an empty list gives [null, texture].
        while (inputTextures.size() <= unit) {
            inputTextures.add(null);
        }
        inputTextures.set(unit, texture);
    }

    protected TextureHandle getInputTexture(int unit) {
        return unit < inputTextures.size() ? inputTextures.get(unit) : null;
    }

    public void setTextureCoordinates(int unit, FloatBuffer coordinates) {
        // unit must be 0 or 1; any other index throws ArrayIndexOutOfBoundsException.
        textureCoordinates[unit] = coordinates;
    }

    /**
     * Sampler type of an input unit (GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES); a change rebuilds the
     * program at the next draw.
     */
    public void setTextureTarget(int unit, int target) {
        if (textureTargets[unit] == target) {
            return;
        }
        textureTargets[unit] = target;
        // Before the first build nothing needs releasing, as onInit reads textureTargets anyway.
        if (initialized) {
            releaseProgram();
        }
    }

    /**
     * Sets a uniform of this filter's shader; it is applied at every draw.
     */
    protected void setParam(String name, ShaderVariable.DataType type, Object value) {
        // A later call for the same name replaces the value, but the DataType in use stays the one
        // given when the UniformParam was first created for the current program.
        params.put(name, new Object[]{type, value});
    }

    public void init() {
        // Calling init on an initialized filter does nothing.
        if (!initialized) {
            onInit();
        }
    }

    public void onInit() {
        String fragment = fragmentShader;
        for (int unit = 0; unit < UNITS; unit++) {
            if (textureTargets[unit] == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
                // The directive goes first because GLSL needs #extension before other code. The
                // match includes the semicolon, so the unit 0 text "sampler2D inputImageTexture;"
                // does not also hit "sampler2D inputImageTexture2;", and it only matches a
                // declaration written with exactly one space.
                fragment = "#extension GL_OES_EGL_image_external : require\n"
                        + fragment.replace("sampler2D " + samplerName(unit) + ";",
                        "samplerExternalOES " + samplerName(unit) + ";");
            }
        }
        program = createProgram(vertexShader, fragment);
        positionAttribute = new VertexAttribute(program, "position", ShaderVariable.DataType.FLOAT_BUFFER);
        // A fresh direct buffer for the quad corners on each program build.
        positionAttribute.setValue(TextureLoader.toFloatBuffer(CUBE));
        for (int unit = 0; unit < UNITS; unit++) {
            // a shader without the second input has no such attribute (location -1)
            String attribute = unit == 0 ? "inputTextureCoordinate" : "inputTextureCoordinate" + (unit + 1);
            coordinateAttributes[unit] = vertexShader.contains(attribute)
                    ? new VertexAttribute(program, attribute, ShaderVariable.DataType.FLOAT_BUFFER) : null;
            // Made for both units even in one-input shaders; a missing uniform has location -1,
            // and GL ignores uniform calls to -1.
            samplers[unit] = new SamplerUniform(program, samplerName(unit), unit);
        }
        initialized = true;
    }

    private static String samplerName(int unit) {
        // Unit 0 is inputImageTexture, unit 1 inputImageTexture2.
        return unit == 0 ? "inputImageTexture" : "inputImageTexture" + (unit + 1);
    }

    private int createProgram(String vertex, String fragment) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            // A failed link is only logged; the handle is returned anyway.
            logger.error(name + " link error:" + GLES20.glGetProgramInfoLog(program));
        }
        // Attached shaders are only flagged for deletion here; GL frees them with the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return program;
    }

    private int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            // A compile failure is only logged and shows up again as a link error in
            // createProgram.
            logger.error(name + " compile error:" + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /**
     * Draws into target (null: the target bound now), through this filter's targets if it has any.
     */
    public void draw(RenderTarget target) {
        TextureHandle input = getInputTexture(0);
        // A disabled filter skips its own pass: each target gets this filter's input unchanged,
        // and with no targets a plain copy filter draws it into the target with this filter's unit
        // 0 coordinates.
        if (!isEnabled()) {
            for (BaseFilter next : targets) {
                next.setInputTexture(0, input);
                next.draw(target);
            }
            if (targets.isEmpty()) {
                if (passThrough == null) {
                    passThrough = new BaseFilter();
                }
                passThrough.setTextureCoordinates(0, textureCoordinates[0]);
                passThrough.setInputTexture(0, input);
                passThrough.draw(target);
            }
            drawListener.onDrawn(this);
            return;
        }
        if (input != null && input.getType() != textureTargets[0]) {
            // The input's type, 2D or external, decides the sampler type; a change rebuilds the
            // program just below.
            setTextureTarget(0, input.getType());
        }
        if (!initialized) {
            init();
        }
        if (targets.isEmpty()) {
            onDraw(target);
            drawListener.onDrawn(this);
            return;
        }
        Framebuffer framebuffer = FramebufferPool.getInstance().obtain(
                width > 0 ? width : target.getWidth(), height > 0 ? height : target.getHeight());
        for (BaseFilter next : targets) {
            // Targets are registered on the framebuffer before it is drawn; by default each
            // target's drawListener calls removeListener for it once it has drawn.
            framebuffer.addListener(next);
        }
        onDraw(framebuffer);
        drawListener.onDrawn(this);
        for (BaseFilter next : targets) {
            // Targets run in the order they were added, each reading this pass's framebuffer as
            // input 0 and drawing on toward the final target.
            next.setInputTexture(0, framebuffer);
            next.draw(target);
        }
    }

    /**
     * Renders this filter's own pass into target (null: the target bound now).
     */
    public void onDraw(RenderTarget target) {
        if (!initialized) {
            init();
        }
        // With a null target the pass draws into whatever framebuffer is bound now.
        if (target != null) {
            target.bind();
        }
        GLES20.glUseProgram(program);
        positionAttribute.apply();
        for (int unit = 0; unit < UNITS; unit++) {
            if (coordinateAttributes[unit] != null) {
                coordinateAttributes[unit].setValue(textureCoordinates[unit]);
                coordinateAttributes[unit].apply();
            }
            // Inputs are set on the samplers every draw, so changing an input needs no rebuild.
            samplers[unit].setValue(getInputTexture(unit));
            samplers[unit].apply();
        }
        for (Map.Entry<String, Object[]> entry : params.entrySet()) {
            UniformParam uniform = uniforms.get(entry.getKey());
            if (uniform == null) {
                // The first draw after each program build creates the UniformParam against the
                // current program.
                uniform = new UniformParam(program, entry.getKey(), (ShaderVariable.DataType) entry.getValue()[0]);
                uniforms.put(entry.getKey(), uniform);
            }
            uniform.setValue(entry.getValue()[1]);
            uniform.apply();
        }
        // Four strip vertices form the two triangles of the full quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled again so a later draw with another program does not read these arrays.
        positionAttribute.disable();
        for (int unit = 0; unit < UNITS; unit++) {
            if (coordinateAttributes[unit] != null) {
                coordinateAttributes[unit].disable();
            }
        }
        // Only the GL_TEXTURE_2D binding of the active texture unit is cleared; external-texture
        // bindings stay.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void releaseProgram() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        // params stay and are applied to the rebuilt program on the next draw.
        uniforms.clear();
        initialized = false;
    }

    /**
     * Frees the program (and the targets' programs); init() or the next draw builds it again.
     */
    public void destroy() {
        releaseProgram();
        // Drops this filter from the pool's listeners, as the default drawListener does after a
        // draw.
        FramebufferPool.getInstance().removeListener(this);
        if (passThrough != null) {
            passThrough.destroy();
        }
        // Targets are destroyed but stay in the list, so a later draw rebuilds them; a target
        // shared by two filters is released twice, and the program != 0 check makes the second
        // release touch only the uniform cache.
        for (BaseFilter next : targets) {
            next.destroy();
        }
    }
}
