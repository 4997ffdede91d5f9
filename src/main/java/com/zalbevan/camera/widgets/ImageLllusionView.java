/*
 * Draws one bitmap into a destination rectangle that is sized by a center-crop or center-inside
 * rule and placed by a gravity. setIamgeBitmap keeps a copy of the bitmap and computes both
 * rectangles: the source covers the whole bitmap, and the destination is placed in the view.
 * onSizeChanged recomputes the destination from the new size. onDraw draws the bitmap inside a
 * saved layer, and clearImage, also run on detach, releases the bitmap.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

public class ImageLllusionView extends View {

    public ImageLllusionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private Bitmap bitmap;
    private boolean ownsBitmap;
    private Paint bitmapPaint;
    private int gravity = Gravity.CENTER;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private int viewWidth;
    private int viewHeight;
    private Rect destRect;
    private Rect srcRect;


    private void initPaint () {
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(0xffffffff);
        this.srcRect = new Rect();
        this.destRect = new Rect();
        setDrawingCacheEnabled(true);
    }

    private void computeDestRect() {
        // Without a bitmap, the rectangle covers the whole view.
        if (this.bitmap == null) {
            this.destRect.set(0,0, this.viewWidth, this.viewHeight);
        } else {
            int bitmapWidth = this.bitmap.getWidth();
            int bitmapHeight = this.bitmap.getHeight();
            int scaleImageWidth = viewWidth;
            int scaleImageHeight = viewHeight;
            switch (this.scaleType) {
                // Scales to fill both sides and lets the longer side overflow. Example: a 200x100
                // bitmap in a 100x100 view becomes 200x100, and CENTER places it from -50 to 150
                // horizontally, so half of it falls outside the view.
                case CENTER_CROP:
                    if (bitmapWidth * scaleImageHeight > bitmapHeight * scaleImageWidth) {
                        scaleImageWidth = bitmapWidth * scaleImageHeight / bitmapHeight;
                    } else {
                        scaleImageHeight = bitmapHeight * scaleImageWidth / bitmapWidth;
                    }
                    break;
                // Scales to fit inside both sides. Example: the same 200x100 bitmap in a 100x100
                // view becomes 100x50, and CENTER places its top at 25.
                case CENTER_INSIDE:
                    if (bitmapWidth * scaleImageHeight > bitmapHeight * scaleImageWidth) {
                        scaleImageHeight = bitmapHeight * scaleImageWidth / bitmapWidth;
                    } else {
                        scaleImageWidth = bitmapWidth * scaleImageHeight / bitmapHeight;
                    }
                    break;
                // Any other scale type gives a zero size, so nothing is drawn.
                default:
                    scaleImageHeight = 0;
                    scaleImageWidth = 0;
            }
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            // Only the padding on the side named by gravity is used, and CENTER ignores padding.
            // Any other gravity value, including combined flags, leaves the rectangle at 0,0,0,0.
            switch (gravity) {
                case Gravity.CENTER: {
                    left = (viewWidth - scaleImageWidth)/ 2;
                    top = (viewHeight - scaleImageHeight) / 2;
                    right = left + scaleImageWidth;
                    bottom = top + scaleImageHeight;
                    break;
                }
                case Gravity.LEFT:
                    left = getPaddingLeft();
                    top = (viewHeight - scaleImageHeight) / 2;
                    right = left + scaleImageWidth;
                    bottom = top + scaleImageHeight;
                    break;
                case Gravity.RIGHT:
                    right = viewWidth - getPaddingRight();
                    top = (viewHeight - scaleImageHeight) / 2;
                    bottom = top + scaleImageHeight;
                    left = right - scaleImageWidth;
                    break;
                case Gravity.TOP:
                    left = (viewWidth - scaleImageWidth)/ 2;
                    top = getPaddingTop();
                    right = left + scaleImageWidth;
                    bottom = top + scaleImageHeight;
                    break;
                case Gravity.BOTTOM:
                    left = (viewWidth - scaleImageWidth)/ 2;
                    bottom = viewHeight - getPaddingBottom();
                    top = bottom - scaleImageHeight;
                    right = left + scaleImageWidth;
                    break;
                default:
                    break;
            }
            this.destRect.set(left, top, right, bottom);
        }
        invalidate();
    }

    private void computeSrcRect() {
        if (bitmap != null) {
            this.srcRect.set(0,0,this.bitmap.getWidth(), this.bitmap.getHeight());
        }
    }

    /**
     * Also drops the drawing cache enabled in initPaint.
     */
    public void clearImage() {
        if (this.bitmap != null) {
            if (this.ownsBitmap) {
                this.bitmap.recycle();
            }
            this.bitmap = null;
        }
        destroyDrawingCache();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing happens in an offscreen layer that restoreToCount composites back. Any Throwable
        // from drawBitmap is printed, and the frame continues.
        int saved = canvas.saveLayer(0,0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        if (this.bitmap != null) {
            try {
                canvas.drawBitmap(this.bitmap, srcRect, destRect, bitmapPaint);
            }catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        canvas.restoreToCount(saved);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        computeDestRect();
    }


    /**
     * Takes effect only at the next size change or setIamgeBitmap call, because this setter does
     * not recompute destRect.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setIamgeBitmap(Bitmap bitmap) {
        this.bitmap = Bitmap.createBitmap(bitmap);
        // ownsBitmap is true only when createBitmap returned a different object from the caller's,
        // so clearImage never recycles a bitmap the caller passed in.
        this.ownsBitmap = this.bitmap != bitmap;
        computeSrcRect();
        computeDestRect();
    }

    /**
     * Like setGravity, this setter does not recompute destRect.
     */
    public void setScaleType(ImageView.ScaleType type) {
        this.scaleType = type;
    }
}
