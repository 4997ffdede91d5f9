/*
 * Produces a blurred copy of a bitmap at half its width and height, using the RenderScript
 * ScriptIntrinsicBlur at its largest radius of 25. On success both the input bitmap and the scaled
 * intermediate are recycled, so the caller must stop using the original. Any Throwable yields null
 * instead.
 */
package com.zalbevan.camera.utility;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Creates a blurred, half-size copy of a bitmap; the original is recycled.
 */
public class BlurHelper {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap original) {
        Bitmap bitmap;
        try {

            // Math.round halves each side, so 1001x600 becomes 501x300.
            int width = Math.round(original.getWidth() * 0.5f);
            int height = Math.round(original.getHeight() * 0.5f);
            Bitmap background = Bitmap.createScaledBitmap(original, width, height, false);
            // A copy of the scaled bitmap becomes the output buffer. The blur therefore reads from
            // background and writes into a separate bitmap of the same size.
            bitmap = Bitmap.createBitmap(background);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation allIn = Allocation.createFromBitmap(rs, background);
            Allocation allout = Allocation.createFromBitmap(rs, bitmap);
            blurScript.setRadius(25.0f);
            blurScript.setInput(allIn);
            blurScript.forEach(allout);
            allout.copyTo(bitmap);
            blurScript.destroy();
            rs.destroy();
            // Recycling happens only after the blur succeeds. If an earlier step throws, the
            // original is left unrecycled and null is returned.
            original.recycle();
            background.recycle();

        } catch (Throwable er) {
            bitmap = null;
        }

        return bitmap;
    }
}
