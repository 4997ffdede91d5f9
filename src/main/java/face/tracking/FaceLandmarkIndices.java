/*
 * Maps named facial features to fixed slots in a landmark array. Each getter indexes points
 * directly, so setPoints must first be given an array of at least 75 entries; otherwise the
 * getters fail instead of returning null.
 */
package face.tracking;

import android.graphics.PointF;

public class FaceLandmarkIndices extends LandmarkPoints {

    @Override
    public PointF getEyeLeft() {
        return points[5];
    }

    @Override
    public PointF getEyeRight() {
        return points[9];
    }

    @Override
    public PointF getNoseTip() {
        return points[7];
    }

    @Override
    public PointF getMouthLeft() {
        return points[46];
    }

    @Override
    public PointF getMouthRight() {
        return points[52];
    }

    @Override
    public PointF getChinTip() {
        return points[1];
    }

    @Override
    public PointF getBrowLeft() {
        return points[13];
    }

    @Override
    public PointF getBrowRight() {
        return points[3];
    }

    @Override
    public PointF getCheekLeft() {
        return points[11];
    }

    @Override
    public PointF getCheekRight() {
        return points[73];
    }

    @Override
    public PointF getJawLeft() {
        return points[64];
    }

    @Override
    public PointF getJawRight() {
        // Index 74 is the highest used here, which the 75-point buffer in FaceUnityProcessor just
        // covers.
        return points[74];
    }
}
