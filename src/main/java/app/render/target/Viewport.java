/*
 * Render target that sets only the GL viewport rectangle, measured from the lower-left corner;
 * bounds stay zero until setBounds is called.
 */
package app.render.target;

import android.opengl.GLES20;

/**
 * opengl绘制图像的显示区域
 */
public class Viewport implements RenderTarget {
    private int x, y;   // opengl左下角的坐标
    private int width;
    private int height;

    public int getX() {
        return x;
    }

    /**
     * RenderTarget接口，告诉opengl绑定这个RenderTarget
     */
    @Override
    public void bind() {
        // Unlike Framebuffer, bind does not call glBindFramebuffer, so whichever framebuffer is
        // already bound receives the drawing.
        GLES20.glViewport(x, y, width, height);
    }

    public int getY() {
        return y;
    }

    /**
     * 绑定RenderTarget时，将在这块区域绘制图形
     *
     * @param x      区域的左下角x坐标
     * @param y      区域的左下角y坐标
     * @param width  宽度
     * @param height 高度
     */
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
