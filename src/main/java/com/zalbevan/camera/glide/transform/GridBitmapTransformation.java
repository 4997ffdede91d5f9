/*
 * Combines bitmaps into one square 2×2 grid, cropping each to its centred square. With fewer than
 * four usable bitmaps it returns the first one unchanged instead. The output size comes from the
 * album size set in the constructor, not from outWidth and outHeight. The config is widened to
 * ARGB_8888 when any input uses it.
 */
package com.zalbevan.camera.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.utility.SizeProvider;

import java.util.ArrayList;
import java.util.List;

import common.util.DensityUtil;

public class GridBitmapTransformation implements ListTransformation<Bitmap> {

    private BitmapPool bitmapPool;
    private int cellSize;       // 单个item 尺寸
    private int spacing;        // 水平、垂直间距
    private int edgePadding;    // 四周padding
    private int minCount;
    private int targetSize;// 预览尺寸，正方形
    private int albumSize;

    public GridBitmapTransformation(Context context) {
        Context appContext = context.getApplicationContext();
        bitmapPool = Glide.get(appContext).getBitmapPool();
        albumSize = SizeProvider.getGalleryAlbumSize();
        targetSize = albumSize;
        spacing = DensityUtil.dpToPx(appContext, 0);
        // With spacing 0 and albumSize 300 each cell is 150. An odd size such as 301 also gives
        // 150, and the grid comes out at 300.
        cellSize = (albumSize - spacing) / 2;
        edgePadding = DensityUtil.dpToPx(appContext, 0);
        // Minimum number of usable bitmaps needed before a grid is drawn.
        minCount = 4;
    }

    /**
     * Starts from RGB_565 and switches to ARGB_8888 as soon as one input bitmap uses it, so alpha
     * is kept. Null entries and other configs are skipped.
     */
    private Bitmap.Config pickConfig(List<Resource<Bitmap>> resources) {
        Bitmap.Config config = Bitmap.Config.RGB_565;

        for (Resource<Bitmap> resource : resources) {
            Bitmap bitmap = resource != null ? resource.get() : null;
            if (bitmap != null && bitmap.getConfig() != null && bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                config = Bitmap.Config.ARGB_8888;
                break;
            }
        }

        return config;
    }

    @Override
    public Resource<Bitmap> transform(List<Resource<Bitmap>> resources, int outWidth, int outHeight) {
        // Keeps only resources that hold a bitmap, to count usable inputs.
        List<Bitmap> filtered = new ArrayList<>(resources.size());

        for (Resource<Bitmap> resource : resources) {
            if (resource != null && resource.get() != null) {
                filtered.add(resource.get());
            }
        }

        Bitmap merged = null;
        int count = filtered.size();

        // Below four usable bitmaps no grid is drawn. The first usable bitmap is returned as is,
        // or a null bitmap when there is none.
        if (count < minCount) {
            Bitmap first = null;
            if (count > 0) {
                first = filtered.get(0);
            }
            return BitmapResource.obtain(first, bitmapPool);
        }

        try {
            // Square side, for example 150*2+0 = 300.
            int size = cellSize * 2 + spacing;
            Bitmap.Config config = pickConfig(resources);
            merged = Bitmap.createBitmap(size, size, config);
            Canvas canvas = new Canvas(merged);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // Loops over the unfiltered list, so positions follow the caller's order and a null
            // entry leaves its cell showing the white background.
            int albumCount = resources.size();
            canvas.save();

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            RectF canvasRect = new RectF(0, 0, cellSize, cellSize);
            canvas.drawColor(Color.WHITE);

            Matrix matrix = new Matrix();
            Rect rect = new Rect();

            for (int i = 0; i < albumCount; i++) {
                Resource<Bitmap> r = resources.get(i);
                Bitmap b = r != null ? r.get() : null;

                if (b == null) {
                    continue;
                }

                matrix.reset();

                int srcWidth = b.getWidth();
                int srcHeight = b.getHeight();

                // Fills column by column. With 150-pixel cells, index 0 goes to (0,0), 1 to
                // (0,150), 2 to (150,0) and 3 to (150,150).
                int x = i / 2 * (cellSize + spacing);
                int y = i % 2 * (cellSize + spacing);

                // 居中裁剪出正方形区域
                int sRectWidth = Math.min(srcWidth, srcHeight);
                int sRectHeight = sRectWidth;
                // Example: a 400×300 source gives side 300, left 50 and top 0, so rect
                // (50,0,350,300) is scaled into the 150×150 cell.
                int sRectLeft = (srcWidth - sRectWidth) / 2;
                int sRectTop = (srcHeight - sRectHeight) / 2;
                int sRectRight = sRectLeft + sRectWidth;
                int sRectBottom = sRectTop + sRectHeight;

                rect.set(sRectLeft, sRectTop, sRectRight, sRectBottom);

                // Translating and then undoing it keeps canvasRect at the origin for every cell.
                canvas.translate(x, y);
                canvas.drawBitmap(b, rect, canvasRect, null);
                canvas.translate(-x, -y);
            }

            canvas.restore();
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the app is told memory is low. The result is then a null
            // bitmap.
            CameraApp.getInstance().onLowMemory();
            String message = "merge() error:" + e.getMessage();
            Log.e("GridBitmapTransformation", message, e);
            if (merged != null) {
                merged.recycle();
                merged = null;
            }
        }
        return BitmapResource.obtain(merged, bitmapPool);
    }

    @Override
    public String getId() {
        // A fixed id, the same for every instance whatever its sizes.
        return GridBitmapTransformation.class.getName() + "1";
    }
}
