package app.render.standin;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.view.Surface;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the graphics side of MediaCodec, on top of Robolectric's ShadowMediaCodec (which
 * passes buffers through the configured fake codecs): an encoder's input surface turns each frame
 * drawn into it (eglSwapBuffers, see EglShadow) into one input buffer and signalEndOfInputStream into
 * the end of stream; a decoder configured with an output surface tells that surface's SurfaceTexture
 * a frame is available when a buffer is released with render = true.
 */
@Implements(MediaCodec.class)
public class CodecShadow extends ShadowMediaCodec {
    /**
     * Size of the input buffer that stands for one drawn frame.
     */
    public static final int FRAME_SIZE = 16;

    private static final Map<Surface, MediaCodec> inputSurfaces = new ConcurrentHashMap<>();

    @RealObject
    private MediaCodec codec;
    private Surface outputSurface;

    @Implementation(minSdk = 27)
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                                    @ClassName("android.os.IHwBinder") Object descramblerBinder, int flags) {
        outputSurface = surface;
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        inputSurfaces.put(surface, codec);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queue(codec, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        if (render && outputSurface != null) {
            SurfaceTexture texture = ((ShadowSurface) Shadow.extract(outputSurface)).getSurfaceTexture();
            if (texture != null) {
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
            }
        }
    }

    static void onFrameDrawn(Object window) {
        MediaCodec codec = inputSurfaces.get(window);
        if (codec != null) {
            queue(codec, FRAME_SIZE, 0);
        }
    }

    private static void queue(MediaCodec codec, int size, int flags) {
        int index = codec.dequeueInputBuffer(100000);
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, flags);
        }
    }

    @Resetter
    public static void reset() {
        inputSurfaces.clear();
    }
}
