package com.faceunity.wrapper;

/**
 * Stand-in for the FaceUnity Nama SDK's JNI entry points (nama.jar + libnama.so, not served), with
 * the calls the app makes. Like the SDK without a valid licence, setup is refused (fuSetup returns 0)
 * and nothing else takes effect: no items are created, no face is tracked, and the input texture
 * comes back unchanged.
 */
public class faceunity {

    /**
     * Returns 0: no licence is accepted here.
     */
    public static int fuSetup(byte[] v3data, byte[] ardata, byte[] authdata) {
        return 0;
    }

    public static void fuSetMaxFaces(int maxFaces) {
    }

    /**
     * Returns 0 (no item) without a completed setup.
     */
    public static int fuCreateItemFromPackage(byte[] data) {
        return 0;
    }

    public static int fuItemSetParam(int item, String name, double value) {
        return 0;
    }

    public static void fuDestroyItem(int item) {
    }

    /**
     * Without a completed setup no item is drawn: the input texture is the output.
     */
    public static int fuDualInputToTexture(byte[] img, int texture, int flags, int w, int h, int frameId,
                                           int[] items) {
        return texture;
    }

    /**
     * Number of faces tracked: none without a completed setup.
     */
    public static int fuIsTracking() {
        return 0;
    }

    public static int fuGetFaceInfo(int faceId, String name, float[] values) {
        return 0;
    }

    public static void fuOnDeviceLost() {
    }
}
