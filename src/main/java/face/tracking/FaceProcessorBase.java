/*
 * Holds the state shared by face processors: frame size, orientation and camera side from
 * configure, a bundle path, a face limit and the latest landmarks. getLandmarks copies the list
 * under the object lock, so callers can iterate the copy while a subclass replaces the contents
 * under the same lock.
 */
package face.tracking;

import java.util.ArrayList;
import java.util.List;

public abstract class FaceProcessorBase {

    protected boolean initialized = false;
    protected int width;
    protected int height;
    protected int orientation;
    protected boolean frontCamera;
    /**
     * Package-private with no setter here; FaceUnityProcessor reads it to add the mirror flag.
     */
    boolean mirrored = false;

    protected String bundlePath = null;
    /**
     * FaceUnityProcessor passes this to the library only once, in init, so calls to setMaxFaces
     * after init do not reach the tracker.
     */
    protected int maxFaces = 2;
    protected List<LandmarkPoints> landmarks = new ArrayList<>();

    public synchronized List<LandmarkPoints> getLandmarks() {
        return new ArrayList<>(landmarks);
    }

    public String getBundlePath() {
        return bundlePath;
    }

    public void configure(int width, int height, int orientation, boolean frontCamera) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.frontCamera = frontCamera;
    }

    public void setMaxFaces(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    public void setBundlePath(String path) {
        this.bundlePath = path;
    }
}
