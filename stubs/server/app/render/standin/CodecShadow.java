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
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the graphics side of MediaCodec, on top of Robolectric's ShadowMediaCodec (which
 * passes buffers through the configured fake codecs): an encoder's input surface turns each frame
 * drawn into it (eglSwapBuffers, see EglShadow) into one input buffer the size of a YUV 4:2:0 frame of
 * the configured width and height (as far as the buffer holds), and signalEndOfInputStream into the
 * end of stream; a decoder configured with an output surface tells that surface's SurfaceTexture a
 * frame is available when a buffer is released with render = true. Under the native graphics mode a
 * Surface keeps no link to its SurfaceTexture but its name (the texture's toString), so TextureShadow
 * keeps each SurfaceTexture under that name.
 */
@Implements(MediaCodec.class)
public class CodecShadow extends ShadowMediaCodec {
    private static final Map<Surface, MediaCodec> inputSurfaces = new ConcurrentHashMap<>();
    private static final Map<String, WeakReference<SurfaceTexture>> textures = new ConcurrentHashMap<>();

    @RealObject
    private MediaCodec codec;
    private Surface outputSurface;
    private int frameSize;

    @Implementation(minSdk = 27)
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                                    @ClassName("android.os.IHwBinder") Object descramblerBinder, int flags) {
        outputSurface = surface;
        List<String> names = Arrays.asList(keys);
        if (names.contains("width") && names.contains("height")) {
            frameSize = (Integer) values[names.indexOf("width")] * (Integer) values[names.indexOf("height")] * 3 / 2;
        }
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
            Object shadow = Shadow.extract(outputSurface);
            String name = ReflectionHelpers.getField(outputSurface, "mName");
            WeakReference<SurfaceTexture> named = name == null ? null : textures.get(name);
            SurfaceTexture texture = shadow instanceof ShadowSurface ? ((ShadowSurface) shadow).getSurfaceTexture()
                    : named == null ? null : named.get();
            if (texture != null) {
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
            }
        }
    }

    static void onFrameDrawn(Object window) {
        MediaCodec codec = inputSurfaces.get(window);
        if (codec != null) {
            queue(codec, ((CodecShadow) Shadow.extract(codec)).frameSize, 0);
        }
    }

    private static void queue(MediaCodec codec, int size, int flags) {
        int index = codec.dequeueInputBuffer(100000);
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, Math.min(size, codec.getInputBuffer(index).capacity()),
                    System.nanoTime() / 1000, flags);
        }
    }

    @Resetter
    public static void reset() {
        inputSurfaces.clear();
        textures.clear();
    }

    /**
     * Keeps each SurfaceTexture under its name, for the decoder's output surface made from it.
     */
    @Implements(SurfaceTexture.class)
    public static class TextureShadow extends ShadowSurfaceTexture {
        @Implementation
        protected void nativeInit(boolean isDetached, int texName, boolean singleBufferMode,
                                  WeakReference<SurfaceTexture> weakSelf) {
            textures.put(weakSelf.get().toString(), weakSelf);
        }
    }
}
