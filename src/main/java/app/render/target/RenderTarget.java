package app.render.target;

/**
 * 可以被OpenGl/GLES绑定并绘制图形的目标
 */
public interface RenderTarget {
    /**
     * 绑定并将当前的RenderTarget设成绘图的目标
     */
    void bind();

    /**
     * 获取目标高度
     */
    int getHeight();

    /**
     * 获取目标宽度
     */
    int getWidth();
}
