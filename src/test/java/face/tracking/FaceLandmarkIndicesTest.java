/*
 * Checks that FaceLandmarkIndices, given 75 landmark points, returns different objects for each
 * eye and the mouth corner on the same side.
 */
package face.tracking;

import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceLandmarkIndicesTest {

    @Test
    public void mouthCornersAreNotTheEyes() {
        PointF[] points = new PointF[75];
        for (int i = 0; i < points.length; i++) {
            // Each slot gets its own PointF at (i, i), so assertNotSame, which compares
            // references, fails only if two getters return the very same object.
            points[i] = new PointF(i, i);
        }
        LandmarkPoints face = new FaceLandmarkIndices();
        face.setPoints(points);

        assertNotSame(face.getEyeLeft(), face.getMouthLeft());
        assertNotSame(face.getEyeRight(), face.getMouthRight());
    }
}
