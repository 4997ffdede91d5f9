/*
 * Turns tap coordinates into camera area rectangles and starts an autofocus there with the
 * android.hardware.Camera API. The tap is scaled to 0..2000, mirrored for a camera that is not
 * front-facing, shifted to -1000..1000, and rotated by the configured orientation. The result is
 * then wrapped in a 200-wide focus area and a 300-wide metering area before the parameters are
 * applied.
 */
package com.zalbevan.camera.utility;

import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.Matrix;

import com.zalbevan.camera.modules.home.CameraConfig;

import java.util.ArrayList;
import java.util.List;

import com.taltevel.ads.internal.utils.Logger;
import common.util.DensityUtil;

/**
 * Tap-to-focus helper mapping screen points to camera focus and metering areas.
 */
public class FocusHelper {

    // Camera area coordinates range from -1000 to 1000
    private static Rect focusRect(int x, int y, float focusAreaSize) {
        // focusAreaSize 1 gives a side of 200 and 1.5 gives 300. The clamp keeps the whole square
        // inside -1000..1000; for example, x = 950 with size 200 gives left 850, which is clamped
        // to 800, so the rect spans 800..1000.
        int size = (int) (200 * focusAreaSize);
        int left = clamp(x - size / 2, -1000, 1000 - size);
        int top = clamp(y - size / 2, -1000, 1000 - size);
        return new Rect(left, top, left + size, top + size);
    }

    public static void focusAt(Camera camera, int tX, int tY, Camera.AutoFocusCallback autoFocusCallback) {
        int screenHeight = DensityUtil.getScreenWidth();
        int screenWidth = DensityUtil.getScreenWidth();

        int previewHeight = CameraConfig.getInstance().getWidth();
        int previewWidth = camera.getParameters().getPreviewSize().height;

        // Multiplies before dividing to keep integer precision. For example, 1080 * 1920 / 1080 =
        // 1920.
        int showPreviewWidth = screenWidth * previewHeight / previewWidth;

        // Scales each tap to 0..2000. With screenHeight 1080, tX = 540 maps to 1000, and with
        // showPreviewWidth 1920, tY = 960 also maps to 1000.
        int x = tX * 2000 / screenHeight;
        int y = tY * 2000 / showPreviewWidth;

        if (!CameraConfig.getInstance().isFrontFacing()) {
            x = 2000 - x;
        }

        x = x - 1000;
        // This equals 1000 - y, which flips the vertical axis: 0 becomes 1000 and 2000 becomes
        // -1000.
        y = 2000 - y - 1000;

        float[] sensor = new float[16];
        float[] pre = new float[]{
                x / 1000.0f, y / 1000.0f, 0.0f, 1.0f,
        };
        float[] post = new float[4];
        // Rotates (x, y) about the z axis by getOrientation() degrees. At 90 degrees, a point
        // (500, 200) becomes roughly (-200, 500).
        Matrix.setRotateM(sensor, 0, CameraConfig.getInstance().getOrientation(), 0, 0, 1);
        Matrix.multiplyMV(post, 0, sensor, 0, pre, 0);
        // Casting truncates toward zero, so 499.9 becomes 499.
        int centerX = (int) (post[0] * 1000);
        int centerY = (int) (post[1] * 1000);

        Logger.getInstance().e("centerX:" + centerX + " centerY:" + centerY);

        Rect focusAreaRect = FocusHelper.focusRect(centerX, centerY, 1f);
        Rect meteringAreaRect = FocusHelper.focusRect(centerX, centerY, 1.5f);

        Camera.Parameters cp = camera.getParameters();
        // AUTO mode is set only when supported. Otherwise the current focus mode is kept.
        if (cp.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            cp.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        try {
            // Areas are set only when the camera reports at least one supported area. Each uses
            // weight 1.
            if (cp.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(focusAreaRect, 1));
                cp.setFocusAreas(areas);
            }
            if (cp.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringAreaRect, 1));
                cp.setMeteringAreas(meteringAreas);
            }

            camera.setParameters(cp);
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int clamp(int x, int min, int max) {
        // The max bound is checked first, so if min exceeds max the result is max.
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
