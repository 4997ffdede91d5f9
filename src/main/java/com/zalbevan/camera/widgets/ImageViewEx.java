/*
 * Draws an image with a stack of overlay layers painted on top of it, each placed by its own
 * bounds in view coordinates. onLayout keeps layerBounds equal to the view's size. onDraw draws
 * the image first, then draws every layer in insertion order, handing each layer the view's colour
 * filter and that visible area. Layers carry alpha, scale, rotation and position, which are
 * exposed as Property objects so animators can drive them. BitmapLayer stretches a bitmap into its
 * bounds and skips drawing when the result would be invisible or off-view. Adding or clearing
 * layers posts a redraw.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewEx extends AppCompatImageView {
    /**
     * Drawn in list order, so later layers cover earlier ones.
     */
    private List<Layer> layers;
    /**
     * Visible area passed to each layer. It starts empty and is reset to 0,0,width,height on every
     * layout, so BitmapLayer culls every layer drawn before the first layout.
     */
    private Rect layerBounds;

    /**
     * Installed only after the image is drawn, so it turns on bitmap filtering and anti-aliasing
     * for the layers, smoothing scaled or rotated ones.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);

        Rect supposeBounds = layerBounds;
        ColorFilter imageColorFilter = getColorFilter();

        for (Layer layer : layers) {
            // Saved and restored per layer so that a transform one layer leaves on the canvas
            // cannot leak into the next.
            canvas.save();

            // Copies the image's filter onto each layer's paint on every frame, so tinting the
            // view tints the layers too. The null branch clears a filter left from an earlier
            // frame.
            if (imageColorFilter != null) {
                layer.paint.setColorFilter(imageColorFilter);
            } else {
                layer.paint.setColorFilter(null);
            }

            layer.draw(canvas, supposeBounds);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        layerBounds.set(0, 0, getWidth(), getHeight());
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Bitmap image = getBitmap();
        // Skips the reload when the same non-null bitmap is already shown. A null bitmap always
        // passes through, so the image can still be cleared.
        if (bitmap != null && bitmap == image) {
            return;
        }

        super.setImageBitmap(bitmap);
    }

    private void init(Context context) {
        layers = new ArrayList<>();
        layerBounds = new Rect(0, 0, 0, 0);
    }

    public void addLayer(Layer layer) {
        // Appended on top of the existing layers. postInvalidate schedules the redraw rather than
        // drawing now.
        layers.add(layer);
        postInvalidate();
    }

    public void clearLayers() {
        // Posts a redraw only when something was actually removed.
        if(layers.size() > 0) {
            layers.clear();
            postInvalidate();
        }
    }

    public int getLayerCount() {
        return layers.size();
    }

    public List<Layer> getAllLayers() {
        // Returns the live list, not a copy. Changes made through it appear only on the next
        // invalidation, because no redraw is posted for them.
        return layers;
    }

    /**
     * Returns null for any drawable that is not a BitmapDrawable, and for no drawable at all. As a
     * result, setImageBitmap's same-bitmap check only fires for bitmap-backed images.
     */
    public Bitmap getBitmap() {
        Drawable image = getDrawable();

        if (image instanceof BitmapDrawable) {
            return ((BitmapDrawable) image).getBitmap();
        }

        return null;
    }

    /**
     * Base for a drawable overlay: it holds bounds, a Paint whose alpha mirrors the alpha field,
     * and transform values that subclasses apply in draw.
     */
    public static abstract class Layer {
        /**
         * These Property wrappers let animators change a layer by these names. The view does not
         * redraw by itself when they change.
         */
        public static final Property<Layer, Float> ALPHA = new Property<Layer, Float>(Float.class, "alpha") {
            @Override
            public Float get(Layer object) {
                return object.getAlpha();
            }

            @Override
            public void set(Layer object, Float value) {
                object.setAlpha(value);
            }
        };
        /**
         * Translation here means absolute position: get returns bounds.left, and set moves the
         * bounds so that left equals the value truncated to int, keeping the width. For example,
         * left 10 set to 35.8 offsets by 25 to left 35.
         */
        public static final Property<Layer, Float> TRANSLATION_X = new Property<Layer, Float>(Float.class, "translationX") {
            @Override
            public Float get(Layer object) {
                return object.getLeft() + 0f;
            }

            @Override
            public void set(Layer object, Float value) {
                object.setLeft(value.intValue());
            }
        };
        /**
         * Same as TRANSLATION_X, applied to the top edge.
         */
        public static final Property<Layer, Float> TRANSLATION_Y = new Property<Layer, Float>(Float.class, "translationY") {
            @Override
            public Float get(Layer object) {
                return object.getTop() + 0f;
            }

            @Override
            public void set(Layer object, Float value) {
                object.setTop(value.intValue());
            }
        };
        public static final Property<Layer, Float> SCALE_X = new Property<Layer, Float>(Float.class, "scaleX") {
            @Override
            public Float get(Layer object) {
                return object.getScaleX();
            }

            @Override
            public void set(Layer object, Float value) {
                object.setScaleX(value);
            }
        };
        public static final Property<Layer, Float> SCALE_Y = new Property<Layer, Float>(Float.class, "scaleY") {
            @Override
            public Float get(Layer object) {
                return object.getScaleY();
            }

            @Override
            public void set(Layer object, Float value) {
                object.setScaleY(value);
            }
        };
        public static final Property<Layer, Float> ROTATION = new Property<Layer, Float>(Float.class, "rotation") {
            @Override
            public Float get(Layer object) {
                return object.getRotation();
            }

            @Override
            public void set(Layer object, Float value) {
                object.setRotation(value);
            }
        };

        protected Rect bounds;
        protected Paint paint;
        private float alpha = 1;
        private float scaleX = 1;
        private float scaleY = 1;
        private float rotation;
        /**
         * Pivot offsets from the layer's left/top corner, used for scale and rotation. Nothing
         * here assigns them, so they stay 0 and the transforms pivot on the top-left corner.
         */
        private int pivotX;
        private int pivotY;

        public Layer(Rect bounds) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);

            // Sets the paint to full opacity (255) from the default alpha of 1 before the bounds
            // are set.
            applyAlpha(alpha);
            setBounds(bounds);
        }

        private void applyAlpha(float alpha) {
            // Maps 0..1 to paint alpha 0..255 by truncation, e.g. 0.5 gives 127.
            paint.setAlpha((int) (255 * alpha));
        }

        public abstract void draw(Canvas canvas, Rect supposeBounds);

        public float getAlpha() {
            return alpha;
        }

        public int getPivotX() {
            return pivotX;
        }

        public int getPivotY() {
            return pivotY;
        }

        public float getRotation() {
            return rotation;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public int getLeft() {
            return bounds.left;
        }

        public int getTop() {
            return bounds.top;
        }

        public void offset(int dx, int dy) {
            bounds.offset(dx, dy);
        }

        public void setAlpha(float alpha) {
            // Clamps to 0..1 before updating the paint, e.g. 1.4 becomes 1 and -0.2 becomes 0.
            this.alpha = Math.min(Math.max(0, alpha), 1);
            applyAlpha(this.alpha);
        }

        public void setBounds(Rect bounds) {
            // Keeps the caller's Rect itself, so offset, setLeft and setTop move that same object
            // and anything else sharing it.
            this.bounds = bounds;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }

        public void setLeft(int left) {
            // Turns an absolute left into a delta, e.g. a layer at left 40 set to 10 offsets by
            // -30.
            offset(left - getLeft(), 0);
        }

        public void setTop(int top) {
            offset(0, top - getTop());
        }
    }

    /**
     * Overlay that stretches its whole bitmap into its bounds.
     */
    public static class BitmapLayer extends Layer {
        protected Bitmap bitmap;
        protected Rect bitmapBounds;
        private Matrix matrix = new Matrix();

        public BitmapLayer(Rect bounds, Bitmap image) {
            super(bounds);

            setBitmap(image);
        }

        @Override
        public void draw(Canvas canvas, Rect supposeBounds) {
            // Returns early when nothing would be visible: no bitmap, paint alpha 0, or bounds
            // wholly outside the view area.
            if (bitmap == null) return;
            if (paint.getAlpha() == 0) return;
            if (!isIntersecting(supposeBounds, bounds)) {
                return;
            }

            canvas.save();

            // Scale is applied before rotation, both about the pivot in view coordinates. A scale
            // of 1 leaves the canvas unchanged.
            canvas.scale(getScaleX(), getScaleY(), getLeft() + getPivotX(), getTop() + getPivotY());

            if (getRotation() != 0) {
                canvas.rotate(getRotation(), getLeft() + getPivotX(), getTop() + getPivotY());
            }

            // bitmapBounds covers the full bitmap, so the bitmap is scaled to fill bounds whatever
            // its aspect ratio.
            canvas.drawBitmap(bitmap, bitmapBounds, bounds, paint);
            canvas.restore();
        }

        public boolean isIntersecting(Rect supposeBounds, Rect currentBounds) {
            // True only on a real overlap. Rectangles that merely touch along an edge, or an empty
            // view area, give false.
            return currentBounds.intersects(supposeBounds.left, supposeBounds.top, supposeBounds.right, supposeBounds.bottom);
        }

        /**
         * Reuses the source Rect when one exists and drops it on null, keeping bitmapBounds in
         * step with bitmap.
         */
        public void setBitmap(Bitmap image) {
            this.bitmap = image;
            if (image != null) {
                if (bitmapBounds == null) {
                    bitmapBounds = new Rect();
                }

                bitmapBounds.set(0, 0, image.getWidth(), image.getHeight());
            } else {
                bitmapBounds = null;
            }
        }
    }
}
