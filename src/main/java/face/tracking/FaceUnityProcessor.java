/*
 * Drives the faceunity native library. init sets the library up and, if a bundle path is known,
 * posts a load to a handler on the shared background thread, which creates a main item and a
 * companion item and swaps them into itemHandles. drawFrame runs each camera frame through
 * fuDualInputToTexture with those handles, then reads landmarks for face 0, maps them to [-1, 1]
 * and publishes them to the shared landmark list. The object lock guards handle swaps, landmark
 * replacement and uninit. drawFrame only returns the input texture id until init has run and
 * setBundle has supplied data.
 */
package face.tracking;

import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.faceunity.wrapper.faceunity;

import java.util.ArrayList;
import java.util.List;

import app.camera.core.thread.BackgroundThread;
import app.camera.core.util.BitmapLoader;
import com.taltevel.ads.internal.utils.Logger;
import app.render.target.RenderTarget;
import app.render.target.TextureHandle;

public class FaceUnityProcessor extends FaceProcessorBase {

    private Logger logger = Logger.getLogger(FaceUnityProcessor.class.getSimpleName());

    /**
     * The static initialisers run in order, leaving mainItem 0, mirrorItem 1 and itemCount 2,
     * which sizes itemHandles.
     */
    private static int itemCount = 0;
    private static int mainItem = itemCount++;
    private static int mirrorItem = itemCount++;

    private int[] itemHandles = new int[itemCount];
    private byte[] bundleData = null;
    private int frameCount = 0;
    private boolean landscape = false;
    /**
     * Holds 75 x,y pairs and is reused every frame that tracks a face.
     */
    private float[] landmarkBuffer = new float[75 * 2];

