/*
 * Holds the camera setup shared by the app as one lazily created instance: which camera id is
 * chosen, its facing and sensor orientation, and the preview size to use. The constructor reads
 * the camera count and selects camera 1, or camera 0 when that fails or only one exists.
 * openCamera and switchCamera only read Camera.CameraInfo into fields; no camera is opened here.
 * The width and height fields are both the target and the result: setRatioMode resets them to a
 * default for the aspect ratio, and chooseBestPreviewSize narrows them to a size the device
 * supports. The display getters swap the two when the sensor is rotated by 90 or 270 degrees.
 */
package com.zalbevan.camera.modules.home;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

public class CameraConfig {
    private static CameraConfig instance;
    /**
     * A value of 1 selects 16:9; any other value selects 4:3.
     */
    private int ratioMode;
    private int cameraId;
    private int facing;
    private int orientation;
    /**
     * Serves as the upper bound for the next chooseBestPreviewSize call and holds its result
     * afterwards, so repeated calls search from the last chosen size.
     */
    private int width;
    private int height;
    private final int cameraCount;
    private Point defaultSize = new Point(1280, 720);
    private Point fourThreeSize = new Point(1280, 960);

    private CameraConfig() {
        width = defaultSize.x;
        height = defaultSize.y;
        ratioMode = 1;
        cameraCount = Camera.getNumberOfCameras();
        // With a single camera, the later openCamera(1) is clamped back to id 0 by openCamera
        // itself.
        if (cameraCount == 1) {
            openCamera(0);
        }
        try {
            openCamera(1);
        } catch (Exception e) {
            openCamera(0);
        }
    }

    public static CameraConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        // The second null check inside the lock covers a thread that waited while another thread
        // created the instance.
        synchronized (CameraConfig.class) {
            if (instance != null) {
                return instance;
            }
            instance = new CameraConfig();
        }
        return instance;
    }

    /**
     * Prefers the widest supported size with the exact aspect ratio that is no wider than the
     * current width. For example, in 16:9 mode with width 1280, sizes 1920x1080, 1280x720 and
     * 640x360 yield 1280x720.
     */
    public void chooseBestPreviewSize(List<Camera.Size> supportedList) {
        int ratioWidth;
        int ratioHeight;
        if (ratioMode == 1) {
            ratioWidth = 16;
            ratioHeight = 9;
        } else {
            ratioWidth = 4;
            ratioHeight = 3;
        }
        // 首先在同一种比例中选择宽度不超过指定宽度的最大分辨率
        int typicalWidth = 0;
        int typicalHeight = 0;
        for (Camera.Size size : supportedList) {
            int w = size.width;
            int h = size.height;
            // 比例相同
            if (w * ratioHeight == h * ratioWidth) {
                if (w <= width && w > typicalWidth) {
                    typicalWidth = w;
                    typicalHeight = h;
                }
            }
        }
        if (typicalWidth > 0 && typicalHeight > 0) {
            width = typicalWidth;
            height = typicalHeight;
            return;
        }
        // 挑选和指定大小最接近的分辨率
        for (Camera.Size size : supportedList) {
            // diff is the distance of the current best, which starts at 0x0, so the first size is
            // always closer. For a 1280x720 target, 1024x768 scores 256+48=304 and beats 800x600
            // at 480+120=600.
            int diffW = Math.abs(this.width - typicalWidth);
            int diffH = Math.abs(this.height - typicalHeight);
            int diff = diffW + diffH;
            diffW = Math.abs(size.width - this.width);
            diffH = Math.abs(size.height - this.height);
            int curDiff = diffW + diffH;
            if (diff > curDiff) {
                typicalWidth = size.width;
                typicalHeight = size.height;
            }
            // An exact match cannot be beaten, so the scan stops.
            if (curDiff == 0) {
                break;
            }
        }
        // With an empty list both passes find nothing, and width and height become 0.
        width = typicalWidth;
        height = typicalHeight;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Swaps to the width when the orientation is 90 or 270, so 1280x720 at 90 degrees reports a
     * display height of 1280.
     */
    public int getDisplayHeight() {
        int localSize = height;
        if (orientation % 180 != 0) {
            localSize = width;
        }
        return localSize;
    }

    public int getRatioMode() {
        return ratioMode;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getDisplayWidth() {
        int localSize = width;
        if (orientation % 180 != 0) {
            localSize = height;
        }
        return localSize;
    }

    public boolean isFrontFacing() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Cycles through the ids, so with two cameras id 1 goes to 0. Any exception is printed and the
     * previous selection is kept.
     */
    public void switchCamera() {
        try {
            openCamera((cameraId + 1) % cameraCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids at or above the camera count fall back to 0.
     */
    public void openCamera(int targetId) {
        if (targetId >= cameraCount) {
            targetId = 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(targetId, info);
        // Fields are written only after getCameraInfo returns, so a throwing call leaves the old
        // camera's values in place.
        cameraId = targetId;
        facing = info.facing;
        orientation = info.orientation;
    }

    /**
     * Also resets the target size, 1280x720 for mode 1 and 1280x960 otherwise, so the next
     * chooseBestPreviewSize starts from that bound.
     */
    public void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
        if (ratioMode == 1) {
            width = defaultSize.x;
            height = defaultSize.y;
        } else {
            width = fourThreeSize.x;
            height = fourThreeSize.y;
        }
    }
}
