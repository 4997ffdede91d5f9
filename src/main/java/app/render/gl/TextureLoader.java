/*
 * Static OpenGL ES 2.0 texture helpers, to be called on a thread with a current GL context.
 * Coordinate arrays built here become direct buffers through toFloatBuffer and go to BaseFilter,
 * whose position array uses the same corner order. toBitmap ties the pieces together: it draws a
 * texture through a fresh BaseFilter into a Framebuffer and reads it back with readPixels.
 */
package app.render.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.render.target.Framebuffer;
import app.render.target.TextureObject;

import beauty.filter.BaseFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 纹理工具：创建、加载、删除纹理，纹理坐标，读回像素。
 * Texture coordinates are 4 corners (x, y) in the order of the full-screen strip drawn by BaseFilter:
 * bottom-left, bottom-right, top-left, top-right.
 */
public class TextureLoader {

    /**
     * x, y pairs per strip corner; texture (0, 0) is the bottom-left of the texture in GL
     * convention.
     */
    private static final float[] TEXTURE_NO_ROTATION = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private static final float[] TEXTURE_ROTATED_90 = {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f};
    private static final float[] TEXTURE_ROTATED_180 = {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f};
    private static final float[] TEXTURE_ROTATED_270 = {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    /**
     * 创建OES纹理（SurfaceTexture使用）
     */
    public static int createOesTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        setParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        // Unbinding leaves no external texture bound on the active unit once the call returns.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }

    /**
     * 将Bitmap加载成2D纹理
     */
    public static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        setParameters(GLES20.GL_TEXTURE_2D);
        // GLUtils.texImage2D picks the format and type from the bitmap and copies its pixels into
        // GL.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * 加载图片文件成纹理，失败时返回-1
     */
    public static int loadTexture(String path) {
        // A null path and a file BitmapFactory cannot decode both give -1.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return -1;
        }
        int texture = loadTexture(bitmap);
        // Recycled at once because the texture now holds its own copy of the pixels.
        bitmap.recycle();
        return texture;
    }

    public static void deleteTexture(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    public static void deleteFramebuffer(int framebuffer) {
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
    }

    private static void setParameters(int target) {
        // A non-mipmap minification filter keeps the texture complete without mipmaps;
        // clamp-to-edge is required for non-power-of-two 2D textures in ES 2.0 and for external
        // textures.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * 纹理坐标：顺时针旋转rotation度（0/90/180/270），再按需水平、垂直翻转
     */
    public static float[] getRotationCoordinates(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] src;
        // Any other value, such as -90 or 360, falls to the default and gives no rotation.
        switch (rotation) {
            case 90:
                src = TEXTURE_ROTATED_90;
                break;
            case 180:
                src = TEXTURE_ROTATED_180;
                break;
            case 270:
                src = TEXTURE_ROTATED_270;
                break;
            default:
                src = TEXTURE_NO_ROTATION;
                break;
        }
        // Cloned so the flips below never change the shared constant arrays.
        float[] coordinates = src.clone();
        for (int i = 0; i < coordinates.length; i += 2) {
            if (flipHorizontal) {
                // Example: rotation 0 with flipHorizontal gives {1, 0, 0, 0, 1, 1, 0, 1}.
                coordinates[i] = 1f - coordinates[i];
            }
            if (flipVertical) {
                coordinates[i + 1] = 1f - coordinates[i + 1];
            }
        }
        return coordinates;
    }

    /**
     * Rotated coordinates with each side moved in by insetX / insetY (a fraction of the texture):
     * 0.25 crops a quarter from both sides, -0.5 shrinks the image to the middle half.
     */
    public static float[] createCropCoords(int rotation, boolean flipHorizontal, boolean flipVertical,
                                           float insetX, float insetY) {
        float[] coordinates = getRotationCoordinates(rotation, flipHorizontal, flipVertical);
        for (int i = 0; i < coordinates.length; i += 2) {
            // Maps 0 to inset and 1 to 1 - inset: with insetX 0.25, x 0 becomes 0.25 and x 1
            // becomes 0.75; with -0.5 they become -0.5 and 1.5, where clamp-to-edge repeats the
            // border texels.
            coordinates[i] = insetX + coordinates[i] * (1f - 2f * insetX);
            coordinates[i + 1] = insetY + coordinates[i + 1] * (1f - 2f * insetY);
        }
        return coordinates;
    }

    /**
     * Unrotated coordinates running from offsetX/offsetY at the left/bottom to 1 - scaleX / 1 - scaleY
     * at the right/top.
     */
    public static float[] getTransformCoordinates(float offsetX, float offsetY, float scaleX, float scaleY) {
        // The edges are subtractions, not products: offset 0.1 with scale 0.2 gives left/bottom
        // 0.1 and right/top 0.8.
        float right = 1f - scaleX;
        float top = 1f - scaleY;
        return new float[]{offsetX, offsetY, right, offsetY, offsetX, top, right, top};
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        // Four bytes per float; GL vertex arrays need a direct buffer in native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // Rewound so GL reads from the first value instead of from where put left the position.
        buffer.position(0);
        return buffer;
    }

    /**
     * 读取当前绑定的绘制目标左下角width x height的像素
     */
    public static Bitmap readPixels(int width, int height) {
        // Four bytes per pixel, what glReadPixels writes for GL_RGBA with GL_UNSIGNED_BYTE.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        // glReadPixels stores rows from the bottom of the target upwards, while a Bitmap's first
        // row is its top, so the bitmap is upside down relative to the drawn image.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer reads from the current position and copies the bytes unchanged.
        buffer.position(0);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    public static Bitmap readBitmap(Framebuffer framebuffer) {
        // Binding first makes this framebuffer the source that glReadPixels reads.
        framebuffer.bind();
        return readPixels(framebuffer.getWidth(), framebuffer.getHeight());
    }

    /**
     * 将纹理按给定纹理坐标绘制成width x height的图片
     */
    public static Bitmap toBitmap(int texture, int width, int height, FloatBuffer textureCoordinates) {
        BaseFilter filter = new BaseFilter();
        Framebuffer framebuffer = new Framebuffer(width, height);
        filter.setTextureCoordinates(0, textureCoordinates);
        filter.setInputTexture(0, new TextureObject(texture));
        // The filter has no targets, so draw binds the framebuffer and renders straight into it;
        // it stays bound for the read below.
        filter.draw(framebuffer);
        Bitmap bitmap = readPixels(width, height);
        // Freed only after the read, which needs the framebuffer still alive.
        filter.destroy();
        framebuffer.release();
        return bitmap;
    }
}