    /**
     * Message 1 loads the bundle named in msg.obj, and message 2 pushes the current landscape flag
     * to whichever items exist; both run on the background thread's looper.
     */
    private Handler handler = new Handler(BackgroundThread.get().getLooper()){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                loadItem((String) msg.obj);
            } else if (what == 2) {
                int item = itemHandles[mainItem];
                int mirror = itemHandles[mirrorItem];
                int mode = landscape ? 1 : 0;
                if (item != 0) faceunity.fuItemSetParam(item, "isLandscape", mode);
                if (mirror != 0) faceunity.fuItemSetParam(mirror, "isLandscape", mode);
            }
        }
    };

    private void loadItem(String bundle){
        if (!initialized) return;
        int item = 0;
        int mirror = 0;
        if (!TextUtils.isEmpty(bundle)) {
            item = createItem(bundle);
            // companion bundle: same name with "2" before the extension
            StringBuilder sb = new StringBuilder(bundle);
            // For example "a/face.bundle" becomes "a/face2.bundle". A name with no dot, or whose
            // only dot comes first, gets no companion, and mirror stays 0.
            int index = bundle.lastIndexOf(".");
            if (index > 0) {
                sb.insert(index, 2);
                mirror = createItem(sb.toString());
            }
        }
        // createItem ran outside the lock, so initialized is read again here under the lock uninit
        // also holds.
        synchronized (this) {
            int[] handles = itemHandles;
            int oldItem = handles[mainItem];
            int oldMirror = handles[mirrorItem];
            if (initialized) {
                handles[mainItem] = item;
                handles[mirrorItem] = mirror;
            } else {
                // uninit ran during the load, so the new items are destroyed instead of stored
                oldItem = item;
                oldMirror = mirror;
            }
            if (oldItem != 0) faceunity.fuDestroyItem(oldItem);
            if (oldMirror != 0) faceunity.fuDestroyItem(oldMirror);
        }
    }

    /**
     * Returns 0 when the bundle cannot be read, which callers treat as no item. The rotation angle
     * is fixed when the item is created: 90 for the front camera and 270 otherwise, so a later
     * configure does not change it for existing items.
     */
    private int createItem(String bundle){
        byte[] data = BitmapLoader.readBytes(bundle);
        if (data == null) {
            return 0;
        }
        int item = faceunity.fuCreateItemFromPackage(data);
        faceunity.fuItemSetParam(item, "isAndroid", 1);
        if (landscape) {
            faceunity.fuItemSetParam(item, "isLandscape", 1);
        } else {
            faceunity.fuItemSetParam(item, "isLandscape", 0);
        }
        faceunity.fuItemSetParam(item, "rotationAngle", frontCamera ? 90 : 270);
        return item;
    }

    @Override
    public void configure(int width, int height, int orientation, boolean frontCamera) {
        super.configure(width, height, orientation, frontCamera);
    }

    /**
     * The path is always stored, but a load is queued only once initialized; before that, init
     * posts the stored path itself. Dropping pending loads first means quick successive changes
     * load only the latest path.
     */
    @Override
    public void setBundlePath(String path) {
        super.setBundlePath(path);
        if (!initialized) return;
        Message msg = Message.obtain(handler, 1, path);
        handler.removeMessages(1);
        handler.sendMessage(msg);
    }

    /**
     * Returns the library's output texture id, or the input id when not ready. As a side effect it
     * replaces the landmark list on every processed frame.
     */
    public int drawFrame(TextureHandle texture, RenderTarget target) {
        if (!initialized || bundleData == null) return texture.getTextureId();
        // input flags for fuDualInputToTexture
        int format = 0;
        if (texture.getType() == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            format = 1;
        }
        // For example, an external texture from the back camera with mirroring gives 1 | 0x20 | 2
        // = 0x23.
        if (!frontCamera) {
            format |= 0x20;
        }
        if (mirrored) {
            format |= 2;
        }
        // Height is passed before width.
        int output = faceunity.fuDualInputToTexture(bundleData, texture.getTextureId(), format,
                height, width, frameCount++, itemHandles);
        List<LandmarkPoints> buffer = new ArrayList<>();
        // Only face 0 is read, so at most one LandmarkPoints is published even if maxFaces allows
        // more.
        if (faceunity.fuIsTracking() != 0) {
            faceunity.fuGetFaceInfo(0, "landmarks", landmarkBuffer);
            int pointCount = landmarkBuffer.length / 2;
            PointF[] points = new PointF[pointCount];
            for (int i = 0; i < pointCount; i++) {
                float x = landmarkBuffer[i * 2];
                float y = landmarkBuffer[i * 2 + 1];
                // map pixel coordinates to the range [-1, 1]
                x = x * 2 / height - 1;
                y = y * 2 / width - 1;
                points[i] = new PointF(x, y);
            }
            LandmarkPoints lp = new FaceLandmarkIndices();
            lp.setPoints(points);
            buffer.add(lp);
        }
        // Replaced under the same lock getLandmarks copies under; when no face is tracked the list
        // ends up empty.
        synchronized (this) {
            landmarks.clear();
            landmarks.addAll(buffer);
        }
        return output;
    }

    public void onDeviceLost() {
        faceunity.fuOnDeviceLost();
    }

    public int isTracking() {
        return faceunity.fuIsTracking();
    }

    /**
     * A second call only logs. initialized is set before the load is queued, because loadItem
     * returns at once while it is false.
     */
    public void init() {
        logger.e("init");
        if (initialized) {
            logger.e("mIsInitialized is true");
            return;
        }
        byte[] v3 = BitmapLoader.readAssetBytes("fu/v3.mp3");
        int ret = faceunity.fuSetup(v3, null, AuthData.getBytes());
        logger.e("fuSetup:" + ret);
        faceunity.fuSetMaxFaces(maxFaces);
        initialized = true;
        if (!TextUtils.isEmpty(bundlePath)) {
            Message msg = Message.obtain(handler, 1, bundlePath);
            handler.removeMessages(1);
            handler.sendMessage(msg);
        }
    }

    public void setBundle(byte[] bytes) {
        this.bundleData = bytes;
    }

    /**
     * Stores the flag for items created later and posts message 2 to update existing ones. Before
     * any load, both handles are 0 and nothing is changed.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        handler.sendEmptyMessage(2);
    }

    public synchronized void uninit() {
        logger.e("unInit");
        if (!initialized) {
            logger.e("mIsInitialized is false");
            return;
        }
        // Cleared under the lock, so a load still running destroys its new items and a later one
        // returns early in loadItem.
        initialized = false;
        handler.removeMessages(1);
        // Each slot is zeroed after it is destroyed, so a later swap in loadItem cannot destroy
        // the same handle again.
        for (int i = 0; i < itemCount; i++) {
            int handle = itemHandles[i];
            if (handle != 0) {
                faceunity.fuDestroyItem(handle);
                itemHandles[i] = 0;
            }
        }
        faceunity.fuOnDeviceLost();
    }
}
