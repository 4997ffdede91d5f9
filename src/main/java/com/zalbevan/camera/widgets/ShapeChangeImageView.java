/*
 * Clips the image to a rounded rectangle covering the whole view, and can animate the corner
 * radius up to half the width and then hide itself. onSizeChanged rebuilds rect and the path. Each
 * animation frame sets radius, rebuilds the path and posts a redraw. onDraw draws the image inside
 * an offscreen layer clipped to that path.
 */
package com.zalbevan.camera.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 控制所有角的圆角半径
 */
public class ShapeChangeImageView extends AppCompatImageView {
    private int viewWidth;
    private int viewHeight;
    private int radius = 0;

    private Paint paint;
    private Path path;
    private RectF rect;

    public ShapeChangeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);// 设置抗锯齿
        paint.setColor(0xffff0000);  //设置画笔颜色为红色
        paint.setStyle(Paint.Style.FILL);  //设置填充样式为填充
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));//设置画笔混合模式为DST_IN
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        rect = new RectF(0, 0, viewWidth, viewHeight);
        updatePath();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing inside a saved layer clipped to path leaves everything outside the rounded
        // corners transparent. restoreToCount undoes both the layer and the clip.
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(sc);//重置为上一次保存的图层
    }

    /**
     * 更新路径，以方便绘制一个圆角矩形
     * 其实通过更新Path，我们只需要监听一个圆角半径的变量即可
     * 从而同步到我们设计的路径当中，然后刷新ImageView即可看到圆角变化的效果
     */
    private void updatePath() {
        path.reset();
        path.moveTo(0, 0);
        // Radius 0 gives a plain rectangle. With the radius at half the width of a square view,
        // the path becomes a circle.
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        path.close(); //封闭
    }


    public void animateToCircle(){
        // Needs the view to have been sized first, since rect is created only in onSizeChanged.
        // For example, width 200 animates the radius from its current value to 100 over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(radius, viewWidth/2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Integer) animation.getAnimatedValue();
                updatePath();
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removes the view from layout once the animation to a circle completes.
                setVisibility(GONE);
            }
        });
        animator.setDuration(300);
        animator.start();
    }


}
