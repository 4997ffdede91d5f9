package com.zalbevan.camera.storage;

import android.os.Environment;

/**
 * Both paths resolve to the same ZalbevanCam folder under public DCIM, computed once at class load.
 */
public class StoragePaths {

    public static final String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/ZalbevanCam";

    public static final String albumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/ZalbevanCam";

}
