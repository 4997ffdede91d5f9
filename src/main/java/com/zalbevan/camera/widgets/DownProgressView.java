/*
 * Draws a horizontal bar along the top edge over a full-width background line; the filled part is
 * progress times the view width.
 */
package com.zalbevan.camera.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class DownProgressView extends View {

    private int viewHeight;
    private int totalWidth;
    private Paint progressPaint = new Paint();
    private Paint backgroundPaint = new Paint();

    private float progress;

    protected DownProgressView() {
        super(null);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(0,0, this.totalWidth,0, backgroundPaint);
        if (progress != 0 ) {
            // Example: a width of 400 and a progress of 0.25 fill 100 pixels.
            canvas.drawLine(0,0, this.totalWidth * progress, 0, progressPaint);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.totalWidth = getWidth();
        this.viewHeight = getHeight();
        this.backgroundPaint.setStrokeWidth(this.viewHeight);
    }

    public void setProgress(float pro) {
        this.progress = pro;
        // postInvalidate lets progress be set from any thread.
        this.postInvalidate();
    }
}
