package app.render.target;

import android.graphics.Rect;
import android.opengl.GLES20;

/**
 * 屏幕的绘制区域
 */
public class ScreenViewport implements RenderTarget {
    private int x, y;   // opengl左下角的坐标
    private int width;
    private int height;

    /**
     * 创建一块左下角坐标为(0, 0)的绘图区域
     *
     * @param width  绘图区域宽
     * @param height 绘图区域高
     */
    public ScreenViewport(int width, int height) {
        this(0, 0, width, height);
    }

    /**
     * 创建绘图区域
     *
     * @param x      区域的左下角x坐标
     * @param y      区域的左下角y坐标
     * @param width  宽度
     * @param height 高度
     */
    public ScreenViewport(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    /**
     * Uses the GL bottom-left values as they are: bounds (10, 20, 100, 50) give Rect(10, 20, 110,
     * 70).
     */
    public Rect getRect() {
        return new Rect(x, y, x + width, y + height);
    }

    /**
     * RenderTarget接口，告诉opengl绑定这个RenderTarget
     */
    @Override
    public void bind() {
        GLES20.glViewport(x, y, width, height);
        // Unlike Viewport, this also binds framebuffer 0, so drawing goes to the window surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }
}
