package app.render.standin;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the OpenGL ES 2.0 driver under Robolectric: hands out texture, framebuffer, shader
 * and program names, reports every shader compiled and every program linked, and knows which
 * framebuffers are alive. Every other GLES20 call does nothing (Robolectric's default for natives),
 * so nothing is drawn and glReadPixels leaves the buffer as it was.
 * Enable with {@code @Config(shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class,
 * CodecShadow.TextureShadow.class, MuxerShadow.class, ExtractorShadow.class})}.
 */
@Implements(GLES20.class)
public class GlesShadow {
    private static int lastName = 0;
    private static final Set<Integer> framebuffers = new HashSet<>();

    private static synchronized int nextName() {
        return ++lastName;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            textures[offset + i] = nextName();
        }
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) {
            names[offset + i] = nextName();
            synchronized (framebuffers) {
                framebuffers.add(names[offset + i]);
            }
        }
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] names, int offset) {
        synchronized (framebuffers) {
            for (int i = 0; i < n; i++) {
                framebuffers.remove(names[offset + i]);
            }
        }
    }

    @Implementation
    protected static boolean glIsFramebuffer(int framebuffer) {
        synchronized (framebuffers) {
            return framebuffers.contains(framebuffer);
        }
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return nextName();
    }

    @Implementation
    protected static int glCreateProgram() {
        return nextName();
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = GLES20.GL_TRUE;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = GLES20.GL_TRUE;
    }

    @Resetter
    public static void reset() {
        synchronized (framebuffers) {
            framebuffers.clear();
        }
    }
}
