/*
 * Holds one face's landmark points behind named feature getters. Every getter here returns null,
 * so a feature yields null unless a subclass such as FaceLandmarkIndices maps it to an index.
 * setPoints stores the caller's array reference itself.
 */
package face.tracking;

import android.graphics.PointF;

public class LandmarkPoints {

    /**
     * Null until setPoints is called.
     */
    protected PointF[] points;

    public void setPoints(PointF[] points) {
        this.points = points;
    }

    public PointF getEyeLeft() {
        return null;
    }

    public PointF getEyeRight() {
        return null;
    }

    public PointF getNoseTip() {
        return null;
    }

    public PointF getMouthLeft() {
        return null;
    }

    public PointF getMouthRight() {
        return null;
    }

    public PointF getChinTip() {
        return null;
    }

    public PointF getBrowLeft() {
        return null;
    }

    public PointF getBrowRight() {
        return null;
    }

    public PointF getCheekLeft() {
        return null;
    }

    public PointF getCheekRight() {
        return null;
    }

    public PointF getJawLeft() {
        return null;
    }

    public PointF getJawRight() {
        return null;
    }
}
